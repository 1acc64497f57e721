/*
 * QueueAdapter implements it and forwards each swap to its own owner.
 */
package app.listeners

/** Told when the user drags a list's item from one place to another. */
interface ItemMoveListener {
    fun onSwap(fromPosition: Int, toPosition: Int)
}
