/*
 * A queue list adapter that marks the playing row and supports dragging. Its static companion
 * methods take the adapter first and are fed now-playing and playback-state changes. Both rebind
 * every row, because the marked row depends on the two together. The list it is attached to is
 * published through recyclerViewData, which the two filters below test.
 */
package app.ui.adapters

import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ItemMoveListener
import app.models.Lyric
import app.models.Song
import app.viewmodels.PlayerViewModel
import java.util.Collections

/**
 * The queue sheet's songs, the one playing marked; a long press asks the listener for the song's
 * menu; dragging a song swaps it with its neighbour here and tells [owner]. [recyclerViewData]
 * holds the list that shows it.
 */
class QueueAdapter(@JvmField val lifecycleOwner: LifecycleOwner, @JvmField val viewModel: PlayerViewModel) :
    ItemAdapter<Song>(null, { it.title to it.artistName }), ItemMoveListener {
    // Told after each local swap, so the items have already moved.
    var owner: ItemMoveListener? = null
    // The index of the playing song in items; 0 when the song is not found.
    @JvmField var scrollPosition = 0
    @JvmField val recyclerViewData = MutableLiveData<RecyclerView?>()
    private var playing = false

    override fun onBindViewHolder(holder: Holder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Marked only while playing, and only on the playing song's row.
        holder.itemView.isActivated = playing && position == scrollPosition
        holder.itemView.setOnLongClickListener {
            // Returning true consumes the long press, so it does not also fire a click.
            listener?.showItemMenu(it, holder.adapterPosition, items[holder.adapterPosition], items)
            true
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Becomes null again on detach, so observers can tell whether a list is shown.
        recyclerViewData.value = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        recyclerViewData.value = null
    }

    override fun onSwap(fromPosition: Int, toPosition: Int) {
        // Swaps, then reports the move, matching the one-step drags that the dialog reports.
        Collections.swap(items, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        owner?.onSwap(fromPosition, toPosition)
    }

    companion object {
        @JvmStatic
        fun onNowPlayingChanged(adapter: QueueAdapter, lyric: Lyric) {
            // For example, ids 5, 8, 2 with lyric id 8 give 1; id 9 gives -1, which is raised to
            // 0.
            adapter.scrollPosition = adapter.items.indexOfFirst { it.id == lyric.id }.coerceAtLeast(0)
            adapter.notifyDataSetChanged()
        }

        @JvmStatic
        fun onPlaybackStateChanged(adapter: QueueAdapter, state: PlaybackStateCompat) {
            adapter.playing = state.state == PlaybackStateCompat.STATE_PLAYING
            adapter.notifyDataSetChanged()
        }

        /** Scrolls the sheet's list to [position], the playing song's place when the queue came. */
        @JvmStatic
        fun onRecyclerViewReady(position: Int, @Suppress("UNUSED_PARAMETER") adapter: QueueAdapter, recyclerView: RecyclerView) {
            recyclerView.scrollToPosition(position)
        }
    }
}

/** Passes a queue list that is there. */
object RecyclerViewPresentFilter : (RecyclerView?) -> Boolean {
    override fun invoke(recyclerView: RecyclerView?) = recyclerView != null
}

/** Passes a queue list that can scroll: one with its layout manager. */
object RecyclerViewReadyFilter : (RecyclerView?) -> Boolean {
    override fun invoke(recyclerView: RecyclerView?) = recyclerView?.layoutManager != null
}
