package app.models

/** A favourite album, artist or folder; [type] names which, and [id] is that item's id. */
data class Favorite(
    @JvmField val id: Long,
    val title: String,
    val subtitle: String,
    val year: Int,
    val artwork: String?,
    val songCount: Int,
    @JvmField val type: String
) : ListItem
