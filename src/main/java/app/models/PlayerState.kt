package app.models

import android.support.v4.media.session.PlaybackStateCompat

/** The session's playback state, and its state number (PlaybackStateCompat.STATE_*). */
data class PlayerState(val playbackState: PlaybackStateCompat, val state: Int)
