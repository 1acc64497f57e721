/*
 * Gives the now-playing pager three item transformers, each mapping an item's offset from the
 * centre to view properties.
 */
package app.ui.transformers

import android.view.View
import com.yarolegovich.discretescrollview.DiscreteScrollItemTransformer
import kotlin.math.abs

/** Pages slide side by side, unchanged. */
class DefaultTransformer : DiscreteScrollItemTransformer {
    override fun transformItem(item: View, position: Float) {
        // Resets what the other transformers change, so a recycled view shows plainly.
        item.alpha = 1f
        item.scaleX = 1f
        item.scaleY = 1f
        item.rotationY = 0f
    }
}

/** Pages beside the middle one shrink and fade with their distance. */
class DepthPageTransformer : DiscreteScrollItemTransformer {
    override fun transformItem(item: View, position: Float) {
        // At offset 0.5 the scale is 0.875 and alpha 0.5; from offset 1 on, scale 0.75 and alpha
        // 0.
        val scale = 1f - 0.25f * abs(position).coerceAtMost(1f)
        item.scaleX = scale
        item.scaleY = scale
        item.alpha = 1f - abs(position).coerceAtMost(1f)
    }
}

/** Pages turn like the faces of a cube, about their edge next to the middle page. */
class CubeTransformer : DiscreteScrollItemTransformer {
    override fun transformItem(item: View, position: Float) {
        // Left pages turn about their right edge; offset -0.5 gives -45 degrees.
        item.pivotX = if (position < 0) item.width.toFloat() else 0f
        item.pivotY = item.height / 2f
        item.rotationY = 90f * position.coerceIn(-1f, 1f)
    }
}
