/*
 * Adapters call it with the tapped view, its current position and its item.
 */
package app.listeners

import android.view.View
import app.models.ListItem
import app.models.Song

/** What a list screen does when one of its items is tapped, or a song's menu is asked for. */
interface ItemListener<in T : ListItem> {
    fun onItemClick(view: View, position: Int, item: T)

    /**
     * Does nothing unless a screen overrides it.
     */
    fun showItemMenu(view: View, position: Int, item: Song, itemList: List<Song>) {}
}
