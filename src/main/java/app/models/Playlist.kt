/*
 * One MediaStore playlist: its row id and its name.
 */
package app.models

data class Playlist(val id: Long, val title: String) : ListItem
