package extensions

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import helpers.ColorHelper
import helpers.ViewHelper

/** The color of resource [colorRes] in this context's theme. */
fun Context.getColorCompat(colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

fun View.getColorCompat(colorRes: Int): Int = context.getColorCompat(colorRes)

/** Runs [handler] on each click of this item view. */
fun View.setOnItemClick(handler: (View) -> Unit) = ViewHelper.onClick(this, handler)

/** The color [id] names (a color resource, a theme attribute or a color value), see helpers.ColorHelper. */
fun Context.colorOf(id: Int): Int = ColorHelper.getColor(this, id)

fun View.colorOf(id: Int): Int = ColorHelper.getColor(this, id)

/** As colorOf, with the Context or View given first. */
fun colorOf(source: Any, id: Int): Int = ColorHelper.getColor(source, id)
