package dimens

import android.content.Context
import layout.DimenUtils

// Written for the payment screens, from their callers.

/** [value] dp in pixels, unrounded. */
fun Context.dpf(value: Float): Float = DimenUtils.dpToPxFloat(this, value)
