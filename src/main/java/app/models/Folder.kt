package app.models

/** A folder of songs; [id] is MediaStore's bucket id of the folder. */
data class Folder(@JvmField val id: Long, val name: String, val songCount: Int) : ListItem
