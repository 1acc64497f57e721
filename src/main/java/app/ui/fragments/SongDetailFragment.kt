/*
 * Drives the now-playing screen: a paged song list, a wave seek bar, and play and queue buttons.
 * Data flows in from songViewModel. songs fills the list, and nowPlaying both scrolls to the
 * current song and loads its details. progress moves the wave, and playerState starts or stops
 * progress ticking. User actions flow out through mediaController transport controls: paging to
 * another song plays it, and a queue swap sends a custom action. The binding is assigned in
 * onCreateView and read by every later callback.
 */
package app.ui.fragments

import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.databinding.FragmentSongDetailBinding
import app.dialogs.SortDialog
import app.dialogs.style.DialogStyle
import app.dialogs.types.ListType
import app.extensions.attrColor
import app.extensions.inflateWithBinding
import app.extensions.setAll
import app.extensions.toSongList
import app.listeners.ItemMoveListener
import app.livedata.EmissionObserver
import app.models.ListItem
import app.models.Lyric
import app.models.PlayerState
import app.models.Playlist
import app.models.Song
import app.models.Queue
import app.repository.SongStore
import app.ui.adapters.QueueAdapter
import app.ui.adapters.SongDetailAdapter
import app.ui.fragments.base.BaseSongFragment
import app.ui.transformers.CubeTransformer
import app.ui.transformers.DefaultTransformer
import app.ui.transformers.DepthPageTransformer
import app.viewmodels.PlaylistViewModel
import app.viewmodels.SettingsViewModel
import app.viewmodels.SongListViewModel
import com.kannada.musicplayer.R
import com.kannada.musicplayer.utils.AutoClearBinding
import com.yarolegovich.discretescrollview.DiscreteScrollView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import kotlin.math.abs

class SongDetailFragment : BaseSongFragment(), ItemMoveListener {

    /**
     * Obtained with sharedViewModel, so these instances belong to the activity and are shared with
     * other fragments in it.
     */
    private val queueViewModel: SongListViewModel by sharedViewModel()
    private val libraryViewModel: PlaylistViewModel by sharedViewModel()

    private var binding: FragmentSongDetailBinding by AutoClearBinding(this)

