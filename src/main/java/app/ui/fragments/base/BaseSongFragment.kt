/*
 * Extends the item screen for song screens: its coroutines run in its own main scope, cancelled
 * when the fragment is destroyed, and it reaches playback through the activity's media controller
 * and the shared player view model. updateProgressSnapshot records the song and pushes wave and
 * position, and the details loader later checks its id against that snapshot. loadSortOptions
 * turns the sort dialog into a page-transformer picker and must run before onSortClick.
 */
package app.ui.fragments.base

import android.os.Bundle
import android.support.v4.media.session.MediaControllerCompat
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.dialogs.types.SortOrder
import app.extensions.doNavigate
import app.extensions.togglePlay
import app.menu.sort.SortOption
import app.models.ListItem
import app.models.Song
import app.ui.fragments.LyricFragment
import app.viewmodels.PlayerViewModel
import com.kannada.musicplayer.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/** A screen of the song playing: its player, its controls and the choice of page transformer. */
abstract class BaseSongFragment : BaseItemFragment<ListItem>(), CoroutineScope by MainScope() {
    val songViewModel: PlayerViewModel by sharedViewModel()
    /**
     * Looked up from the activity on each access rather than kept.
     */
    val mediaController: MediaControllerCompat get() = MediaControllerCompat.getMediaController(requireActivity())

    /** The song that the progress snapshot shows, whose details load next. */
    var snapshot: Song? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view?.findViewById<View>(R.id.lyrics)?.setOnClickListener {
            requireActivity().doNavigate(R.id.nav_host_fragment, LyricFragment(), "lyric", true)
        }
    }

    override fun onDestroy() {
        // Cancels every coroutine launched in this scope before the fragment goes.
        cancel()
        super.onDestroy()
    }

    fun onPlayToggle() = mediaController.togglePlay()

    /** Shows [song] at [position] with [wave] as its wave, until the song's details load. */
    fun updateProgressSnapshot(song: Song?, wave: List<Byte>, position: Long) {
        snapshot = song
        songViewModel.setWaveData(wave.toByteArray())
        // Long milliseconds are truncated to Int, the type progress holds.
        songViewModel.updatePosition(position.toInt())
    }

    /** The page transformers to choose from, the stored one checked; the choice applies on the next resume. */
    fun loadSortOptions() {
        // Built anew on each call, so the checked option reflects the stored name at that moment.
        sortDialog = createSortDialog(getString(R.string.transformer), getString(R.string.sort_msg), TRANSFORMERS.map { (name, label) ->
            SortOption(getString(label), settingsUtility.transformerName() == name, SortOrder.DEFAULT) { settingsUtility.setTransformerName(name) }
        })
        isSortable = true
    }

    override fun onSortClick(view: View) {
        sortDialog.show(requireActivity() as AppCompatActivity)
    }

    private companion object {
        /**
         * The names are the stored values compared with transformerName; the strings are the
         * labels shown.
         */
        val TRANSFORMERS = listOf(
            "default" to R.string.transformer_default,
            "depth_page_transformer" to R.string.transformer_depth,
            "cube_transformer" to R.string.transformer_cube
        )
    }
}
