package com.kannada.musicplayer.lyrics

import app.models.Lyric
import app.repository.SongStore
import java.io.File

/** Finds a song's lyrics in a file beside the song's own: a same-named .lrc or .txt. */
object LyricsProvider {
    private val TIME_TAG = Regex("""\[\d+:\d+(\.\d+)?]""")

    /** The lyrics, or null when there is no such file; [plain] drops an .lrc file's time tags. */
    fun getLyrics(store: SongStore, lyric: Lyric, plain: Boolean): String? {
        val path = store.getSongsForIds(longArrayOf(lyric.id)).firstOrNull()?.data ?: return null
        val file = listOf("lrc", "txt").map { File(path.substringBeforeLast('.') + ".$it") }.firstOrNull { it.isFile } ?: return null
        val text = file.readText()
        return if (plain) text.replace(TIME_TAG, "").trim() else text
    }
}
