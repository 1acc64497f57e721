/*
 * A shared list adapter: subclasses pass a function that turns an item into its title and
 * subtitle, and screens fill items and set listener. isGrid picks the tile or row layout when
 * views are made, so it must be set before the first view is created.
 */
package app.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ItemListener
import app.models.ListItem
import com.kannada.musicplayer.R

/** Shows [items] as rows, or as grid tiles [spanCount] to a row, of art, a title and a subtitle. */
open class ItemAdapter<T : ListItem>(context: Context?, private val text: (T) -> Pair<String, String>) :
    RecyclerView.Adapter<ItemAdapter.Holder>() {
    @JvmField var items: MutableList<T> = mutableListOf()
    @JvmField var listener: ItemListener<T>? = null
    @JvmField var spanCount = 1
    var isGrid = false
    /**
     * Null when no context is given; views then inflate from the parent's context.
     */
    private val inflater = context?.let(LayoutInflater::from)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = (inflater ?: LayoutInflater.from(parent.context)).inflate(if (isGrid) R.layout.item_grid else R.layout.item_list, parent, false)
        // The art's height is the parent's width divided by the span count, e.g. 1080 / 3 = 360
        // pixels; with one column the art keeps the layout's height.
        if (isGrid && spanCount > 1) view.findViewById<View>(R.id.art).layoutParams.height = parent.width / spanCount
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val (title, subtitle) = text(items[position])
        holder.title.text = title
        holder.subtitle.text = subtitle
        // Position and item are read at click time, so a row moved since binding reports its
        // current place.
        holder.itemView.setOnClickListener { listener?.onItemClick(it, holder.adapterPosition, items[holder.adapterPosition]) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val art: ImageView = view.findViewById(R.id.art)
        val title: TextView = view.findViewById(R.id.title)
        val subtitle: TextView = view.findViewById(R.id.subtitle)
    }
}
