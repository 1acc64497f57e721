/*
 * A delegate that holds a fragment's binding only while the fragment's view exists. Setting the
 * binding registers an observer on the view lifecycle, and that observer drops the binding when
 * the view is destroyed.
 */
package com.kannada.musicplayer.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A fragment's view binding, let go when the fragment's view is destroyed. */
class AutoClearBinding<T : Any>(private val fragment: Fragment) : ReadWriteProperty<Fragment, T> {
    /**
     * Null before the first set and after the view is destroyed; getValue throws in either case.
     */
    private var binding: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        binding ?: throw IllegalStateException("${property.name} is read outside the fragment's view")

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        binding = value
        // viewLifecycleOwner throws when the fragment has no view, so the binding must be set
        // after the view is created. Each set adds another observer.
        fragment.viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                binding = null
            }
        })
    }
}
