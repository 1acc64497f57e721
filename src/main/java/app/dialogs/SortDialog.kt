/*
 * Builds an alert dialog around a RecyclerView made in code. The list holds either a single-choice
 * row per sort option or a caller's adapter. For a queue list it attaches drag support that
 * reports each step to the adapter as a swap, and an optional style recolours the dialog after it
 * is shown.
 */
package app.dialogs

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialogs.style.DialogStyle
import app.dialogs.types.ListType
import app.listeners.ItemMoveListener
import app.menu.sort.SortOption

/** A dialog with a title, a message and a list: sort options to pick from, or the queue's [adapter]. */
class SortDialog(
    val title: String,
    val message: String,
    val style: DialogStyle? = null,
    val listType: ListType = ListType.SORT_LIST,
    val adapter: RecyclerView.Adapter<*>? = null,
    val options: List<SortOption> = emptyList()
) {
    fun show(activity: AppCompatActivity): AlertDialog {
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        // The dialog is shown before the list gets its adapter, because the options adapter needs
        // the dialog so it can dismiss it.
        val dialog = AlertDialog.Builder(activity).setTitle(title).setMessage(message).setView(list).show()
        // A given adapter wins; options are listed only when there is none.
        list.adapter = adapter ?: OptionsAdapter(dialog)
        // QUEUE_LIST needs an adapter that is an ItemMoveListener; the cast fails on any other
        // adapter, or on none.
        if (listType == ListType.QUEUE_LIST) ItemTouchHelper(MoveCallback(adapter as ItemMoveListener)).attachToRecyclerView(list)
        // Colours are applied after show, once the dialog's title and message views exist; a view
        // that is not found is skipped.
        style?.let {
            dialog.window?.setBackgroundDrawable(ColorDrawable(it.primaryColor))
            dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.setTextColor(it.titleColor)
            dialog.findViewById<TextView>(android.R.id.message)?.setTextColor(it.accentColor)
        }
        return dialog
    }

    /**
     * Inner so that it reads the dialog's options list.
     */
    private inner class OptionsAdapter(private val dialog: AlertDialog) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = options.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_single_choice, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val option = options[position]
            (holder.itemView as CheckedTextView).apply {
                text = option.text
                // The check mark reflects the option's selected flag.
                isChecked = option.selected
                setOnClickListener {
                    // The option's callback runs before the dialog closes.
                    option.onSelected(option)
                    dialog.dismiss()
                }
            }
        }
    }

    /** Dragging a song up or down moves it one place at a time, each move a swap with its neighbour. */
    private class MoveCallback(private val listener: ItemMoveListener) :
        ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
        override fun onMove(view: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder): Boolean {
            listener.onSwap(from.adapterPosition, to.adapterPosition)
            // Returning true tells ItemTouchHelper the move was made, so it keeps tracking the
            // dragged row from its new place.
            return true
        }

        /**
         * Swipe directions are 0, so this is never called.
         */
        override fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int) {}
    }
}
