package design

import android.graphics.drawable.Drawable
import android.view.View
import app.base.ui.RippleDrawables

// Used by the payment screens.

/** The theme's touch ripple over this view's bounds. */
fun View.createViewRippleDrawable(): Drawable = RippleDrawables.createViewRippleDrawable(this)
