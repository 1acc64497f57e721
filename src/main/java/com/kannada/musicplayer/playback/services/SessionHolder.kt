/*
 * Holds the service's media session and one MediaPlayer. It keeps the queue as a list of songs,
 * with index pointing at the current song, or -1 when there is none. Controller commands arrive in
 * Callback and change either the queue or playback. Queue changes are published through
 * publishQueue, and playback changes through setState, which builds a fresh state with the
 * player's position. When a song finishes, the next one plays; stepping past either end of the
 * queue stops playback and calls onStopped. release() frees both the player and the session.
 */
package com.kannada.musicplayer.playback.services

import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.MediaSessionCompat.QueueItem
import android.support.v4.media.session.PlaybackStateCompat
import app.extensions.toDescription
import app.models.Song
import app.repository.SongRepository
import java.util.Collections

/** The service's media session, with the queue it plays on a MediaPlayer. */
class SessionHolder(context: Context, private val songs: SongRepository, private val onStopped: () -> Unit) {
    val mediaSession = MediaSessionCompat(context, "KannadaMusicService")
    private val player = MediaPlayer()
    private var queue = listOf<Song>()
    /**
     * Whenever the queue is replaced or reordered, this is recomputed so that it still points at
     * the same song.
     */
    private var index = -1

    init {
        // When the last song ends, skip(1) finds no next song and stops.
        player.setOnCompletionListener { skip(1) }
        // Publishes the same state number again, so the reported position is the one after the
        // seek.
        player.setOnSeekCompleteListener { setState(mediaSession.controller.playbackState.state) }
        mediaSession.setCallback(Callback())
        // The session is made active so that controllers' commands reach Callback.
        mediaSession.isActive = true
    }

    fun release() {
        player.release()
        mediaSession.release()
    }

    private fun setQueue(ids: LongArray, title: String?) {
        val current = queue.getOrNull(index)
        queue = songs.getSongsForIds(ids)
        // The current song is found again by data class equality. For example, with queue [A, B,
        // C], index 1 (B) and new ids [C, B], index becomes 1; if B is not in the new queue, index
        // becomes -1.
        index = queue.indexOf(current)
        publishQueue()
        mediaSession.setQueueTitle(title)
    }

    /**
     * Each item's queue id is its place in the list, from 0 to size - 1, so these ids change after
     * a swap.
     */
    private fun publishQueue() = mediaSession.setQueue(queue.mapIndexed { i, song -> QueueItem(song.toDescription(), i.toLong()) })

    private fun play(at: Int, position: Int = 0) {
        // An index outside the queue, such as -1 from indexOfFirst, leaves playback as it is.
        val song = queue.getOrNull(at) ?: return
        index = at
        // reset returns the player to idle so a new source can be set; prepare is synchronous and
        // blocks until the file is ready.
        player.reset()
        player.setDataSource(song.data)
        player.prepare()
        // The position is in milliseconds.
        player.seekTo(position)
        player.start()
        mediaSession.setMetadata(
            MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, song.mediaId())
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, song.title)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, song.artistName)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, song.albumName)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, song.duration)
                .build()
        )
        setState(PlaybackStateCompat.STATE_PLAYING)
    }

    private fun skip(by: Int) {
        // For example, at index 2 of 3 songs, skip(1) tests 3 in 0..2, which fails, so playback
        // stops; skip(-1) at index 0 stops in the same way.
        if (index + by in queue.indices) play(index + by) else stop()
    }

    private fun stop() {
        player.stop()
        setState(PlaybackStateCompat.STATE_STOPPED)
        onStopped()
    }

    private fun setState(state: Int) {
        mediaSession.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setState(state, if (state == PlaybackStateCompat.STATE_STOPPED) 0L else player.currentPosition.toLong(), 1f)
                .setActions(ACTIONS)
                .build()
        )
    }

    private inner class Callback : MediaSessionCompat.Callback() {
        /** With the screens' bundle, the queue is first replaced by its ids and titled by its name. */
        override fun onPlayFromMediaId(mediaId: String, extras: Bundle?) {
            // The queue is replaced first, so the media id below is looked up in the new queue.
            extras?.getLongArray("queue_info_key")?.let { setQueue(it, extras.getString("song_list_name")) }
            // A media id missing from the queue gives -1, and play then does nothing.
            play(queue.indexOfFirst { it.mediaId() == mediaId }, extras?.getInt("seek_to_pos") ?: 0)
        }

        override fun onPlay() {
            // Resumes only from a pause. Otherwise it plays the current song from its start, or
            // the first song when index is -1.
            if (mediaSession.controller.playbackState?.state == PlaybackStateCompat.STATE_PAUSED) {
                player.start()
                setState(PlaybackStateCompat.STATE_PLAYING)
            } else {
                play(index.coerceAtLeast(0))
            }
        }

        override fun onPause() {
            player.pause()
            setState(PlaybackStateCompat.STATE_PAUSED)
        }

        override fun onStop() = stop()

        /**
         * The position in milliseconds is cut to an Int for MediaPlayer.
         */
        override fun onSeekTo(position: Long) = player.seekTo(position.toInt())

        override fun onSkipToNext() = skip(1)

        override fun onSkipToPrevious() = skip(-1)

        override fun onCustomAction(action: String, extras: Bundle) {
            when (action) {
                "action_play_all_shuffled" -> {
                    val ids = extras.getLongArray("queue_info_key") ?: return
                    // Shuffles again until the order differs from the given one, unless there are
                    // fewer than two ids, where every order is the same. For example, [1, 2]
                    // always becomes [2, 1].
                    val shuffled = generateSequence { ids.toList().shuffled() }.first { ids.size < 2 || it != ids.toList() }
                    setQueue(shuffled.toLongArray(), extras.getString("song_list_name"))
                    play(0)
                }
                "swap_action" -> {
                    val current = queue.getOrNull(index)
                    // The swap is done on a copy, then index follows the current song. For
                    // example, with [A, B, C], index 0, and a swap of 0 and 2, the queue becomes
                    // [C, B, A] and index becomes 2; the player keeps playing.
                    queue = queue.toMutableList().apply {
                        Collections.swap(this, extras.getInt("from_position_key"), extras.getInt("to_position_key"))
                    }
                    index = queue.indexOf(current)
                    publishQueue()
                }
                // Without ids, this returns from onCustomAction and leaves the queue unchanged.
                SET_QUEUE -> setQueue(extras.getLongArray("queue_info_key") ?: return, extras.getString("song_list_name"))
            }
        }
    }

    companion object {
        /** Replaces the queue ("queue_info_key" ids, "song_list_name" title) without playing. */
        const val SET_QUEUE = "set_queue_action"

        /**
         * Every published state offers all these actions, whatever the state is.
         */
        private const val ACTIONS = PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or
            PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_STOP or
            PlaybackStateCompat.ACTION_SEEK_TO or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
            PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
    }
}
