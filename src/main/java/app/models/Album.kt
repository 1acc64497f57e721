/*
 * One MediaStore album row; year comes from minyear, and artwork may be null.
 */
package app.models

data class Album(
    val id: Long,
    val title: String,
    val artist: String,
    val artistId: Long,
    val year: Int,
    val artwork: String?,
    val songCount: Int
) : ListItem
