/*
 * Lists every song and lets the user play, shuffle or sort them and open a per-song playlist menu.
 * onCreateView inflates the binding; onViewCreated then builds the adapter and list, observes the
 * view model's songs and sets up the sort dialog. onSortClick relies on that dialog already
 * existing. Each filtered emission refreshes the adapter and, when the list is not empty, makes it
 * the playback queue under the all-songs name. Play and shuffle send the adapter's current ids
 * with that same name and a seek position of 0.
 */
package app.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.extensions.filter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.kannada.musicplayer.R
import app.databinding.FragmentSongBinding
import app.dialogs.types.SortOrder
import app.menu.sort.SortOption
import app.models.Playlist
import app.models.Song
import app.ui.adapters.SongAdapter
import app.ui.fragments.base.BaseItemFragment
import app.viewmodels.PlaylistViewModel
import app.viewmodels.SongListViewModel
import com.kannada.musicplayer.utils.AutoClearBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class SongListFragment : BaseItemFragment<Song>() {
    /**
     * Written in onCreateView before onViewCreated reads it.
     */
    private var binding by AutoClearBinding<FragmentSongBinding>(this)
    /**
     * The JVM getter is named getViewModel rather than the default derived from the property name.
     */
    @get:JvmName("getViewModel") val songListViewModel by viewModel<SongListViewModel>()
    private val menuViewModel by viewModel<PlaylistViewModel>()
    lateinit var songAdapter: SongAdapter

    /**
     * An empty emission still clears the adapter but leaves the existing playback queue untouched.
     */
    private fun onSongsChanged(songs: List<Song>) {
        songAdapter.setSongs(songs)
        if (songAdapter.songs.isNotEmpty()) {
            val songIds = songs.map { song -> song.id }.toLongArray()
            val songListName = getString(R.string.all_songs)
            playbackViewModel.setQueue(songIds, songListName)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_song, container, false)
        return binding.root
    }

    fun onSongClick(view: View, song: Song) {
        val songIds = songAdapter.songs.map { it.id }.toLongArray()
        val songListName = getString(R.string.all_songs)
        val bundle = Bundle().apply {
            putLongArray("queue_info_key", songIds)
            putString("song_list_name", songListName)
            putInt("seek_to_pos", 0)
        }
        // Plays the tapped song with the whole visible list sent as its queue.
        playbackViewModel.playSong(song.id, bundle)
    }

    override fun showItemMenu(view: View, position: Int, item: Song, itemList: List<Song>) {
        super.showItemMenu(view, position, item, itemList)
        powerMenu!!.showAsDropDown(view)
        // Clearing old observers first keeps repeated menu opens from stacking observers that
        // would each call showMenu again.
        menuViewModel.playLists().apply { removeObservers(viewLifecycleOwner) }.observe(viewLifecycleOwner, { onMenuDataLoaded(item, it) })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        songAdapter = SongAdapter(this).apply {
            isMenuEnabled = true
            listener = this@SongListFragment
        }
        // Turning off change animations below makes rebound rows update in place without the
        // cross-fade.
        with(view.findViewById<RecyclerView>(R.id.list)) {
            layoutManager = LinearLayoutManager(context)
            adapter = songAdapter
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        // Only emissions the filter lets through reach onSongsChanged, and the observer stops with
        // the view lifecycle.
        songListViewModel.songs.filter(SongListChangedCheck(this)).observe(viewLifecycleOwner,
            { onSongsChanged(it) })
        binding.songListViewModel = songListViewModel
        // Data binding follows the view lifecycle here, not the fragment's own.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.executePendingBindings()
        val sortTitle = getString(R.string.sort_title)
        val sortMsg = getString(R.string.sort_msg)
        // Each option is marked selected when it matches the stored song sort order
        val options = listOf(
            SortOption(
                context!!.getString(R.string.sort_az),
                settingsUtility.songSortOrder == "title",
                SortOrder.DEFAULT,
                onSelected = SortTitleAscAction(this)
            ),
            SortOption(
                context!!.getString(R.string.sort_za),
                settingsUtility.songSortOrder == "title DESC",
                SortOrder.DEFAULT,
                onSelected = SortTitleDescAction(this)
            ),
            SortOption(
                context!!.getString(R.string.album),
                settingsUtility.songSortOrder == "album",
                SortOrder.DEFAULT,
                onSelected = SortAlbumAscAction(this)
            ),
            SortOption(
                context!!.getString(R.string.artist),
                settingsUtility.songSortOrder == "artist",
                SortOrder.DEFAULT,
                onSelected = SortArtistAction(this)
            ),
            SortOption(
                context!!.getString(R.string.sort_duration),
                settingsUtility.songSortOrder == "duration DESC",
                SortOrder.DEFAULT,
                onSelected = SortDurationDescAction(this)
            ),
            SortOption(
                context!!.getString(R.string.sort_year),
                settingsUtility.songSortOrder == "year",
                SortOrder.DEFAULT,
                onSelected = SortYearAction(this)
            ),
            SortOption(
                context!!.getString(R.string.sort_last_added),
                settingsUtility.songSortOrder == "date_added DESC",
                SortOrder.DEFAULT,
                onSelected = SortDateAddedDescAction(this)
            )
        )
        // The option whose clause equals songSortOrder starts selected; the seven strings differ,
        // so at most one is selected, and an unrecognised stored order leaves none selected.
        sortDialog = createSortDialog(sortTitle, sortMsg, options)
        // Set only after the dialog exists, so sorting is never offered without one.
        isSortable = true
    }

    override fun onPlayAllClick(view: View) {
        // Returning on an empty list means first() below always has an element.
        if (songAdapter.songs.isEmpty()) return
        val songIds = songAdapter.songs.map { song -> song.id }.toLongArray()
        val songListName = getString(R.string.all_songs)
        val bundle = Bundle().apply {
            putLongArray("queue_info_key", songIds)
            putString("song_list_name", songListName)
            putInt("seek_to_pos", 0)
        }
        playbackViewModel.playSong(songAdapter.songs.first().id, bundle)
    }

    override fun onShuffleClick(view: View) {
        val songIds = songAdapter.songs.map { song -> song.id }.toLongArray()
        val songListName = getString(R.string.all_songs)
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

    /**
     * A row tap is handled the same as a direct song click.
     */
    override fun onItemClick(view: View, position: Int, item: Song) {
        onSongClick(view, item)
    }

    /**
     * Relies on onViewCreated having built sortDialog; the cast expects the host activity to be an
     * AppCompatActivity.
     */
    override fun onSortClick(view: View) {
        val dialog = sortDialog
        dialog.show(activity as AppCompatActivity)
    }
}
