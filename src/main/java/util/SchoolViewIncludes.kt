package util

import android.view.ViewGroup
import base.BaseItemView
import helpers.ViewHelper

/** Adds [ui]'s view to this layout and hands [ui] back. */
fun <T : BaseItemView> ViewGroup.include(ui: T): T = ViewHelper.includeUI(this, ui)
