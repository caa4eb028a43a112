package viewdsl

import android.content.Context
import android.view.View
import layout.DimenUtils

/** [value] density-independent pixels as screen pixels, keeping the fraction. */
fun Context.dipFloat(value: Number): Float = DimenUtils.dpToPxFloat(this, value)

fun Context.dipAsFloat(value: Number): Float = dipFloat(value)

fun View.dipFloat(value: Number): Float = context.dipFloat(value)
