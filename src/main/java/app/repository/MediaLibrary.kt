/*
 * Shared query helpers for the repositories. query runs a content resolver query and maps each row
 * with read; it gives an empty list when the resolver returns no cursor, and readAll always closes
 * the cursor. Missing columns read as 0 or as empty text rather than failing, so one mapper serves
 * tables with different columns.
 */
package app.repository

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import app.models.Song

/** The device's songs, as MediaStore serves them. */
internal val SONGS: Uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI

/** Reads each row of a MediaStore query; the columns read are MediaStore's audio column names. */
internal fun <T> Context.query(
    uri: Uri, selection: String?, args: Array<String>?, sortOrder: String?, read: Cursor.() -> T
): List<T> = contentResolver.query(uri, null, selection, args, sortOrder)?.readAll(read) ?: emptyList()

/** Reads each row of this cursor, then closes it. */
internal fun <T> Cursor.readAll(read: Cursor.() -> T): List<T> =
    use { generateSequence { if (moveToNext()) read() else null }.toList() }

/**
 * idColumn names the column that holds the song id; playlist members pass audio_id, since their
 * own _id is the member row.
 */
internal fun Context.querySongs(
    selection: String?, args: Array<String>?, sortOrder: String?, uri: Uri = SONGS, idColumn: String = "_id"
): List<Song> = query(uri, selection, args, sortOrder) { toSong(idColumn) }

/**
 * getColumnIndex gives -1 for an absent column, which reads as 0.
 */
internal fun Cursor.long(column: String) = getColumnIndex(column).let { if (it < 0) 0L else getLong(it) }

internal fun Cursor.text(column: String) = getColumnIndex(column).let { if (it < 0) "" else getString(it) ?: "" }

/**
 * trackLabel is not read and keeps its default.
 */
private fun Cursor.toSong(idColumn: String) = Song(
    id = long(idColumn), data = text("_data"), dateAdded = long("date_added"),
    dateModified = long("date_modified"), mimeType = text("mime_type"), size = long("_size"),
    title = text("title"), displayName = text("_display_name"), duration = long("duration"),
    year = long("year").toInt(), albumId = long("album_id"), artistId = long("artist_id"),
    albumName = text("album"), artistName = text("artist"), composer = text("composer"),
    albumArtist = text("album_artist"), track = long("track").toInt(), bitRate = long("bitrate").toInt(),
    bookmark = long("bookmark")
)
