package dimens

import android.content.Context

// Written for the school part (the chat editor), from its callers.

/** [value] dp in screen pixels, keeping the fraction. */
fun Context.dipToPx(value: Float): Float = value * resources.displayMetrics.density
