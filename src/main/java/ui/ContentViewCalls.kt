package ui

import android.content.Context
import app.base.ui.RippleDrawables
import drawable.ShapeBuilder

// View helpers the content screens call.

/** A rounded, stroked touch background; [init] may change its shape. */
fun Context.roundStrokeDrawable(init: ShapeBuilder.() -> Unit = {}) = RippleDrawables.roundStrokeDrawable(this, init)
