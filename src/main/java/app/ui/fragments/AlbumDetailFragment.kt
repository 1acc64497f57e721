/*
 * Shows one album's songs, chosen by the "album_key" argument, and lets the user play, shuffle,
 * favorite the album or add songs to playlists. onCreateView inflates the binding first.
 * onActivityCreated then loads the album, wires the adapter and list, and observes the album's
 * songs. Each emission refreshes the adapter, replaces the playback queue and recomputes the total
 * duration shown by the binding. Play, click and shuffle all send the adapter's current song ids
 * with the album title as the queue name, so they act on whatever the last emission loaded.
 */
package app.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.extensions.filter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.kannada.musicplayer.R
import app.databinding.FragmentAlbumDetailBinding
import app.models.Album
import app.models.Favorite
import app.models.Playlist
import app.models.Song
import app.ui.adapters.SongAdapter
import app.ui.fragments.base.BaseItemFragment
import app.viewmodels.AlbumViewModel
import app.viewmodels.FavoriteViewModel
import app.viewmodels.PlaylistViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class AlbumDetailFragment : BaseItemFragment<Song>() {
    private lateinit var binding: FragmentAlbumDetailBinding
    private val favoritesViewModel by viewModel<FavoriteViewModel>()
    val albumSongsViewModel by viewModel<AlbumViewModel>()
    private val menuViewModel by viewModel<PlaylistViewModel>()
    private lateinit var album: Album
    lateinit var songAdapter: SongAdapter
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Throws if the fragment was opened without arguments; the key picks both the album and
        // the favorite entry removed when the album turns out empty.
        val albumKey = arguments!!.getLong("album_key")
        album = albumSongsViewModel.repository.getAlbum(albumKey)
        setDefaultSong(Song(), emptyList(), albumKey)
        songAdapter = SongAdapter(this).apply {
            listener = this@AlbumDetailFragment
            isMenuEnabled = true
            showTrackNumber = true
            showAlbumArt = false
        }
        // view is non-null here because onCreateView has already returned the binding root.
        with(view!!.findViewById<RecyclerView>(R.id.list)) {
            layoutManager = LinearLayoutManager(context)
            adapter = songAdapter
            this.clipToOutline = true
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        binding.favoriteButton.setOnClickListener {
            onFavoriteClick(it)
        }
        // Emissions pass through the filter before onAlbumSongsLoaded sees them, and observation
        // stops with the view lifecycle.
        albumSongsViewModel.loadSongsByAlbum(album.id).filter(SongListChangedCheckPlayer(this))
            .observe(viewLifecycleOwner, { onAlbumSongsLoaded(albumKey, it) })
        binding.albumSongsViewModel = albumSongsViewModel
        binding.playbackViewModel = playbackViewModel
        binding.album = album
        binding.executePendingBindings()
        binding.lifecycleOwner = this
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_album_detail, container, false)
        return binding.root
    }

    fun onSongClick(view: View, song: Song) {
        val songIds = songAdapter.songs.map { it.id }.toLongArray()
        val songListName = album.title
        val bundle = Bundle().apply {
            putLongArray("queue_info_key", songIds)
            putString("song_list_name", songListName)
            putInt("seek_to_pos", 0)
        }
        playbackViewModel.playSong(song.id, bundle)
    }

    override fun showItemMenu(view: View, position: Int, item: Song, itemList: List<Song>) {
        super.showItemMenu(view, position, item, itemList)
        powerMenu!!.showAsDropDown(view)
        // Clearing old observers first keeps repeated menu opens from stacking observers that
        // would each call showMenu again.
        menuViewModel.playLists().apply { removeObservers(viewLifecycleOwner) }.observe(viewLifecycleOwner, { onMenuDataLoaded(item, it) })
    }

    override fun onPlayAllClick(view: View) {
        val songIds = songAdapter.songs.map { it.id }.toLongArray()
        val songListName = album.title
        val bundle = Bundle().apply {
            putLongArray("queue_info_key", songIds)
            putString("song_list_name", songListName)
            putInt("seek_to_pos", 0)
        }
        // first() needs at least one song in the adapter; the bundle carries the whole album list
        // alongside the chosen start song.
        playbackViewModel.playSong(songAdapter.songs.first().id, bundle)
    }

    override fun onShuffleClick(view: View) {
        val songIds = songAdapter.songs.map { it.id }.toLongArray()
        val songListName = album.title
        val bundle = Bundle().apply {
            putLongArray("queue_info_key", songIds)
            putString("song_list_name", songListName)
            putInt("seek_to_pos", 0)
        }
        // Shuffling is left to the playback side through a custom action; when transportControls
        // is null nothing is sent.
        playbackViewModel.transportControls?.sendCustomAction(
            "action_play_all_shuffled",
            bundle
        )
    }

    private fun onMenuDataLoaded(item: Song, list: List<Playlist>) {
        showMenu(list, item)
    }

    override fun onItemClick(view: View, position: Int, item: Song) {
        onSongClick(view, item)
    }

    /**
     * Runs on every filtered emission and refreshes the list, the playback queue and the total
     * duration; an empty list removes the album's favorite entry and closes the screen.
     */
    private fun onAlbumSongsLoaded(albumKey: Long, songs: List<Song>) {
        songAdapter.setSongs(songs)
        val id = songs.map { it.id }.toLongArray()
        playbackViewModel.setQueue(id, album.title)
        var hrs: Long = 0
        var min: Long = 0
        var sec: Long = 0
        // Sum the seconds, minutes and hours parts of every song's duration
        songAdapter.songs.forEach { song ->
            val h = song.duration
            // Parts are taken per song and summed, so a song of 3,725,500 ms adds 5 s, 2 min and 1
            // h; the 500 ms remainder is dropped and hours wrap at 24 per song.
            sec += (h / 1000) % 60
            min += (h / 60000) % 60
            hrs += (h / 3600000) % 24
        }
        // Rebuilds milliseconds from the summed parts: songs of 185,000 and 200,000 ms give sec =
        // 5+20 and min = 3+3, so 25,000 + 360,000 = 385,000 ms.
        val tot = (sec) * 1000 + (min) * 60000 + hrs * 3600000
        binding.setTotalDuration(tot.toInt())
        if (songs.isEmpty()) {
            favoritesViewModel.removeFavorites(longArrayOf(albumKey))
            requireActivity().onBackPressed()
        }
    }

    /**
     * Toggles the album's favorite state and passes the row count from the view model with the
     * matching message to showResult.
     */
    private fun onFavoriteClick(view: View) {
        val viewModel = favoritesViewModel
        val rows: Int; val message: Int
        if (viewModel.isFavorite(album.id)) {
            rows = viewModel.removeFavorites(longArrayOf(album.id))
            message = R.string.album_no_fav_ok
        } else {
            // The favorite is built from the album's fields and tagged with the "Album" type
            // string.
            val favorite = Favorite(
                album.id, album.title, album.artist, album.year, album.artwork,
                album.songCount, "Album"
            )
            rows = viewModel.addFavorite(favorite); message = R.string.album_fav_ok
        }; showResult(this.view, rows, message)
    }
}
