package host

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import org.json.JSONArray
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.util.DataSource
import org.json.JSONObject
import java.io.File

/**
 * Stand-in for the device's media library, MediaStore's provider: songs, albums, artists, genres and
 * playlists over an in-memory SQLite database, seeded from media.json. Song files live under the
 * app's files folder, where a song's "lyrics" are written beside it as a .lrc file, and the host's
 * player (Robolectric's MediaPlayer) is told each file's duration. The harness and
 * the tests register it for MediaStore's authority; the app knows only MediaStore.
 */
class MediaLibraryProvider : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        SCHEMA.forEach(db::execSQL)
        val data = JSONObject(javaClass.getResource("/media.json")!!.readText())
        val root = context!!.filesDir
        rows(data.getJSONArray("songs")).forEach { song ->
            val file = File(root, song.getString("_data")).apply { parentFile!!.mkdirs(); writeText("") }
            song.remove("lyrics")?.let { File(file.path.substringBeforeLast('.') + ".lrc").writeText(it.toString()) }
            song.put("_data", file.path).put("_display_name", file.name)
            song.put("bucket_id", file.parent!!.lowercase().hashCode()).put("bucket_display_name", file.parentFile!!.name)
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), MediaInfo(song.getInt("duration"), 0))
            insert("media", song)
        }
        for (table in listOf("genres", "playlists", "playlist_members")) rows(data.getJSONArray(table)).forEach { insert(table, it) }
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor {
        val (table, where, whereArgs) = target(uri)
        val clauses = listOfNotNull(selection, where).joinToString(" AND ") { "($it)" }.ifEmpty { null }
        return db.query(table, projection, clauses, (args ?: emptyArray()) + whereArgs, null, null, sortOrder)
    }

    /** Adds a playlist, or a member row to a playlist's members. */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val (table, _, whereArgs) = target(uri)
        val row = ContentValues(values)
        if (table == "members") row.put("playlist_id", whereArgs[0])
        val id = db.insert(if (table == "members") "playlist_members" else table, null, row)
        return if (id == -1L) null else ContentUris.withAppendedId(uri, id)
    }

    /**
     * Gives null for every uri, where MediaStore's provider returns the MIME type of the item or
     * directory.
     */
    override fun getType(uri: Uri): String? = null

    /**
     * Changes nothing and reports 0 rows, where MediaStore's provider updates the matching rows
     * and returns their count. Delete below does the same.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0

    /** The table or view that a MediaStore uri (external/audio/...) names, and the rows it narrows to. */
    private fun target(uri: Uri): Triple<String, String?, Array<String>> {
        val path = uri.pathSegments.drop(2)
        return when {
            path.size == 3 && path[0] == "genres" -> Triple("media", "genre_id = ?", arrayOf(path[1]))
            path.size == 3 -> Triple("members", "playlist_id = ?", arrayOf(path[1]))
            path.size == 2 -> Triple(path[0], "_id = ?", arrayOf(path[1]))
            else -> Triple(path[0], null, emptyArray())
        }
    }

    private fun rows(array: JSONArray) = (0 until array.length()).map { array.getJSONObject(it) }

    private fun insert(table: String, row: JSONObject) {
        db.insertOrThrow(table, null, ContentValues().apply { row.keys().forEach { put(it, row.get(it).toString()) } })
    }

    private companion object {
        val SCHEMA = listOf(
            "CREATE TABLE media (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, _display_name TEXT, artist TEXT, " +
                "artist_id INTEGER, album TEXT, album_id INTEGER, album_artist TEXT, composer TEXT, year INTEGER, " +
                "duration INTEGER, track INTEGER, date_added INTEGER, date_modified INTEGER, " +
                "mime_type TEXT DEFAULT 'audio/mpeg', _size INTEGER, bitrate INTEGER, bookmark INTEGER, " +
                "bucket_id INTEGER, bucket_display_name TEXT, genre_id INTEGER)",
            "CREATE VIEW albums AS SELECT album_id AS _id, album, artist, artist_id, COUNT(*) AS numsongs, " +
                "MIN(year) AS minyear, NULL AS album_art FROM media GROUP BY album_id",
            "CREATE VIEW artists AS SELECT artist_id AS _id, artist, COUNT(DISTINCT album_id) AS number_of_albums, " +
                "COUNT(*) AS number_of_tracks FROM media GROUP BY artist_id",
            "CREATE TABLE genres (_id INTEGER PRIMARY KEY, name TEXT)",
            "CREATE TABLE playlists (_id INTEGER PRIMARY KEY, name TEXT)",
            "CREATE TABLE playlist_members (_id INTEGER PRIMARY KEY, playlist_id INTEGER, audio_id INTEGER, play_order INTEGER)",
            "CREATE VIEW members AS SELECT media.*, audio_id, playlist_id, play_order " +
                "FROM playlist_members JOIN media ON media._id = audio_id"
        )
    }
}
