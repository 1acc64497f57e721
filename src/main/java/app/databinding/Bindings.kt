/*
 * Bindings that look their views up once, when built, so each layout must contain every id its
 * binding names. The view model variables are only stored for the screens to read back. The album
 * and playlist setters and the duration method write text at once, and the song detail binding
 * starts its wave observation in executePendingBindings.
 */
package app.databinding

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.models.Album
import app.ui.views.WaveView
import app.models.Playlist
import app.ui.viewmodels.FolderViewModel
import app.viewmodels.AlbumViewModel
import app.viewmodels.ArtistViewModel
import app.viewmodels.FavoriteViewModel
import app.viewmodels.PlayerViewModel
import app.viewmodels.PlaylistViewModel
import app.viewmodels.SettingsViewModel
import app.viewmodels.SongListViewModel
import com.kannada.musicplayer.R
import com.kannada.musicplayer.ui.activities.MainActivity
import com.yarolegovich.discretescrollview.DiscreteScrollView

// The layouts' bindings, written by hand where data binding would generate them: each holds the views
// that the code uses and the layout's variables; a variable that a view shows is shown when it is set.

class ActivityMainBinding(root: View) : ViewDataBinding(root) {
    @JvmField val actionView: View = root.findViewById(R.id.action_view)
    @JvmField val nowPlaying: TextView = root.findViewById(R.id.now_playing)
    @JvmField val addSongs: View = root.findViewById(R.id.add_songs)
    @JvmField val search: EditText = root.findViewById(R.id.search)
    @JvmField val searchResults: TextView = root.findViewById(R.id.search_results)
}

class FragmentSongBinding(root: View) : ViewDataBinding(root) {
    /**
     * Only stored here; no view of this binding reads it.
     */
    var songListViewModel: SongListViewModel? = null
}

class FragmentAlbumDetailBinding(root: View) : ViewDataBinding(root) {
    @JvmField val favoriteButton: View = root.findViewById(R.id.favorite_button)
    private val albumTitle: TextView = root.findViewById(R.id.title)
    private val duration: TextView = root.findViewById(R.id.subtitle)
    /**
     * Held for the screen; setting it changes no view.
     */
    var albumSongsViewModel: AlbumViewModel? = null
    var playbackViewModel: MainActivity? = null
    /**
     * Setting an album shows its title, artist and year joined by commas, e.g. "Live, X, 2001";
     * null clears the text.
     */
    var album: Album? = null
        set(value) {
            field = value
            albumTitle.text = value?.run { "$title, $artist, $year" }
        }

    /**
     * Writes minutes and zero-padded seconds. For example, 185000 ms gives 185000 / 60000 = 3 and
     * 185000 / 1000 % 60 = 5, so "3:05". Minutes are not split into hours.
     */
    fun setTotalDuration(milliseconds: Int) {
        duration.text = "%d:%02d".format(milliseconds / 60000, milliseconds / 1000 % 60)
    }
}

class PlaylistDetailBinding(root: View) : ViewDataBinding(root) {
    private val playlistTitle: TextView = root.findViewById(R.id.title)
    var viewModel: PlaylistViewModel? = null
    /**
     * Setting a playlist shows its title; null clears the text.
     */
    var playlist: Playlist? = null
        set(value) {
            field = value
            playlistTitle.text = value?.title
        }
}

class FragmentFavoriteBinding(root: View) : ViewDataBinding(root) {
    @JvmField val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)
    var viewModel: FavoriteViewModel? = null
}

class FragmentFolderBinding(root: View) : ViewDataBinding(root) {
    var viewModel: FolderViewModel? = null
}

class FragmentSongDetailBinding(root: View) : ViewDataBinding(root) {
    @JvmField val waveView: WaveView = root.findViewById(R.id.wave_view)
    @JvmField val nextButton: View = root.findViewById(R.id.next_button)
    @JvmField val songList: DiscreteScrollView = root.findViewById(R.id.song_list)
    @JvmField val queueButton: View = root.findViewById(R.id.queue_button)
    var viewModel: PlayerViewModel? = null
    var settings: SettingsViewModel? = null

    /** The wave shows the view model's wave data. */
    override fun executePendingBindings() {
        // Nothing is observed until the binding has a lifecycle owner.
        val owner = lifecycleOwner ?: return
        // The observer is tied to the owner's lifecycle, so updates stop when the owner is
        // destroyed; a null view model leaves the wave unchanged.
        viewModel?.waveData?.observe(owner) { waveView.data = it }
    }
}

class FragmentArtistBinding(root: View) : ViewDataBinding(root) {
    @JvmField val artistList: RecyclerView = root.findViewById(R.id.artist_list)
    var viewModel: ArtistViewModel? = null
}
