/*
 * Holds a wave-drag callback for the now-playing screen and a loader that samples a song file into
 * wave bars.
 */
package app.ui.fragments

import app.models.Lyric
import app.ui.fragments.base.BaseSongFragment
import java.io.File

/** Tells the now-playing screen that the wave is being dragged, so that the progress stops moving. */
class StartTrackingCallback(private val fragment: BaseSongFragment) : (Float) -> Unit {
    override fun invoke(progress: Float) = fragment.songViewModel.setProgress()
}

/** Loads the wave of the snapshot's song, sampled from its file's bytes; runs off the main thread. */
fun loadSongDetails(fragment: BaseSongFragment, lyric: Lyric) {
    // Returns early when the lyric is not for the snapshot's song or when the song's file is
    // missing.
    val song = fragment.snapshot?.takeIf { it.id == lyric.id } ?: return
    val bytes = File(song.data).takeIf { it.isFile }?.readBytes() ?: return
    // Keeps one byte every step: 1000 bytes give step 15 and 66 bars, and under 64 bytes step 1
    // keeps every byte.
    val step = (bytes.size / WAVE_BARS).coerceAtLeast(1)
    fragment.songViewModel.waveData.postValue(ByteArray(bytes.size / step) { bytes[it * step] })
}

private const val WAVE_BARS = 64
