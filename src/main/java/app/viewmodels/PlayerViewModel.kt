/*
 * Mirrors the media session into LiveData: the controller callback fills song, queue and player
 * state, while setPlaybackState supplies the state that position() extrapolates from. A single
 * ticker coroutine republishes the position every second; startProgress replaces it, setProgress
 * stops it, and updatePosition sets a value directly. Values are set from main-thread code, since
 * the scope runs on Dispatchers.Main.
 */
package app.viewmodels

import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat.QueueItem
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.MutableLiveData
import app.extensions.toQueueIds
import app.models.Lyric
import app.models.PlayerState
import app.models.Queue
import app.viewmodels.base.BaseViewModel
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** What plays now, as the media session tells it: the song, the queue, the state and the progress. */
class PlayerViewModel : BaseViewModel(Dispatchers.Main) {
    @JvmField val nowPlaying = MutableLiveData<Lyric>()
    val songs = MutableLiveData<Queue>()
    val playerState = MutableLiveData<PlayerState>()
    @JvmField val playbackState = MutableLiveData<PlaybackStateCompat>()

    /** The position in the song playing, in milliseconds. */
    val progress = MutableLiveData<Int>()
    val waveData = MutableLiveData<ByteArray>()
    private var ticker: Job? = null

    /** Keeps the values current; the main activity registers it with its media controller. */
    val controllerCallback = object : MediaControllerCompat.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            // Metadata without a media id is ignored; the id must parse as a Long, or toLong
            // throws.
            val id = metadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: return
            nowPlaying.value = Lyric(
                id.toLong(), metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE),
                metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST),
                metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM),
                metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
            )
        }

        override fun onQueueChanged(queue: List<QueueItem>?) {
            songs.value = Queue(queue.toQueueIds())
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            // A null state is ignored, leaving the last one in place.
            state?.let { playerState.value = PlayerState(it, it.state) }
        }
    }

    /**
     * This, not the callback, feeds position(), so progress reads 0 until it has been called.
     */
    fun setPlaybackState(state: PlaybackStateCompat) {
        playbackState.value = state
    }

    /** Moves the progress on each second while the song plays; [name] names who started it. */
    fun startProgress(name: String) {
        // Cancelling first keeps only one ticker running.
        ticker?.cancel()
        ticker = launch(CoroutineName(name)) {
            while (isActive) {
                progress.value = position()
                delay(1000)
            }
        }
    }

    /** Stops the progress at the position that the session tells. */
    fun setProgress() {
        ticker?.cancel()
        progress.value = position()
    }

    fun updatePosition(position: Int) {
        progress.value = position
    }

    fun setWaveData(data: ByteArray) {
        waveData.value = data
    }

    private fun position(): Int {
        val state = playbackState.value ?: return 0
        // Time since the last update is added only while playing: position 30000, updated 2000 ms
        // ago at speed 1, gives 32000, and while paused it stays 30000. No stored state gives 0.
        val playing = if (state.state == PlaybackStateCompat.STATE_PLAYING) SystemClock.elapsedRealtime() - state.lastPositionUpdateTime else 0
        return (state.position + playing * state.playbackSpeed).toInt()
    }
}
