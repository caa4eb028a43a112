package util

import android.view.View
import helpers.ColorHelper

// Used by the payment screens.

/** The color of the resource or theme attribute [res] in this view's theme. */
fun View.color(res: Int): Int = ColorHelper.getColor(this, res)

/** Runs [action] on each click. */
fun View.setOnTap(action: (View) -> Unit) = setOnClickListener(action)
