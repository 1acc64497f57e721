/*
 * View helpers for showing, tinting and animating navigation labels; the JvmName gives Java
 * callers the ViewExtensions class.
 */
@file:JvmName("ViewExtensions")

package app.extensions

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.kannada.musicplayer.R
import app.animation.ToggleTintAnimation

fun View.show(visible: Boolean, animate: Boolean) {
    // GONE, so a hidden view takes no room; hiding is never animated.
    visibility = if (visible) View.VISIBLE else View.GONE
    if (visible && animate) {
        // Fades in from fully transparent, only when the view becomes visible with animate set.
        alpha = 0f
        animate().alpha(1f)
    }
}

/** Tints the text and icon, or the background, with [color]; [clear] puts back the untinted look. */
fun TextView.applyTint(color: Int, background: Boolean = false, clear: Boolean = false) {
    val tint = if (clear) null else ColorStateList.valueOf(color)
    if (background) backgroundTintList = tint
    else {
        TextViewCompat.setCompoundDrawableTintList(this, tint)
        // Clearing falls back to the theme's subTitleTextColor for the text.
        setTextColor(tint ?: ColorStateList.valueOf(context.attrColor(R.attr.subTitleTextColor)))
    }
}

/** Tints a navigation label for its toggle, with an animation of its background tint. */
fun TextView.backgroundTintAnimate(navbarAccents: Boolean, toggled: Boolean) {
    val animation = f.d.a.a.a.e.b()
    // ToggleTintAnimation sets the animation up for this label before it starts on it.
    ToggleTintAnimation(navbarAccents, this, toggled).invoke(animation)
    animation.start(this)
}
