/*
 * Draws a ring as an arc stroked with a rainbow sweep gradient. setProgress and setStroke store
 * their value and invalidate, onSizeChanged rebuilds the gradient around the new centre, and
 * onDraw insets the arc by half the stroke. rainbowCircleProgress adds the view to Anko layouts.
 */
package progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.view.View
import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView

// Used by the payment screens (subscription page).

/** A ring drawn in rainbow colors over the part [setProgress] (0..1) gives, from the top, clockwise. */
class RainbowCircleProgress(context: Context) : View(context) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // Round caps give the arc's ends a rounded shape.
        strokeCap = Paint.Cap.ROUND
    }
    private val bounds = RectF()
    private var progress = 0f

    fun setProgress(value: Float) {
        progress = value.coerceIn(0f, 1f)
        invalidate()
    }

    /** The ring's width in pixels. */
    fun setStroke(width: Number) {
        paint.strokeWidth = width.toFloat()
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The gradient depends on the centre, so it is rebuilt only when the size changes. Red
        // repeats at the end to close the color loop without a hard seam.
        paint.shader = SweepGradient(w / 2f, h / 2f,
            intArrayOf(Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED), null)
    }

    override fun onDraw(canvas: Canvas) {
        val half = paint.strokeWidth / 2f
        // Insetting by half the stroke keeps the ring inside the view: for a 100px view with
        // stroke 8, the arc spans 4 to 96.
        bounds.set(half, half, width - half, height - half)
        // The arc starts at -90 degrees, the top, and sweeps clockwise; a progress of 0.25 draws a
        // 90-degree quarter, ending at the right.
        canvas.drawArc(bounds, -90f, 360f * progress, false, paint)
    }
}

fun ViewManager.rainbowCircleProgress(init: RainbowCircleProgress.() -> Unit): RainbowCircleProgress =
    ankoView({ RainbowCircleProgress(it) }, 0, init)
