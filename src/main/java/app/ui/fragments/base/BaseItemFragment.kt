/*
 * Gives list screens shared behavior: header buttons wired once the activity exists, a sort entry
 * in the options menu that appears only while isSortable is set, and a song menu built on long
 * press and filled once the playlists are known. The default songs set through setDefaultSong
 * serve both as the song adapter's first items and as the queue playSong sends, so a screen must
 * set them before a tap plays. Subclasses override the click hooks; the base hooks do nothing.
 */
package app.ui.fragments.base

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.dialogs.SortDialog
import app.listeners.ItemListener
import app.menu.sort.SortOption
import app.models.ListItem
import app.models.Playlist
import app.models.Song
import app.repository.GenreRepository
import app.repository.SettingsRepository
import com.kannada.musicplayer.R
import com.kannada.musicplayer.ui.activities.MainActivity
import com.skydoves.powermenu.PowerMenu
import com.skydoves.powermenu.PowerMenuItem
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

/**
 * A screen that lists items of type [T]: taps, the song menu that adds a song to a playlist, the
 * sort dialog, and the play-all and shuffle buttons of its header.
 */
abstract class BaseItemFragment<T : ListItem> : Fragment(), ItemListener<T> {
    /** The main activity, through which the screens reach playback. */
    val playbackViewModel get() = requireActivity() as MainActivity
    val settingsUtility: SettingsRepository by inject()
    /**
     * The song menu currently open, replaced on each long press.
     */
    var powerMenu: PowerMenu? = null
    /**
     * Unset until a subclass assigns it; reading it earlier throws.
     */
    lateinit var sortDialog: SortDialog

    /** Whether the screen's menu offers its sort dialog. */
    var isSortable = false
        set(value) {
            field = value
            // Tells the fragment whether to take part in the options menu, so onCreateOptionsMenu
            // runs only for sortable screens.
            setHasOptionsMenu(value)
        }
    var defaultSong = Song()
        private set
    var defaultSongs = emptyList<Song>()
        private set

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Either button may be absent from the layout, and the ?. calls then skip it.
        view?.findViewById<View>(R.id.play_all)?.setOnClickListener(::onPlayAllClick)
        view?.findViewById<View>(R.id.shuffle)?.setOnClickListener(::onShuffleClick)
    }

    /**
     * The songs that the screen's song list holds until its own load ([song] alone when [songs] is
     * empty), and the queue that a tapped song plays with where a screen plays no list of its own;
     * [listId], the id of the list shown, is not needed: the queue is known by its songs.
     */
    fun setDefaultSong(song: Song, songs: List<Song>, @Suppress("UNUSED_PARAMETER") listId: Long) {
        defaultSong = song
        defaultSongs = songs
    }

    open fun onPlayAllClick(view: View) {}

    open fun onShuffleClick(view: View) {}

    open fun onSortClick(view: View) {}

    /** Plays [song] with the default songs as the queue. */
    fun playSong(song: Song) {
        // The queue is the default songs' ids in order, starting at position 0; an empty default
        // list sends an empty array.
        val queue = bundleOf(
            "queue_info_key" to defaultSongs.map { it.id }.toLongArray(),
            "song_list_name" to getString(R.string.queue_title),
            "seek_to_pos" to 0
        )
        playbackViewModel.playSong(song.id, queue)
    }

    fun createSortDialog(title: String, message: String, options: List<SortOption>) =
        SortDialog(title = title, message = message, options = options)

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (isSortable) menu.add(Menu.NONE, R.id.sort, Menu.NONE, R.string.sort_title)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Other items return false so that other menu handlers can take them.
        if (item.itemId != R.id.sort) return false
        onSortClick(requireView())
        return true
    }

    /** Makes the song's menu; the screen shows it and fills it with the playlists through showMenu. */
    override fun showItemMenu(view: View, position: Int, item: Song, itemList: List<Song>) {
        // Dismisses any menu left open before building a new, empty one tied to the view's
        // lifecycle.
        powerMenu?.dismiss()
        powerMenu = PowerMenu.Builder(requireContext()).setLifecycleOwner(viewLifecycleOwner).setAutoDismiss(true).build()
    }

    /** Lists the playlists in the song's menu; picking one adds the song to it. */
    fun showMenu(playlists: List<Playlist>, item: Song) {
        powerMenu?.apply {
            clearItems()
            addItemList(playlists.map { PowerMenuItem(it.title) })
            // Menu positions match playlist indexes because the items are added in the playlists'
            // order.
            setOnMenuItemClickListener { position, _ -> addToPlaylist(playlists[position].id, item) }
        }
    }

    open fun addToPlaylist(playlistId: Long, item: Song?) {
        // Expects a non-null item, as !! throws otherwise; the repository's row count picks the
        // toast text.
        showResult(view, get<GenreRepository>().addSong(playlistId, item!!.id), R.string.added_to_playlist)
    }

    /** Tells the user that [rows] rows changed with [message], or that nothing changed. */
    fun showResult(view: View?, rows: Int, message: Int) {
        // Falls back to the fragment's context when view is null; 0 rows or fewer shows
        // nothing_changed.
        Toast.makeText(view?.context ?: requireContext(), if (rows > 0) message else R.string.nothing_changed, Toast.LENGTH_SHORT).show()
    }
}
