/*
 * Fetches lyric text on the IO dispatcher, then publishes it through lyricViewModel.lyricLiveData.
 */
package app.ui.fragments

import app.models.Lyric
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LyricFragment.loadLyric(lyr: Lyric) {
    val res = withContext(Dispatchers.IO) {
        lyricText(lyr)
    }
    lyricViewModel.lyricLiveData.value = res
}
