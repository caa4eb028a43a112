package util

import android.view.View
import android.view.ViewGroup
import base.BaseItemView
import helpers.ViewHelper

/** Adds [ui]'s view to this layout and hands [ui] back. */
fun <T : BaseItemView> ViewGroup.include(ui: T): T = ViewHelper.includeUI(this, ui)

/** Runs [action] on each click of this view. */
fun View.onViewClick(action: (View) -> Unit) = setOnClickListener { action(it) }
