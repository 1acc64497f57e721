/*
 * Shows the songs of one playlist, picked by a Long id in the fragment arguments, and lets the
 * user play, shuffle, reorder and add to it. onViewCreated loads the playlist, turns each stored
 * song entity into a Song and, on every update, refreshes the adapter and replaces the playback
 * queue. While the view exists it swaps the shared playback bar's now-playing view for an
 * add-songs button, and onDestroyView swaps them back. Play, shuffle and item clicks all send the
 * same bundle: queue ids, playlist title and start position 0.
 */
package app.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.map
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.databinding.PlaylistDetailBinding
import app.models.Song
import app.ui.adapters.SongAdapter
import app.ui.fragments.base.BaseItemFragment
import app.viewmodels.PlaylistViewModel
import com.kannada.musicplayer.R
import com.kannada.musicplayer.ui.activities.SelectSongActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class PlaylistDetailFragment : BaseItemFragment<Song>() {

    lateinit var binding: PlaylistDetailBinding
    private val viewModel: PlaylistViewModel by viewModel()
    lateinit var songAdapter: SongAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_playlist_detail, container, false)
        return binding.root
    }

    /**
     * Writes the song into the playlist at the given position through the repository; a null item
     * throws at the non-null assertion.
     */
    override fun addToPlaylist(position: Long, item: Song?) {
        viewModel.repository.addSong(position, item!!.id)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The same key is used for the extra sent to SelectSongActivity below; a missing arguments
        // bundle throws here.
        val id = arguments!!.getLong("play_list_detail")
        // Later code reads binding.playlist with !!, so this must be set before the song observer
        // and click handlers run.
        binding.playlist = viewModel.repository.getPlaylistById(id)

        songAdapter = SongAdapter(this).apply {
            showSongNumbers = true
            isSelectable = true
            isMenuEnabled = true
            listener = this@PlaylistDetailFragment
        }

        // Change animations are turned off, so rows updated by setSongs are redrawn in place with
        // no cross-fade.
        view.findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = songAdapter
            clipToOutline = true
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        // Fields the entity lacks get zero or empty-string values; data holds the id as text, so
        // id 42 becomes "42".
        viewModel.getSongs(binding.playlist!!.id)
            .map { songsEntity ->
                songsEntity.map { songEntity ->
                    Song(
                        id = songEntity.id,
                        data = songEntity.id.toString(),
                        dateAdded = songEntity.dateAdded,
                        dateModified = 0,
                        mimeType = "",
                        size = 0,
                        title = songEntity.title,
                        displayName = "",
                        duration = songEntity.duration,
                        year = songEntity.year,
                        albumId = songEntity.albumId,
                        artistId = songEntity.artistId,
                        albumName = songEntity.albumName,
                        artistName = songEntity.artistName,
                        composer = songEntity.composer,
                        albumArtist = songEntity.albumArtist,
                        track = songEntity.track,
                        trackLabel = "",
                        bitRate = 0,
                        bookmark = songEntity.bookmark
                    )
                }
            }
            .observe(viewLifecycleOwner) { songs ->
                songAdapter.setSongs(songs)
                // Every emission resets the queue, so adding songs to this playlist also changes
                // what is queued for playback.
                playbackViewModel.setQueue(songs.map(Song::id).toLongArray(), binding.playlist!!.title)
            }


        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        binding.executePendingBindings()

        // The shared playback binding lives in playbackViewModel, so these changes outlast this
        // view until onDestroyView undoes them.
        playbackViewModel.binding.nowPlaying.visibility = View.GONE
        playbackViewModel.binding.addSongs.visibility = View.VISIBLE
        playbackViewModel.binding.addSongs.setOnClickListener {
            val intent = Intent(requireActivity(), SelectSongActivity::class.java)
            intent.putExtra(
                "play_list_detail",
                binding.playlist?.id
            )
            // The request starts from the activity, so the activity, not this fragment, gets the
            // result for request code 1.
            requireActivity().startActivityForResult(intent, 1)
        }

        setHasOptionsMenu(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Restores the bar for other screens, reversing the swap made in onViewCreated.
        playbackViewModel.binding.nowPlaying.visibility = View.VISIBLE
        playbackViewModel.binding.addSongs.visibility = View.GONE
    }

    override fun onItemClick(view: View, position: Int, item: Song) {
        playSong(view, item)
    }


    override fun onPlayAllClick(view: View) {
        // An empty list returns early, since first() would throw on it.
        if (songAdapter.songs.isEmpty()) return
        val queue = songAdapter.songs.map(Song::id).toLongArray()
        val songList = binding.playlist!!.title
        val playPos = 0
        val bundle = Bundle()
        bundle.putLongArray("queue_info_key", queue)
        bundle.putString("song_list_name", songList)
        bundle.putInt("seek_to_pos", playPos)

        playbackViewModel.playSong(songAdapter.songs.first().id, bundle)
    }


    /**
     * Unlike onPlayAllClick, there is no empty check, so an empty id array is sent as it is.
     */
    override fun onShuffleClick(view: View) {
        val queue = songAdapter.songs.map(Song::id).toLongArray()
        val songList = binding.playlist!!.title
        val playPos = 0
        val bundle = Bundle()
        bundle.putLongArray("queue_info_key", queue)
        bundle.putString("song_list_name", songList)
        bundle.putInt("seek_to_pos", playPos)

        playbackViewModel.transportControls?.sendCustomAction(
            "action_play_all_shuffled", bundle
        )
    }

    override fun showItemMenu(view: View, position: Int, item: Song, itemList: List<Song>) {
        super.showItemMenu(view, position, item, itemList)
        powerMenu!!.showAsDropDown(view)

        // Observers from earlier menu opens are removed first, so repeated opens do not stack
        // handlers that each call showMenu.
        viewModel.playLists().apply { removeObservers(viewLifecycleOwner) }.observe(viewLifecycleOwner) { playlists ->
            showMenu(playlists, item)
        }
    }

    /**
     * The whole list becomes the queue, the clicked id plays, and seek position 0 starts it from
     * its beginning.
     */
    fun playSong(view: View, item: Song) {
        val queue = songAdapter.songs.map(Song::id).toLongArray()
        val songList = binding.playlist!!.title
        val playPos = 0
        val bundle = Bundle()
        bundle.putLongArray("queue_info_key", queue)
        bundle.putString("song_list_name", songList)
        bundle.putInt("seek_to_pos", playPos)

        playbackViewModel.playSong(item.id, bundle)
    }
}
