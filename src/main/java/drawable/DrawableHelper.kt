package drawable

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import helpers.ColorHelper

/** A rounded-rectangle background built by [init] (see ShapeBuilder). */
fun View.roundDrawable(init: ShapeBuilder.() -> Unit): Drawable = context.roundDrawable(init)

fun Context.roundDrawable(init: ShapeBuilder.() -> Unit): Drawable = ShapeBuilder(this).apply(init).build()

/** An oval background built by [init] (see ShapeBuilder). */
fun View.circleDrawable(init: ShapeBuilder.() -> Unit): Drawable = context.circleDrawable(init)

fun Context.circleDrawable(init: ShapeBuilder.() -> Unit): Drawable = ShapeBuilder(this, true).apply(init).build()

/** Backgrounds of the code-built views, under the names the callers use; [source] is a View or a Context. */
object DrawableHelper {

    @JvmStatic fun roundDrawable(source: Any, init: ShapeBuilder.() -> Unit): Drawable = ColorHelper.contextOf(source).roundDrawable(init)
    @JvmStatic fun createShapeDrawable(source: Any, init: ShapeBuilder.() -> Unit): Drawable = roundDrawable(source, init)
    @JvmStatic fun createDrawable(source: Any, init: ShapeBuilder.() -> Unit): Drawable = roundDrawable(source, init)
    @JvmStatic fun shapeBackground(source: Any, init: ShapeBuilder.() -> Unit): Drawable = roundDrawable(source, init)

    @JvmStatic fun circleDrawable(source: Any, init: ShapeBuilder.() -> Unit): Drawable = ColorHelper.contextOf(source).circleDrawable(init)
    @JvmStatic fun circleBackground(source: Any, init: ShapeBuilder.() -> Unit): Drawable = circleDrawable(source, init)

    /** The shape of [init] with the theme's touch ripple over it, kept inside the shape. */
    @JvmStatic fun rippleDrawable(source: Any, init: ShapeBuilder.() -> Unit): Drawable = ripple(source, roundDrawable(source, init))
    @JvmStatic fun rippleCircleDrawable(source: Any, init: ShapeBuilder.() -> Unit): Drawable = ripple(source, circleDrawable(source, init))

    private fun ripple(source: Any, shape: Drawable): Drawable {
        val context = ColorHelper.contextOf(source)
        val color = ColorHelper.getColorStateList(context, android.R.attr.colorControlHighlight)
        return RippleDrawable(color, shape, shape.constantState?.newDrawable()?.mutate() ?: shape)
    }

    /** The theme's touch feedback background, bounded to the view or [borderless]. */
    @JvmStatic fun selectableBackground(source: Any, borderless: Boolean): Drawable? {
        val context = ColorHelper.contextOf(source)
        val value = TypedValue()
        val attr = if (borderless) android.R.attr.selectableItemBackgroundBorderless else android.R.attr.selectableItemBackground
        context.theme.resolveAttribute(attr, value, true)
        return ContextCompat.getDrawable(context, value.resourceId)
    }
}
