/*
 * Checks the now-playing screen under Robolectric. Each test plays Amma, opens SongDetailFragment
 * from its bar, then drives it through the session's transport controls, touches, taps or
 * settings, and reads back the pager, the wave, the queue sheet and the lyrics. Session calls are
 * wrapped in skip because their callbacks are posted to the main looper and the screen answers
 * later, so an assertion made straight after the call would still see the old state.
 */
package app.ui

import android.support.v4.media.session.PlaybackStateCompat
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import app.AppTest
import app.idle
import app.repository.SettingsRepository
import app.ui.adapters.QueueAdapter
import app.ui.fragments.LyricFragment
import app.ui.fragments.SongDetailFragment
import app.ui.transformers.CubeTransformer
import app.ui.transformers.DefaultTransformer
import app.ui.transformers.DepthPageTransformer
import app.ui.views.WaveView
import com.kannada.musicplayer.R
import com.yarolegovich.discretescrollview.DiscreteScrollView
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.util.ReflectionHelpers

class NowPlayingTest : AppTest() {
    private val settings get() = koin<SettingsRepository>()

    /** Plays Amma (200000 ms) from the songs tab and opens the now-playing screen from its bar. */
    private fun nowPlaying(): SongDetailFragment {
        start()
        tap("Amma")
        main.binding.nowPlaying.performClick()
        Host.settle()
        return shown()
    }

    private val SongDetailFragment.pager get() = requireView().findViewById<DiscreteScrollView>(R.id.song_list)
    private val SongDetailFragment.wave get() = requireView().findViewById<WaveView>(R.id.wave_view)

    private fun skip(action: () -> Unit) {
        action()
        Host.settle()
    }

    @Test
    fun theScreenFollowsTheSongSeeksByTheWaveAndTogglesPlay() {
        val detail = nowPlaying()
        assertTrue(screen().contains("Amma"))
        assertEquals(0, detail.pager.currentItem)
        skip { controller.transportControls.skipToNext() }
        assertEquals(1, detail.pager.currentItem)
        // Going back to Amma means the wave seek below is measured against its 200000 ms.
        skip { controller.transportControls.skipToPrevious() }
        // A down and then an up at half the wave's width seeks to the middle of the song: half of
        // 200000 ms is the 100000 ms checked below.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            detail.wave.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, detail.wave.width / 2f, 1f, 0))
        }
        idle()
        assertEquals(100000L, controller.playbackState.position)
        tap("Play / pause")
        assertEquals(PlaybackStateCompat.STATE_PAUSED, controller.playbackState.state)
    }

    @Test
    fun theQueueSheetListsAndReordersTheQueueAndEachTransformerNameIsPicked() {
        val detail = nowPlaying()
        tap("Queue")
        // The sheet's adapter is reached from Gaali's row, through the RecyclerView that holds
        // that row.
        val sheet = (Host.find(dialog(), "Gaali")!!.parent as RecyclerView).adapter as QueueAdapter
        assertEquals(listOf(1L, 2L, 3L, 4L, 5L, 6L), sheet.items.map { it.id })
        // Swapping the first two rows must change the playback queue itself, not only the sheet.
        sheet.onSwap(0, 1)
        Host.settle()
        assertEquals(listOf(2L, 1L, 3L, 4L, 5L, 6L), queue())
        val transformers = mapOf("depth_page_transformer" to DepthPageTransformer::class,
            "cube_transformer" to CubeTransformer::class, "other" to DefaultTransformer::class)
        for ((name, transformer) in transformers) {
            settings.setTransformerName(name)
            // Pausing and resuming the activity makes the screen apply the new name. "other"
            // stands for any unknown name, which gives DefaultTransformer.
            app.pause().resume()
            assertEquals(transformer, ReflectionHelpers.getField<Any>(detail.pager, "transformer")::class)
        }
    }

    @Test
    fun theWaveMovesOnlyWhenTheProgressDiffersInWholeSeconds() {
        val detail = nowPlaying()
        tap("Play / pause")
        detail.songViewModel.updatePosition(75000)
        assertEquals(37.5f, detail.wave.progress)
        // 37.6 percent of 200000 ms is 75200 ms, still in second 75, so repeating the 75000 ms
        // update keeps the hand-set value. 76000 ms falls in second 76 and gives 38.
        detail.wave.progress = 37.6f
        detail.songViewModel.updatePosition(75000)
        assertEquals(37.6f, detail.wave.progress)
        detail.songViewModel.updatePosition(76000)
        assertEquals(38f, detail.wave.progress)
    }

    @Test
    fun aStopFlagSnapsToANeighbourOnceButNotOnAJump() {
        val detail = nowPlaying()
        settings.preferences.edit().putBoolean("did_stop_key", true).commit()
        // With the stop flag set, a skip to the neighbouring song moves the pager to index 1 and
        // clears the flag.
        skip { controller.transportControls.skipToNext() }
        assertEquals(1, detail.pager.currentItem)
        assertFalse(settings.preferences.getBoolean("did_stop_key", true))
        settings.preferences.edit().putBoolean("did_stop_key", true).commit()
        // A jump to song 5, at index 4 of the six-song queue, moves the pager but leaves the flag
        // set.
        skip { controller.transportControls.playFromMediaId("5", null) }
        assertEquals(4, detail.pager.currentItem)
        assertTrue(settings.preferences.getBoolean("did_stop_key", false))
    }

    @Test
    fun lyricsShowTheSongsLyricsFileOrTheNoLyricsText() {
        nowPlaying()
        tap("Lyrics")
        shown<LyricFragment>()
        assertTrue(screen().contains("Amma, ninna nenapu"))
        // Amma's lyrics come from the .lrc file that MediaLibraryProvider writes beside the song
        // file. Song 3 gets the fallback text instead.
        skip { controller.transportControls.playFromMediaId("3", null) }
        assertTrue(screen().contains("No lyrics for this song"))
    }
}
