package design

import android.content.Context
import android.graphics.drawable.Drawable
import drawable.DrawableHelper
import drawable.ShapeBuilder

/** A ripple over the shape [init] describes (none given: a plain ripple over the view's bounds). */
fun Context.rippleDrawable(init: ShapeBuilder.() -> Unit = {}): Drawable = DrawableHelper.rippleDrawable(this, init)
