package drawable

import android.graphics.drawable.GradientDrawable
import android.view.View

// Used by the textbook's child download button: an oval made by ShapeBuilder that the button
// recolours later, and the builder names it sets.

/** An oval drawable as [init] sets it up (fill, stroke, shadow). */
fun View.shapeDrawable(init: ShapeBuilder.() -> Unit): GradientDrawable =
    ShapeBuilder(context, true).apply(init).build() as GradientDrawable

/** The shadow's blur radius. */
var ShapeBuilder.rr: Number
    get() = shadowRadius
    set(value) { shadowRadius = value }

/** How far the shadow falls below the shape. */
var ShapeBuilder.bottomOffset: Number
    get() = shadowOffsetY
    set(value) { shadowOffsetY = value }

fun ShapeBuilder.setStrokeWidth(px: Number) { strokeWidth = px }
