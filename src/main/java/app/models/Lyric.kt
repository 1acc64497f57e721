package app.models

/** The song playing now, as the media session describes it; [duration] is in milliseconds. */
data class Lyric(
    @JvmField val id: Long = 0,
    val title: String? = null,
    val artist: String? = null,
    val album: String? = null,
    @JvmField val duration: Long = 0,
    val position: Int = 0,
    val artwork: String? = null
)
