/*
 * Small helpers for LiveData, fragments, data binding, theme colours, lists and song ids. filter
 * passes on only the matching values and, as a MediatorLiveData, does so only while it is
 * observed.
 */
package app.extensions

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.models.Song
import app.repository.SongStore

/** The values of this LiveData that pass [predicate]. */
fun <T> LiveData<T>.filter(predicate: (T) -> Boolean): LiveData<T> = MediatorLiveData<T>().also { result ->
    result.addSource(this) { if (predicate(it)) result.value = it }
}

/** Shows [fragment] with [args] in the container [id], on the back stack if [addToBackStack]. */
fun FragmentActivity.doNavigate(id: Int, fragment: Fragment, tag: String, addToBackStack: Boolean, args: Bundle? = null) {
    // The arguments are set before the transaction, so the fragment has them when it is created.
    fragment.arguments = args
    // replace removes whatever the container held; commit runs the transaction later, not at once.
    supportFragmentManager.beginTransaction().replace(id, fragment, tag).apply {
        if (addToBackStack) addToBackStack(tag)
    }.commit()
}

fun <T : ViewDataBinding> LayoutInflater.inflateWithBinding(layout: Int, root: ViewGroup?, attachToRoot: Boolean = false): T =
    DataBindingUtil.inflate(this, layout, root, attachToRoot)

/** The colour that the theme gives [attr]. */
fun Context.attrColor(attr: Int): Int = TypedValue().also { theme.resolveAttribute(attr, it, true) }.data

fun <T> MutableList<T>.setAll(items: List<T>) {
    // Replaces the contents in place, so anyone holding this list sees the new items.
    clear()
    addAll(items)
}

/** The songs of these ids, in their order. */
fun List<Long>.toSongList(store: SongStore): List<Song> = store.getSongsForIds(toLongArray())
