/*
 * Looks up lyrics for the current song and lyric, falling back to the no-lyrics string.
 */
package app.ui.fragments

import com.kannada.musicplayer.R
import com.kannada.musicplayer.lyrics.LyricsProvider
import app.models.Lyric

internal fun LyricFragment.lyricText(lyr: Lyric) =
    LyricsProvider.getLyrics(songStore.value, lyr, true) ?: getString(R.string.no_lyrics)
