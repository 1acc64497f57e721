/*
 * One MediaStore artist row, with its track and album counts.
 */
package app.models

data class Artist(val id: Long, val name: String, val songCount: Int, val albumCount: Int) : ListItem
