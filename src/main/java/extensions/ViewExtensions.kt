package extensions

import android.view.View
import android.view.ViewGroup
import base.BaseItemView
import helpers.ViewHelper

/** Runs [handler] on each click of this view. */
fun View.onClick(handler: (View) -> Unit) = ViewHelper.onClick(this, handler)

/**
 * Adds [ui]'s root view to this layout with LayoutParams of its kind (keeping the size the root asks
 * for), lets [init] fill them in, and returns [ui].
 */
fun <T : BaseItemView> ViewGroup.includeUI(ui: T, init: ViewGroup.MarginLayoutParams.() -> Unit = {}): T =
    ViewHelper.includeUI(this, ui, init)
