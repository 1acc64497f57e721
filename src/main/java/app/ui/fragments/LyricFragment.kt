/*
 * Shows the lyric text kept in its own view model and reloads it through loadLyric whenever the
 * shared player's song changes. Both observers are bound to the view's lifecycle, so they stop
 * when the view is destroyed.
 */
package app.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.repository.SongStore
import app.viewmodels.LyricViewModel
import app.viewmodels.PlayerViewModel
import com.kannada.musicplayer.R
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The lyrics of the song playing, loaded again when the song changes. */
class LyricFragment : Fragment() {
    val lyricViewModel: LyricViewModel by viewModel()
    val songStore = inject<SongStore>()
    /**
     * Shared with the activity, so nowPlaying is the one the activity's media callback updates.
     */
    private val playerViewModel: PlayerViewModel by sharedViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_lyric, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val text = view.findViewById<TextView>(R.id.lyric_text)
        lyricViewModel.lyricLiveData.observe(viewLifecycleOwner) { text.text = it }
        // Each song change launches loadLyric in the view's lifecycle scope, which cancels it
        // along with the view.
        playerViewModel.nowPlaying.observe(viewLifecycleOwner) { viewLifecycleOwner.lifecycleScope.launch { loadLyric(it) } }
    }
}
