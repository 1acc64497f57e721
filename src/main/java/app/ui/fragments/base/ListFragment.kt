/*
 * Shows loaded items in a vertical RecyclerView: the view is built, an adapter with this fragment
 * as its listener is attached, and every LiveData emission replaces the items and then calls
 * onLoaded. SongsFragment uses onLoaded to make the loaded songs the default queue.
 */
package app.ui.fragments.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.models.ListItem
import app.models.Song
import app.ui.adapters.ItemAdapter
import com.kannada.musicplayer.R

/** A plain list of what [load] gives, each item shown by [text]. */
abstract class ListFragment<T : ListItem>(private val text: (T) -> Pair<String, String>) : BaseItemFragment<T>() {
    abstract fun load(): LiveData<List<T>>

    open fun onLoaded(items: List<T>) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = ItemAdapter(context, text).also { it.listener = this }
        view.findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        // load runs again each time a view is created; items are swapped whole and redrawn.
        load().observe(viewLifecycleOwner) {
            adapter.items = it.toMutableList()
            adapter.notifyDataSetChanged()
            onLoaded(it)
        }
    }
}

/** A list of songs, of the list whose id the argument [key] holds; a tap plays it with the list as queue. */
abstract class SongsFragment(private val key: String) : ListFragment<Song>({ it.title to it.artistName }) {
    // Bundle.getLong returns 0 when the key is missing, and requireArguments throws when there are
    // no arguments.
    val listId get() = requireArguments().getLong(key)

    // An empty load leaves an empty Song as the default and an empty queue.
    override fun onLoaded(items: List<Song>) = setDefaultSong(items.firstOrNull() ?: Song(), items, listId)

    override fun onItemClick(view: View, position: Int, item: Song) = playSong(item)
}
