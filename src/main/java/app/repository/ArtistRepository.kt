/*
 * Reads artists, their albums and their songs from MediaStore, and keeps favourites in a private
 * SQLite table. Favourites are keyed by the item's own id. getSongsByFavorite looks the favourite
 * up again to learn its type, then queries songs by the matching MediaStore column.
 */
package app.repository

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.provider.MediaStore
import app.models.Album
import app.models.Artist
import app.models.Favorite
import app.models.Song

/** Artists from MediaStore, and the favourites, which are the app's own table. */
class ArtistRepository(
    private val context: Context,
    private val settings: SettingsRepository,
    private val albums: AlbumRepository
) {
    /**
     * The helper opens the database file on first use; onCreate makes the table only when the file
     * is new.
     */
    private val favorites = FavoritesDatabase(context)

    /** All artists, in the sort order that the settings hold. */
    fun getArtists(): List<Artist> =
        context.query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, null, null, settings.artistSortOrder()) {
            Artist(long("_id"), text("artist"), long("number_of_tracks").toInt(), long("number_of_albums").toInt())
        }

    fun getAlbumsByArtist(artistId: Long): List<Album> = albums.albums("artist_id = ?", arrayOf(artistId.toString()))

    fun getSongsForArtist(artistId: Long): List<Song> =
        context.querySongs("artist_id = ?", arrayOf(artistId.toString()), "album, track")

    /**
     * Reads every artist, then filters in memory, ignoring case; the result keeps the settings'
     * artist order.
     */
    fun search(query: String, limit: Int): List<Artist> =
        getArtists().filter { it.name.contains(query, ignoreCase = true) }.take(limit)

    /** Returns the number of rows added: 0 when the item already is a favourite. */
    fun insertFavorite(favorite: Favorite): Int {
        val values = ContentValues().apply {
            put("id", favorite.id)
            put("title", favorite.title)
            put("subtitle", favorite.subtitle)
            put("year", favorite.year)
            put("artwork", favorite.artwork)
            put("song_count", favorite.songCount)
            put("type", favorite.type)
        }
        // id is the primary key, so inserting an id that is already present is ignored whatever
        // its type, and the call returns -1.
        val row = favorites.writableDatabase.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE)
        return if (row == -1L) 0 else 1
    }

    /**
     * Makes one placeholder per id: ids 3 and 7 give "id IN (?, ?)" with the args "3" and "7".
     * Returns the number of rows deleted.
     */
    fun deleteFavorites(ids: LongArray): Int = favorites.writableDatabase
        .delete(TABLE, "id IN (${ids.joinToString { "?" }})", ids.map { it.toString() }.toTypedArray())

    /**
     * use closes the cursor after counting.
     */
    fun isFavorite(id: Long): Boolean =
        favorites.readableDatabase.query(TABLE, null, "id = ?", arrayOf(id.toString()), null, null, null)
            .use { it.count > 0 }

    /**
     * Ordered by title; an empty artwork column reads back as null.
     */
    fun getFavorites(): List<Favorite> =
        favorites.readableDatabase.query(TABLE, null, null, null, null, null, "title").readAll {
            Favorite(
                long("id"), text("title"), text("subtitle"), long("year").toInt(),
                text("artwork").ifEmpty { null }, long("song_count").toInt(), text("type")
            )
        }

    /** The songs of a favourite album, artist or folder; a favourite of another type is one song. */
    fun getSongsByFavorite(favoriteId: Long): List<Song> {
        // Reads all favourites to learn this one's type; an id that is not a favourite gives no
        // songs.
        val favorite = getFavorites().firstOrNull { it.id == favoriteId } ?: return emptyList()
        // The type string picks the MediaStore column. For example, a "Folder" favourite with id
        // 42 queries "bucket_id = ?" with "42".
        val column = when (favorite.type) {
            "Album" -> "album_id"
            "Artist" -> "artist_id"
            "Folder" -> "bucket_id"
            else -> "_id"
        }
        return context.querySongs("$column = ?", arrayOf(favoriteId.toString()), "title")
    }

    private class FavoritesDatabase(context: Context) : SQLiteOpenHelper(context, "favorites.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE $TABLE (id INTEGER PRIMARY KEY, title TEXT, subtitle TEXT, year INTEGER, " +
                    "artwork TEXT, song_count INTEGER, type TEXT)"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
    }

    private companion object {
        const val TABLE = "favorites"
    }
}
