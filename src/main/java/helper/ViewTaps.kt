package helper

import android.view.View
import helpers.ViewHelper

/** Runs [handler] on each tap (click) of this view. */
fun View.onTap(handler: (View) -> Unit) = ViewHelper.onClick(this, handler)
