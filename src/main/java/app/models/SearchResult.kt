/*
 * Every section starts empty, so a section that no task filled reads as no matches.
 */
package app.models

/** What a search found, a section each; each search task fills its own section. */
class SearchResult {
    var songs: List<Song> = emptyList()
    var albums: List<Album> = emptyList()
    var artists: List<Artist> = emptyList()
}
