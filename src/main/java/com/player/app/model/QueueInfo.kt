package com.player.app.model

/** The playback info that the service keeps beside the queue: the current song, modes, position, state. */
data class QueueInfo(
    val id: Long,
    val title: String,
    val repeatMode: Int,
    val shuffleMode: Int,
    val position: Long,
    val state: Int
)