    fun onSongItemSelected(view: View, item: Song) {
        mediaController.transportControls.playFromMediaId(item.mediaId(), null)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.apply {
            waveView.apply {
                onStartTracking = StartTrackingCallback(this@SongDetailFragment)
                onStopTracking = SeekByFractionAction(this@SongDetailFragment)
                onProgressChanged = SeekOnCommitAction(this@SongDetailFragment)
            }
            nextButton.setOnClickListener(::onPlayClick)
            val songDetailAdapter = SongDetailAdapter(mediaController)
            songList.apply {
                adapter = songDetailAdapter
                // The listener fires whenever the centred item changes, by the user or by code.
                // onSongItemClick decides whether that means a new song.
                addOnItemChangedListener(DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder> { viewHolder, adapterPos ->
                    this@SongDetailFragment.onSongItemClick(songDetailAdapter, viewHolder, adapterPos)
                })
                (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                setSlideOnFling(false)
                setItemTransitionTimeMillis(150)
                setSlideOnFlingThreshold(5100)
            }
            songViewModel.apply {
                songs.observe(viewLifecycleOwner) { this@SongDetailFragment.onSongsLoaded(songDetailAdapter, it) }
                nowPlaying.observe(viewLifecycleOwner) { this@SongDetailFragment.scrollToCurrentSong(songDetailAdapter, it) }
                // A second observer on nowPlaying. Scrolling and loading details stay separate,
                // and both run for each emitted song.
                nowPlaying.observe(viewLifecycleOwner) { onSongChanged(it) }
                progress.observe(viewLifecycleOwner) { progress -> this@SongDetailFragment.updateProgress(progress) }
            }

            queueButton.setOnClickListener(::onQueueClick)
            songViewModel.playerState.observe(viewLifecycleOwner) { this@SongDetailFragment.onStateChanged(it) }


            viewModel = songViewModel
            settings = get<SettingsViewModel>()
            lifecycleOwner = viewLifecycleOwner
            executePendingBindings()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflater.inflateWithBinding(R.layout.fragment_song_detail, container)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen clears the wave with an empty array and resets progress through the
        // no-argument setProgress.
        songViewModel.setWaveData(byteArrayOf())
        songViewModel.setProgress()
    }

    override fun onResume() {
        // Re-read on every resume so a changed setting takes effect. Any unrecognised name falls
        // back to DefaultTransformer.
        binding.songList.setItemTransformer(when (settingsUtility.transformerName()) {
            "depth_page_transformer" -> DepthPageTransformer()
            "cube_transformer" -> CubeTransformer()
            else -> DefaultTransformer()
        })
        loadSortOptions()
        super.onResume()
    }

    override fun onItemClick(view: View, position: Int, item: ListItem) {
        onSongItemSelected(view, item as Song)
    }

    override fun showItemMenu(view: View, position: Int, item: Song, itemList: List<Song>) {
        super.showItemMenu(view, position, item, itemList)
        powerMenu?.showAsDropDown(view)
        // Earlier observers that this view owns on the returned LiveData are removed first, so
        // repeated menu opens don't stack callbacks for older songs.
        libraryViewModel.playLists().apply { removeObservers(viewLifecycleOwner) }.observe(viewLifecycleOwner) { this.onSongMenuItems(item, it) }
    }

     override fun onSwap(fromPosition: Int, toPosition: Int) {
         // The positions travel to the session in a bundle under "from_position_key" and
         // "to_position_key". If transportControls is null, nothing is sent.
         mediaController.transportControls?.sendCustomAction("swap_action",
                 bundleOf("from_position_key" to fromPosition, "to_position_key" to toPosition))
    }

    private fun onSongMenuItems(item: Song, list: List<Playlist>) {
        showMenu(list, item)
    }

    private fun updateProgress(progress: Int?) {
        // With nothing playing, the duration is 0.
        val durationMs = songViewModel.nowPlaying.value?.duration ?: 0
        // Current wave position in milliseconds, rounded down to whole seconds
        val progressMs = (binding.waveView.progress * durationMs / 100).toInt() / 1000 * 1000
        // The wave moves only when the new progress differs from its current position in whole
        // seconds. For example, with a 200000 ms track and the wave at 37.5, the position is
        // 75000. A progress of 75000 changes nothing, while 75400 sets the wave to 37.7. A null
        // progress is treated as 0.
        if (progress == null || progressMs != progress) {
            binding.waveView.progress = ((progress ?: 0) * 100 / durationMs.toFloat()).coerceIn(0f, 100f)
        }
    }

    private fun onPlayClick(view: View) {
        onPlayToggle()
    }

    private fun onQueueClick(view: View) {
        val dialogStyle = DialogStyle().apply {
            // The !! makes this throw if the fragment is detached from its activity.
            titleColor = activity?.attrColor(R.attr.titleTextColor)!!
            accentColor = activity?.attrColor(R.attr.colorAccent)!!
            primaryColor = activity?.attrColor(R.attr.colorPrimarySecondary2)!!
        }
        val queueSheet = QueueAdapter(viewLifecycleOwner, songViewModel).apply {
            owner = this@SongDetailFragment
            listener = this@SongDetailFragment
            songViewModel.songs.let { songs ->
                songs.observeForever(EmissionObserver(QueueChangeObserver(this, this@SongDetailFragment), songs))
            }
        }
        // The queue is shown in a SortDialog set to the QUEUE_LIST type, with the QueueAdapter as
        // its content.
        SortDialog(title = getString(R.string.queue_title),
                message = getString(R.string.queue_msg),
                style = dialogStyle,
                listType = ListType.QUEUE_LIST,
                adapter = queueSheet
        ).show(activity as AppCompatActivity)
    }

    private fun onStateChanged(state: PlayerState) {
        songViewModel.setPlaybackState(state.playbackState)
        // Progress ticks, tagged "state_bound", only while the state is playing. Any other state
        // resets progress instead.
        if (state.state == PlaybackStateCompat.STATE_PLAYING) {
            songViewModel.startProgress("state_bound")
        } else {
            songViewModel.setProgress()
        }

    }

    private fun onSongsLoaded(songDetailAdapter: SongDetailAdapter, songsResult: Queue) {
        // The queue holds only ids; these are resolved to songs through the SongStore and replace
        // the adapter's contents.
        songDetailAdapter.songs.setAll(songsResult.ids.toSongList(get<SongStore>()))
        songDetailAdapter.notifyDataSetChanged()
    }

    private fun scrollToCurrentSong(songDetailAdapter: SongDetailAdapter, lyric: Lyric) {
        val current = songDetailAdapter.currentPosition
        songDetailAdapter.currentPosition = songDetailAdapter.songs.indexOfFirst { it.id == lyric.id }
        // With no previous position, for example on first load, the list jumps straight to the
        // song.
        if (current == -1)  {
            binding.songList.scrollToPosition(songDetailAdapter.currentPosition)
        } else if (songDetailAdapter.currentPosition != -1) {
            // A gap of more than one item, such as 3 to 7, jumps instead of scrolling through
            // every song in between.
            if (abs(songDetailAdapter.currentPosition - current) > 1) {
                binding.songList.scrollToPosition(songDetailAdapter.currentPosition)
            } else {
                val didStop = settingsUtility.preferences.getBoolean("did_stop_key", false)
                // A neighbouring song is reached by a smooth scroll. The exception is when
                // "did_stop_key" is set: the list then jumps, and the flag is cleared so the next
                // change scrolls smoothly again.
                if (didStop) {
                    binding.songList.scrollToPosition(songDetailAdapter.currentPosition)
                    settingsUtility.preferences.edit {
                        putBoolean("did_stop_key", false)
                    }
                } else {
                    binding.songList.smoothScrollToPosition(songDetailAdapter.currentPosition)

                }
            }
        }
    }

    private fun onSongChanged(lyric: Lyric) {
        // The snapshot takes the queue song with the new id, or null when it isn't in the queue,
        // together with an empty list and 0L.
        updateProgressSnapshot(queueViewModel.songs.value?.find { it.id == lyric.id }, emptyList(), 0L,)
        loadSong(lyric)

    }


    private fun onSongItemClick(songDetailAdapter: SongDetailAdapter, viewHolder: RecyclerView.ViewHolder?, adapterPos: Int) {
        val lyric = songViewModel.nowPlaying.value
        val currentId = lyric?.id ?: -1L
        val newId = songDetailAdapter.songs[adapterPos].id
        // A song is played only when the centred item differs from the current one. Programmatic
        // scrolls to the playing song therefore don't restart it.
        if (currentId != newId) {
            mediaController.transportControls.playFromMediaId(songDetailAdapter.songs[adapterPos].mediaId(), null)
        }

    }

    private fun loadSong(lyric: Lyric) {
        launch {
            // Loading runs on the Default dispatcher, off the main thread.
            withContext(Dispatchers.Default) {
                loadSongDetails(this@SongDetailFragment, lyric)
            }
        }
    }


}
