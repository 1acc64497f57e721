/*
 * Converts songs to the media session's descriptions and items, and a queue back to ids. A song's
 * media id is its id as text, and toQueueIds parses it back, so each queue item must carry a
 * numeric media id. A null queue gives an empty list.
 */
package app.extensions

import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat.QueueItem
import android.support.v4.media.session.PlaybackStateCompat
import app.models.Song

fun Song.toDescription(): MediaDescriptionCompat = MediaDescriptionCompat.Builder()
    .setMediaId(mediaId()).setTitle(title).setSubtitle(artistName).setDescription(albumName).build()

/** The songs as playable media items, for media browser clients. */
fun List<Song>.toMediaItems(): List<MediaItem> = map { MediaItem(it.toDescription(), MediaItem.FLAG_PLAYABLE) }

/** Pauses what plays, or plays what is paused or stopped. */
fun MediaControllerCompat.togglePlay() {
    // With no playback state yet, this plays.
    if (playbackState?.state == PlaybackStateCompat.STATE_PLAYING) transportControls.pause() else transportControls.play()
}

/** The song ids of a session queue, as the service stores them. */
fun List<QueueItem>?.toQueueIds(): List<Long> = orEmpty().map { it.description.mediaId!!.toLong() }
