/*
 * Defines the list screens, each naming what it loads and, for albums and playlists, where a tap
 * navigates with the item's id in the arguments. ListFragment observes what load returns, and each
 * song list reads its list id from the argument key it passes up.
 */
package app.ui.fragments

import android.view.View
import androidx.core.os.bundleOf
import app.extensions.doNavigate
import app.models.Album
import app.models.Playlist
import app.ui.fragments.base.ListFragment
import app.ui.fragments.base.SongsFragment
import app.ui.viewmodels.FolderViewModel
import app.viewmodels.AlbumViewModel
import app.viewmodels.ArtistViewModel
import app.viewmodels.FavoriteViewModel
import app.viewmodels.PlaylistViewModel
import com.kannada.musicplayer.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The albums tab: every album; a tap opens the album. */
open class AlbumsFragment : ListFragment<Album>({ it.title to "${it.artist}, ${it.songCount} songs" }) {
    private val albumViewModel: AlbumViewModel by viewModel()

    override fun load() = albumViewModel.loadAlbums()

    override fun onItemClick(view: View, position: Int, item: Album) {
        // The album detail screen gets the tapped album's id under "album_key".
        requireActivity().doNavigate(R.id.nav_host_fragment, AlbumDetailFragment(), "album_detail_fragment", true, bundleOf("album_key" to item.id))
    }
}

/** An artist's albums, of the artist whose id "artist_key" holds. */
class ArtistDetailFragment : AlbumsFragment() {
    private val artistViewModel: ArtistViewModel by viewModel()

    /**
     * Hands back the artistAlbums LiveData and starts the albums' load for the id; getLong gives 0
     * when "artist_key" is missing.
     */
    override fun load() = artistViewModel.artistAlbums.also {
        artistViewModel.loadArtistAlbums(requireArguments().getLong("artist_key"))
    }
}

/** The playlists tab: every playlist; a tap opens the playlist. */
class PlaylistsFragment : ListFragment<Playlist>({ it.title to "" }) {
    private val playlistViewModel: PlaylistViewModel by viewModel()

    override fun load() = playlistViewModel.playLists()

    override fun onItemClick(view: View, position: Int, item: Playlist) {
        // The playlist's id travels under "play_list_detail", the same string used as the
        // navigation tag.
        requireActivity().doNavigate(R.id.nav_host_fragment, PlaylistDetailFragment(), "play_list_detail", true, bundleOf("play_list_detail" to item.id))
    }
}

class FolderDetailFragment : SongsFragment("folder_key") {
    private val folderViewModel: FolderViewModel by viewModel()

    /**
     * Each call starts a new load into the view model's single folder-songs LiveData, so every
     * observer sees whichever folder's load finished last.
     */
    override fun load() = folderViewModel.loadFolderSongs(listId)
}

class FavoriteDetailFragment : SongsFragment("favorite_key") {
    private val favoriteViewModel: FavoriteViewModel by viewModel()

    override fun load() = favoriteViewModel.loadFavoriteSongs(listId)
}
