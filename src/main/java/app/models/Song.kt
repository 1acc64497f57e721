package app.models

/** One song of the device's media library; the fields are MediaStore's audio columns. */
data class Song(
    val id: Long = 0,
    val data: String = "",
    val dateAdded: Long = 0,
    val dateModified: Long = 0,
    val mimeType: String = "",
    val size: Long = 0,
    val title: String = "",
    val displayName: String = "",
    val duration: Long = 0,
    val year: Int = 0,
    val albumId: Long = 0,
    val artistId: Long = 0,
    val albumName: String = "",
    val artistName: String = "",
    val composer: String = "",
    val albumArtist: String = "",
    val track: Int = 0,
    val trackLabel: String = "",
    val bitRate: Int = 0,
    val bookmark: Long = 0
) : ListItem {
    /** The media id that the playback service knows this song by. */
    fun mediaId() = id.toString()
}
