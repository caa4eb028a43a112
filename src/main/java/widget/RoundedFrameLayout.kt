package widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.View
import layouts.ContainerView

/**
 * A FrameLayout whose children are clipped to rounded corners (or a circle), with an optional fill
 * behind them and a border drawn over them.
 */
open class RoundedFrameLayout(context: Context) : ContainerView(context) {

    /** Corner radii in pixels, clockwise from the top-left: x and y of each corner. */
    private val radii = FloatArray(8)
    private val clip = Path()
    private val bounds = RectF()
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0 }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private var circle = false

    init {
        setWillNotDraw(false)
    }

    /** One radius for every corner. */
    var radius: Number
        get() = radii[0]
        set(value) {
            radii.fill(value.toFloat())
            invalidate()
        }
    var cornerRadius: Number
        get() = radius
        set(value) { radius = value }

    /** Width of the border in pixels; 0 draws none. */
    var borderSize: Float
        get() = borderPaint.strokeWidth
        set(value) {
            borderPaint.strokeWidth = value
            invalidate()
        }
    var borderColor: Int
        get() = borderPaint.color
        set(value) {
            borderPaint.color = value
            invalidate()
        }
    /** The color filled in behind the children, inside the rounded outline. */
    var frameBackgroundColor: Int
        get() = fillPaint.color
        set(value) {
            fillPaint.color = value
            invalidate()
        }

    @JvmName("setRadiusTo") fun setRadius(value: Number) { radius = value }
    @JvmName("setCornerRadiusTo") fun setCornerRadius(value: Number) { radius = value }
    @JvmName("setBorderSizeTo") fun setBorderSize(value: Number) { borderSize = value.toFloat() }
    @JvmName("setBorderColorTo") fun setBorderColor(value: Int) { borderColor = value }
    @JvmName("setFrameBackgroundColorTo") fun setFrameBackgroundColor(value: Int) { frameBackgroundColor = value }

    /** Eight radii, clockwise from the top-left: x and y of each corner. */
    fun setRadiuses(values: FloatArray) {
        values.copyInto(radii, 0, 0, minOf(8, values.size))
        invalidate()
    }

    /** Clips to a circle (the largest that fits) instead of the radii. */
    fun setCircle(value: Boolean) {
        circle = value
        invalidate()
    }

    /** Gives [view] FrameLayout.LayoutParams of the given size, adding it when it has no parent yet, and returns it. */
    fun <T : View> addContent(view: T, width: Int, height: Int): T {
        if (view.parent == null) addView(view, LayoutParams(width, height)) else view.layoutParams = LayoutParams(width, height)
        return view
    }

    companion object {
        /** Gives [view] FrameLayout params of the given size and returns it. */
        fun <T : View> lparams(view: T, width: Int, height: Int): T = ContainerView.lparams(view, width, height)
    }

    override fun dispatchDraw(canvas: Canvas) {
        clip.reset()
        val inset = borderPaint.strokeWidth / 2
        bounds.set(inset, inset, width - inset, height - inset)
        if (circle) clip.addCircle(width / 2f, height / 2f, minOf(width, height) / 2f - inset, Path.Direction.CW)
        else clip.addRoundRect(bounds, radii, Path.Direction.CW)
        if (fillPaint.color != 0) canvas.drawPath(clip, fillPaint)
        val save = canvas.save()
        canvas.clipPath(clip)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(save)
        if (borderPaint.strokeWidth > 0f) canvas.drawPath(clip, borderPaint)
    }
}
