/*
 * Reads albums and their songs from MediaStore through the shared query helpers; ArtistRepository
 * reuses albums to list an artist's albums.
 */
package app.repository

import android.content.Context
import android.database.Cursor
import android.provider.MediaStore
import app.models.Album
import app.models.Song

class AlbumRepository(private val context: Context) {

    fun getAlbums(): List<Album> = albums(null, null)

    /** The album of this id; one with no title and no songs when the library has none (any more). */
    fun getAlbum(id: Long): Album = albums("_id = ?", arrayOf(id.toString())).firstOrNull() ?: Album(id, "", "", 0, 0, null, 0)

    /**
     * Sorted by track number within the album.
     */
    fun getSongsByAlbum(albumId: Long): List<Song> =
        context.querySongs("album_id = ?", arrayOf(albumId.toString()), "track")

    /**
     * The query is wrapped in % wildcards, so it matches anywhere in the title; the limit applies
     * after all matches are read.
     */
    fun search(query: String, limit: Int): List<Album> = albums("album LIKE ?", arrayOf("%$query%")).take(limit)

    internal fun albums(selection: String?, args: Array<String>?): List<Album> =
        context.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, selection, args, "album") { toAlbum() }

    /**
     * A missing or null album_art column reads as "" and becomes null here.
     */
    private fun Cursor.toAlbum() = Album(
        long("_id"), text("album"), text("artist"), long("artist_id"), long("minyear").toInt(),
        text("album_art").ifEmpty { null }, long("numsongs").toInt()
    )
}
