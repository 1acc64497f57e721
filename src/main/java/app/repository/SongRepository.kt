/*
 * Reads songs and folders from MediaStore and serves as the app's SongStore. getFolders reads the
 * bucket id and name of every song row and counts equal pairs, so each folder's count is its
 * number of songs.
 */
package app.repository

import android.content.Context
import app.models.Folder
import app.models.Song

class SongRepository(private val context: Context, private val settings: SettingsRepository) : SongStore {

    /** All songs, in the sort order that the settings hold. */
    fun getSongs(): List<Song> = context.querySongs(null, null, settings.songSortOrder)

    /**
     * Matches the query anywhere in the title; the limit applies after all matches are read.
     */
    fun search(query: String, limit: Int): List<Song> =
        context.querySongs("title LIKE ?", arrayOf("%$query%"), "title").take(limit)

    override fun getSongsForIds(ids: LongArray): List<Song> {
        val songs = context.querySongs("_id IN (${ids.joinToString { "?" }})", ids.map { it.toString() }.toTypedArray(), null)
            .associateBy { it.id }
        // Results follow the ids: ids 7, 3, 7, 9, with no song 9, give songs 7, 3, 7.
        return ids.asList().mapNotNull { songs[it] }
    }

    /** The folders that hold songs: MediaStore's buckets, with the number of songs in each. */
    fun getFolders(): List<Folder> =
        context.query(SONGS, null, null, "bucket_display_name") { long("bucket_id") to text("bucket_display_name") }
            .groupingBy { it }.eachCount().map { (folder, count) -> Folder(folder.first, folder.second, count) }

    fun getSongsByFolder(folderId: Long): List<Song> =
        context.querySongs("bucket_id = ?", arrayOf(folderId.toString()), "title")
}
