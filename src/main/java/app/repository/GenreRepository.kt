/*
 * Reads genre members, playlists and playlist members from MediaStore, and appends songs to a
 * playlist through the content resolver.
 */
package app.repository

import android.content.ContentValues
import android.content.Context
import android.provider.MediaStore
import app.models.Playlist
import app.models.Song

/** Genres and playlists, both MediaStore's own. */
class GenreRepository(private val context: Context) {

    /**
     * Queries the genre's members URI directly, sorted by title.
     */
    fun getSongsForGenre(genreId: Long): List<Song> =
        context.querySongs(null, null, "title", MediaStore.Audio.Genres.Members.getContentUri("external", genreId))

    fun getPlaylists(): List<Playlist> = playlists(null, null)

    /**
     * Null when no playlist has this id.
     */
    fun getPlaylistById(id: Long): Playlist? = playlists("_id = ?", arrayOf(id.toString())).firstOrNull()

    /** The playlist's member rows, in play order, as songs: a member's audio_id is the song's id. */
    fun getSongsByPlaylistId(id: Long): List<Song> = context.querySongs(
        null, null, "play_order", MediaStore.Audio.Playlists.Members.getContentUri("external", id), "audio_id"
    )

    /** Adds the song at the end of the playlist; returns the number of rows added. */
    fun addSong(playlistId: Long, songId: Long): Int {
        val values = ContentValues().apply {
            put("audio_id", songId)
            // The new song's play order is the current member count plus one, e.g. 4 members give
            // 5; this reads every member first.
            put("play_order", getSongsByPlaylistId(playlistId).size + 1)
        }
        val uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId)
        // insert returns null when no row is made, which counts as 0.
        return if (context.contentResolver.insert(uri, values) == null) 0 else 1
    }

    private fun playlists(selection: String?, args: Array<String>?) =
        context.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, selection, args, "name") {
            Playlist(long("_id"), text("name"))
        }
}
