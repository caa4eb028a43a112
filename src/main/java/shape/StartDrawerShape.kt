package shape

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat

/**
 * A shape the drawer builds and recolours in place (its background, header, add-member ring and
 * donate label). Corner radii may be given as four values (top-left, top-right, bottom-right,
 * bottom-left) or as GradientDrawable's eight.
 */
class ShapeDrawable(val context: Context) : GradientDrawable() {
    private var strokePx = 0
    private var strokeColorValue = 0

    override fun setCornerRadii(radii: FloatArray?) {
        val r = radii
        super.setCornerRadii(
            if (r != null && r.size == 4) floatArrayOf(r[0], r[0], r[1], r[1], r[2], r[2], r[3], r[3]) else r
        )
    }

    fun setColorResource(res: Int) = setColor(ContextCompat.getColor(context, res))

    fun setFillColorResource(res: Int) = setColorResource(res)

    fun setStrokeWidth(px: Float) {
        strokePx = px.toInt()
        setStroke(strokePx, strokeColorValue)
    }

    fun setStrokeColorResource(res: Int) {
        strokeColorValue = ContextCompat.getColor(context, res)
        setStroke(strokePx, strokeColorValue)
    }
}

fun Context.shapeDrawable(): ShapeDrawable = ShapeDrawable(this).apply { shape = GradientDrawable.OVAL }

fun View.roundShape(init: ShapeDrawable.() -> Unit): ShapeDrawable = ShapeDrawable(context).apply(init)

fun Context.roundShape(init: ShapeDrawable.() -> Unit): ShapeDrawable = ShapeDrawable(this).apply(init)

fun View.circleShape(init: ShapeDrawable.() -> Unit): ShapeDrawable =
    ShapeDrawable(context).apply { shape = GradientDrawable.OVAL }.apply(init)
