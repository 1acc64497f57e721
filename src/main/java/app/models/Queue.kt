package app.models

/** The playback queue: the ids of its songs, in play order. */
data class Queue(@JvmField val ids: List<Long>)
