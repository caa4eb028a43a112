package ext

import android.content.Context
import android.view.View
import helpers.ColorHelper
import helpers.ViewHelper
import util.Dimens

/** The color of resource [colorRes] in this view's theme. */
fun View.resolveColor(colorRes: Int): Int = ColorHelper.resolveColor(this, colorRes)

/** This many seconds as the clock text the lists show ("1:05"). */
fun Long.formatDuration(): String = Dimens.formatDuration(this * 1000)

/** The drawable resource named [name] (as "flag_ir"), 0 when there is none. */
fun Context.findResourceId(name: String): Int = resources.getIdentifier(name, "drawable", packageName)

/** Runs [handler] on each click (tap) of this view. */
fun View.onTouchClick(handler: (View) -> Unit) = ViewHelper.onClick(this, handler)
