package dimens

import android.content.Context
import android.content.res.Resources
import android.view.View
import layout.DimenUtils

// Density-independent pixels to screen pixels as extensions, under the names the callers import:
// a whole number gives whole pixels, a fraction keeps the fraction.

fun Context.dp(value: Int): Int = DimenUtils.dip(this, value)

fun Context.dp(value: Float): Float = DimenUtils.dpToPxFloat(this, value)

fun View.dp(value: Int): Int = context.dp(value)

fun View.dp(value: Float): Float = context.dp(value)

fun Context.dpToPx(value: Int): Int = dp(value)

fun Context.dpToPx(value: Float): Float = dp(value)

@JvmName("dpToPxOf")
fun dpToPx(context: Context, value: Int): Int = context.dp(value)

@JvmName("dpToPxOf")
fun dpToPx(context: Context, value: Float): Float = context.dp(value)

fun Context.dpFloat(value: Number): Float = DimenUtils.dpToPxFloat(this, value)

/** This many dp in pixels of the device's display. */
val Number.dpFloat: Float get() = toFloat() * Resources.getSystem().displayMetrics.density

/** This many dp in whole pixels of the device's display. */
val Int.dp: Int get() = (this * Resources.getSystem().displayMetrics.density).toInt()
