package widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An ImageView whose picture is clipped to rounded corners (or to a circle). */
open class RoundImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /** Corner radii in pixels, clockwise from the top-left: x and y of each corner. */
    private val radii = FloatArray(8)
    private val clip = Path()
    private val bounds = RectF()

    /** One radius for every corner. */
    var radius: Number
        get() = radii[0]
        set(value) {
            radii.fill(value.toFloat())
            invalidate()
        }

    /** Clipped to a circle (the largest that fits) instead of the radii. */
    var isCircle: Boolean = false
        set(value) {
            field = value
            invalidate()
        }
    var circle: Boolean
        @JvmName("getCircleAlias") get() = isCircle
        @JvmName("setCircleAlias") set(value) { isCircle = value }

    @JvmName("setCircleTo") fun setCircle(value: Boolean) { isCircle = value }
    @JvmName("setRadiusTo") fun setRadius(value: Number) { radius = value }

    /** Eight radii, clockwise from the top-left: x and y of each corner. */
    fun setRadiuses(values: FloatArray) {
        values.copyInto(radii, 0, 0, minOf(8, values.size))
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (!isCircle && radii.all { it == 0f }) return super.onDraw(canvas)
        clip.reset()
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        if (isCircle) clip.addCircle(width / 2f, height / 2f, minOf(width, height) / 2f, Path.Direction.CW)
        else clip.addRoundRect(bounds, radii, Path.Direction.CW)
        val save = canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
    }
}
