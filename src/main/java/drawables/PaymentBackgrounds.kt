package drawables

import android.graphics.drawable.Drawable
import android.view.View
import drawable.DrawableHelper
import drawable.ShapeBuilder

// Used by the payment screens (subscription page).

/** The shape [init] describes, with the theme's touch ripple over it. */
fun View.createBackground(init: ShapeBuilder.() -> Unit): Drawable = DrawableHelper.rippleDrawable(this, init)
