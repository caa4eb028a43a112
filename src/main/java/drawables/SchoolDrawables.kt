package drawables

import android.graphics.drawable.Drawable
import android.view.View
import drawable.DrawableHelper
import drawable.ShapeBuilder

// Used by the chat's file-type sheet.

/** A ripple over a rounded shape that [init] describes, for this view's background. */
fun View.rippleDrawable(init: ShapeBuilder.() -> Unit = {}): Drawable = DrawableHelper.rippleDrawable(this, init)

/** Rounds every corner of the shape by [value] pixels. */
fun ShapeBuilder.setRadius(value: Number) { radius = value }

/** Corner radii clockwise from the top-left corner (top-left, top-right, bottom-right, bottom-left). */
fun ShapeBuilder.radii(values: FloatArray) {
    topStartRadius = values[0]; topEndRadius = values[1]; bottomEndRadius = values[2]; bottomStartRadius = values[3]
}

/** The shape's shadow radius in pixels. */
var ShapeBuilder.shadow: Number
    get() = shadowRadius
    set(value) { shadowRadius = value }

/** The corner radius of the ripple's rounded shape (the page-edit type pickers' rows). */
var ShapeBuilder.rippleRadius: Number
    get() = cornerRadius
    set(value) { cornerRadius = value }
