package dimens

import android.content.Context

// Used by the chat editor.

/** [value] dp in screen pixels, keeping the fraction. */
fun Context.dipToPx(value: Float): Float = value * resources.displayMetrics.density
