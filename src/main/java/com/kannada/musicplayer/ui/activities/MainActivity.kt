/*
 * Builds the main screen from its binding, puts TabsFragment in the nav host on a first start, and
 * shows now-playing titles and search results from two view models. It connects a
 * MediaBrowserCompat to KannadaMusicService. Once connected, it sets a MediaControllerCompat on
 * the activity, feeds the player view model's callback the current metadata, queue and state, and
 * registers that callback. Playback requests from screens go through control, which runs them at
 * once when a controller exists and otherwise keeps them in pending until the connection.
 * onActivityResult adds songs picked in SelectSongActivity to a playlist.
 */
package com.kannada.musicplayer.ui.activities

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaControllerCompat.TransportControls
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import app.databinding.ActivityMainBinding
import app.extensions.doNavigate
import app.repository.GenreRepository
import app.ui.fragments.SongDetailFragment
import app.ui.fragments.TabsFragment
import app.viewmodels.PlayerViewModel
import app.viewmodels.SearchViewModel
import com.kannada.musicplayer.R
import com.kannada.musicplayer.playback.services.KannadaMusicService
import com.kannada.musicplayer.playback.services.SessionHolder
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The app's start: the tabs, the now-playing bar and search, joined to the playback service. */
class MainActivity : AppCompatActivity() {
    lateinit var binding: ActivityMainBinding
    private val playerViewModel: PlayerViewModel by viewModel()
    private val searchViewModel: SearchViewModel by viewModel()
    private lateinit var browser: MediaBrowserCompat

    /** What the screens asked of playback before the service was connected. */
    private val pending = mutableListOf<(TransportControls) -> Unit>()

    /**
     * Null until onConnected sets the activity's controller.
     */
    val transportControls: TransportControls? get() = MediaControllerCompat.getMediaController(this)?.transportControls

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding(layoutInflater.inflate(R.layout.activity_main, null))
        setContentView(binding.root)
        // On recreation the fragment manager restores the fragments, so the tabs are added only on
        // the first start.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, TabsFragment()).commit()
        }
        playerViewModel.nowPlaying.observe(this) { binding.nowPlaying.text = it.title }
        binding.nowPlaying.setOnClickListener { doNavigate(R.id.nav_host_fragment, SongDetailFragment(), "song_detail", true) }
        // Any editor action runs the search; returning true marks the action as handled.
        binding.search.setOnEditorActionListener { view, _, _ ->
            searchViewModel.search(view.text.toString())
            true
        }
        // Each post rewrites all three sections from the whole result, one line per section, such
        // as a section title, a colon, then the names joined by commas.
        searchViewModel.resultLiveData.observe(this) { result ->
            binding.searchResults.isVisible = true
            binding.searchResults.text = listOf(
                R.string.songs to result.songs.map { it.title },
                R.string.albums to result.albums.map { it.title },
                R.string.artists to result.artists.map { it.name }
            ).joinToString("\n") { (section, names) -> getString(section) + ": " + names.joinToString() }
        }
        browser = MediaBrowserCompat(this, ComponentName(this, KannadaMusicService::class.java), Connection(), null)
        browser.connect()
    }

    override fun onDestroy() {
        // The callback is unregistered before the browser disconnects.
        MediaControllerCompat.getMediaController(this)?.unregisterCallback(playerViewModel.controllerCallback)
        browser.disconnect()
        super.onDestroy()
    }

    fun hideActionView() {
        binding.actionView.visibility = View.GONE
    }

    /** Plays the song of [id]; [extras] may carry a new queue ("queue_info_key", "song_list_name"). */
    fun playSong(id: Long, extras: Bundle) = control { it.playFromMediaId(id.toString(), extras) }

    /** Makes these songs the queue, without playing. */
    fun setQueue(ids: LongArray, name: String) =
        control { it.sendCustomAction(SessionHolder.SET_QUEUE, bundleOf("queue_info_key" to ids, "song_list_name" to name)) }

    private fun control(action: (TransportControls) -> Unit) {
        // For example, a playSong call made before onConnected is stored here and then sent from
        // onConnected, in the order the calls were made.
        transportControls?.let(action) ?: pending.add(action)
    }

    /** The songs picked in SelectSongActivity go into the playlist, and the screen shown loads again. */
    @Suppress("OVERRIDE_DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result that carries data for request code 1 is handled.
        if (requestCode != 1 || resultCode != RESULT_OK || data == null) return
        // The playlist id is 0 when the result has none.
        val playlistId = data.getLongExtra("play_list_detail", 0)
        // Each picked id is added to the playlist on its own.
        data.getLongArrayExtra("selected_songs")?.forEach { get<GenreRepository>().addSong(playlistId, it) }
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.let {
            // commitNow detaches and then attaches the shown fragment at once, before this method
            // returns, so its view is built again.
            supportFragmentManager.beginTransaction().detach(it).commitNow()
            supportFragmentManager.beginTransaction().attach(it).commitNow()
        }
    }

    private inner class Connection : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            // The controller is built from the token of the service's session.
            val controller = MediaControllerCompat(this@MainActivity, browser.sessionToken)
            MediaControllerCompat.setMediaController(this@MainActivity, controller)
            // The callback is fed the current values by hand, so the view model starts with the
            // state the session already had.
            playerViewModel.controllerCallback.apply {
                onMetadataChanged(controller.metadata)
                onQueueChanged(controller.queue)
                onPlaybackStateChanged(controller.playbackState)
            }
            controller.registerCallback(playerViewModel.controllerCallback)
            // Runs the stored requests in the order they were added, then empties the list so none
            // runs twice.
            pending.forEach { it(controller.transportControls) }
            pending.clear()
        }
    }
}
