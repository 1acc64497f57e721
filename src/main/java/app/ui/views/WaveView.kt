/*
 * Draws a byte array as vertical bars, coloured by whether each bar's centre lies before the
 * progress mark, and turns touches into progress. Setting data or progress redraws the view.
 */
package app.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import app.extensions.attrColor
import com.kannada.musicplayer.R

/**
 * The song's wave with its progress, 0 to 100; dragging it tells the start, each change (as from the
 * user) and the end of the drag.
 */
class WaveView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var onStartTracking: ((Float) -> Any?)? = null
    var onStopTracking: ((Float) -> Any?)? = null
    var onProgressChanged: ((Float, Boolean) -> Any?)? = null
    var data = byteArrayOf()
        set(value) {
            field = value
            invalidate()
        }
    var progress = 0f
        set(value) {
            field = value
            invalidate()
        }
    private val played = Paint().apply { color = context.attrColor(R.attr.colorAccent) }
    private val rest = Paint().apply { color = context.attrColor(R.attr.subTitleTextColor) }

    override fun onDraw(canvas: Canvas) {
        // No data draws a single full-height bar.
        val bars = if (data.isEmpty()) byteArrayOf(Byte.MAX_VALUE) else data
        val barWidth = width / bars.size.toFloat()
        bars.forEachIndexed { index, value ->
            val barHeight = height * (0.2f + 0.8f * abs(value.toInt()).coerceAtMost(Byte.MAX_VALUE.toInt()) / Byte.MAX_VALUE)
            // With 64 bars over 640 pixels at progress 50, bar 31 (centre 315) is drawn as played
            // and bar 32 (centre 325) is not.
            val paint = if ((index + 0.5f) * barWidth <= width * progress / 100) played else rest
            canvas.drawRect(index * barWidth, (height - barHeight) / 2, (index + 1) * barWidth, (height + barHeight) / 2, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) onStartTracking?.invoke(progress)
        // An x of 160 on a 640-wide view gives 25.
        progress = (event.x * 100 / width).coerceIn(0f, 100f)
        onProgressChanged?.invoke(progress, true)
        if (event.actionMasked == MotionEvent.ACTION_UP) onStopTracking?.invoke(progress)
        // Returning true keeps the rest of the gesture coming to this view.
        return true
    }
}
