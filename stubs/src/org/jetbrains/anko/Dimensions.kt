// Stands in for the Anko library (org.jetbrains.anko), which is not served by any registry.
// Written from the calls this project makes; only the members it uses.
package org.jetbrains.anko

import android.content.Context
import android.util.TypedValue
import android.view.View

/** [value] density-independent pixels in whole pixels (cut, not rounded). */
fun Context.dip(value: Int): Int = dip(value.toFloat())

fun Context.dip(value: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

/** [value] scaled pixels (density and the user's font scale) in whole pixels. */
fun Context.sp(value: Int): Int = sp(value.toFloat())

fun Context.sp(value: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, resources.displayMetrics).toInt()

/** [px] pixels in density-independent pixels. */
fun Context.px2dip(px: Int): Float = px.toFloat() / resources.displayMetrics.density

/** A dimension resource in whole pixels. */
fun Context.dimen(resource: Int): Int = resources.getDimensionPixelSize(resource)

fun View.dip(value: Int): Int = context.dip(value)

fun View.dip(value: Float): Int = context.dip(value)

fun View.sp(value: Int): Int = context.sp(value)

fun View.sp(value: Float): Int = context.sp(value)

fun View.px2dip(px: Int): Float = context.px2dip(px)
