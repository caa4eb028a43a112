package drawables

import android.graphics.drawable.Drawable
import android.view.View
import drawable.DrawableHelper
import drawable.ShapeBuilder

// Written for the school part (the chat's file-type sheet), from its callers.

/** A ripple over a rounded shape that [init] describes, for this view's background. */
fun View.rippleDrawable(init: ShapeBuilder.() -> Unit = {}): Drawable = DrawableHelper.rippleDrawable(this, init)

/** Rounds every corner of the shape by [value] pixels. */
fun ShapeBuilder.setRadius(value: Number) { radius = value }
