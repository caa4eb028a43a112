package backgrounds

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.view.View
import drawable.ShapeBuilder
import helpers.ColorHelper

/**
 * A touch background: the shape [init] describes (see ShapeBuilder) with the theme's ripple over
 * it, kept inside the shape unless the builder was made borderless.
 */
fun Context.itemBackground(init: ShapeBuilder.() -> Unit = {}): Drawable {
    val builder = ShapeBuilder(this).apply(init)
    val shape = builder.build()
    val ripple: ColorStateList = builder.rippleColorStateList ?: ColorHelper.getColorStateList(this, android.R.attr.colorControlHighlight)
    val mask = if (builder.isBounded) ShapeBuilder(this).apply(init).apply { color = -1 }.build() else null
    return RippleDrawable(ripple, shape, mask)
}

fun View.itemBackground(init: ShapeBuilder.() -> Unit = {}): Drawable = context.itemBackground(init)
