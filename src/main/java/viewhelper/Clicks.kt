package viewhelper

import android.view.View
import helpers.ViewHelper

/** Runs [handler] on a click, ignoring the quick repeats of one tap. */
fun View.singleClick(handler: (View) -> Unit) = ViewHelper.onSingleClick(this, handler)
