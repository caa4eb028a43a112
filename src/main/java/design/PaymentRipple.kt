package design

import android.graphics.drawable.Drawable
import android.view.View
import app.base.ui.RippleDrawables

// Written for the payment screens, from their callers.

/** The theme's touch ripple over this view's bounds. */
fun View.createViewRippleDrawable(): Drawable = RippleDrawables.createViewRippleDrawable(this)
