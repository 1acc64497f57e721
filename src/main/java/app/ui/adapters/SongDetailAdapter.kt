/*
 * Holds the now-playing queue as grid pages, each showing a song's title over its artist and
 * album; songs is the adapter's own item list, so edits to it show after a notify.
 */
package app.ui.adapters

import android.support.v4.media.session.MediaControllerCompat
import app.extensions.togglePlay
import app.models.Song

/** The pages of the now-playing screen, a song each; tapping a page plays or pauses. */
class SongDetailAdapter(private val controller: MediaControllerCompat) :
    ItemAdapter<Song>(null, { it.title to "${it.artistName}, ${it.albumName}" }) {
    val songs: MutableList<Song> get() = items

    /** The page of the song playing; -1 before one is placed. */
    var currentPosition = -1

    init {
        isGrid = true
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Every page's tap toggles playback, whichever page is tapped.
        holder.itemView.setOnClickListener { controller.togglePlay() }
    }
}
