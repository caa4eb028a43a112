package drawables

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.View
import drawable.DrawableHelper
import drawable.ShapeBuilder

// Used by the textbook screen: the player sheet's background, whose colour the sheet changes while
// it slides, and the purchase button's ripple.

object DrawableFactory {

    /** A sheet background: a rectangle with rounded top corners, in [SheetDrawable.color]. */
    fun sheetDrawable(context: Context, init: SheetDrawable.() -> Unit): SheetDrawable = SheetDrawable().apply(init)

    /** A rounded ripple background made as [init] sets its shape. */
    fun rippleDrawable(view: View, init: ShapeBuilder.() -> Unit): Drawable = DrawableHelper.rippleDrawable(view, init)
}

/** A rectangle with rounded top corners in one colour; set [color] then invalidateSelf to redraw. */
class SheetDrawable : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    var color: Int
        get() = paint.color
        set(value) { paint.color = value }
    var cornerRadius = 0f

    override fun draw(canvas: Canvas) {
        // The rectangle runs one radius past the bottom, so only the top corners are rounded.
        rect.set(bounds.left.toFloat(), bounds.top.toFloat(), bounds.right.toFloat(), bounds.bottom + cornerRadius)
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
    }

    override fun setAlpha(alpha: Int) { paint.alpha = alpha }
    override fun setColorFilter(colorFilter: ColorFilter?) { paint.colorFilter = colorFilter }
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
