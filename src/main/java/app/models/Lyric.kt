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
) {
    /** Kotlin's default-argument form as Java calls it: the Java callers pass the default in each slot that [mask] marks. */
    constructor(
        id: Long, title: String?, artist: String?, album: String?, duration: Long, position: Int, artwork: String?,
        @Suppress("UNUSED_PARAMETER") mask: Int
    ) : this(id, title, artist, album, duration, position, artwork)
}
