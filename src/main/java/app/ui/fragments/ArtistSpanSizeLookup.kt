/*
 * Places one-span artist items in grid columns by position alone.
 */
package app.ui.fragments

import androidx.recyclerview.widget.GridLayoutManager

/** Each artist takes one of the grid's [spanCount] columns, so an artist's column is its position's remainder. */
class ArtistSpanSizeLookup(private val spanCount: Int) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int) = 1

    /**
     * Uses its own span count, ignoring the argument: position 7 with 3 spans lands in column 1.
     */
    override fun getSpanIndex(position: Int, spanCount: Int) = position % this.spanCount
}
