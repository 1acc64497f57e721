/*
 * Because it removes itself before the callback, a value that the callback sets on the source is
 * not delivered to this observer.
 */
package app.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/** Hands one emission of [source] to [callback], then stops observing it. */
class EmissionObserver<T>(private val callback: (T) -> Any?, private val source: LiveData<T>) : Observer<T> {
    override fun onChanged(value: T) {
        source.removeObserver(this)
        callback(value)
    }
}
