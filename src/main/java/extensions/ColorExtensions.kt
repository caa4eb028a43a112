package extensions

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import helpers.ViewHelper

/** The color of resource [colorRes] in this context's theme. */
fun Context.getColorCompat(colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

fun View.getColorCompat(colorRes: Int): Int = context.getColorCompat(colorRes)

/** Runs [handler] on each click of this item view. */
fun View.setOnItemClick(handler: (View) -> Unit) = ViewHelper.onClick(this, handler)
