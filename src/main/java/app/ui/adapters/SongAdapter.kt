/*
 * Adapts a list of songs into rows whose title can carry a track or list number, whose art can
 * hide, and whose taps can toggle selection. The list starts from a screen's default songs and is
 * replaced whole by setSongs, which also prunes the selection. Binding reads the display flags, so
 * a changed flag shows on the next bind.
 */
package app.ui.adapters

import android.content.Context
import androidx.core.view.isVisible
import app.models.Song
import app.ui.fragments.base.BaseItemFragment

/** The songs of a list screen; a long press asks the listener for the song's menu. */
class SongAdapter(context: Context?) : ItemAdapter<Song>(context, { it.title to it.artistName }) {
    /** The songs of [fragment]'s list, holding its default songs until they load. */
    constructor(fragment: BaseItemFragment<*>) : this(fragment.context) {
        items = fragment.defaultSongs.ifEmpty { listOf(fragment.defaultSong) }.toMutableList()
    }

    var isMenuEnabled = false
    var showTrackNumber = false
    var showSongNumbers = false
    var showAlbumArt = true

    /** With this set, a tap also selects or unselects the song. */
    var isSelectable = false
    val selected = mutableSetOf<Song>()

    val songs: List<Song> get() = items

    fun setSongs(songs: List<Song>) {
        items = songs.toMutableList()
        // Keeps only the selections still in the new list, so a removed song cannot stay selected.
        selected.retainAll(songs.toSet())
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        super.onBindViewHolder(holder, position)
        val song = items[position]
        // The track number wins over the list number, and with neither flag the title set by the
        // base bind stays; at position 0, showSongNumbers gives "1. " before the title.
        when {
            showTrackNumber -> holder.title.text = "${song.track}. ${song.title}"
            showSongNumbers -> holder.title.text = "${position + 1}. ${song.title}"
        }
        holder.art.isVisible = showAlbumArt
        holder.itemView.isActivated = song in selected
        if (isSelectable) holder.itemView.setOnClickListener {
            if (!selected.remove(song)) selected.add(song)
            it.isActivated = song in selected
            // adapterPosition is read at tap time, so the position passed is the row's current
            // one, not the one it was bound at.
            listener?.onItemClick(it, holder.adapterPosition, song)
        }
        holder.itemView.setOnLongClickListener {
            if (isMenuEnabled) listener?.showItemMenu(it, holder.adapterPosition, song, items)
            // Returning the flag consumes the long press only while the menu is on.
            isMenuEnabled
        }
    }
}
