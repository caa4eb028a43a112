package com.norletor.mahak.view.content

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewManager
import base.ViewUtils
import layout.DimenUtils

/**
 * Sizes and child views of the code-built content screens, under the names the callers use. The
 * String argument names the value being read (as the callers pass it) and is not used.
 */
object ContentDimens {
    @JvmStatic fun dip(view: View, name: String, value: Number): Int = DimenUtils.dip(view.context, value)
    @JvmStatic fun dp(view: View, name: String, value: Number): Int = DimenUtils.dip(view.context, value)
    @JvmStatic fun viewDip(view: View, name: String, value: Number): Int = DimenUtils.dip(view.context, value)
    @JvmStatic fun displayMetrics(context: Context, name: String): DisplayMetrics = context.resources.displayMetrics

    @JvmStatic fun <T : View> createView(parent: ViewManager, theme: Int, factory: (Context) -> T): T = ViewUtils.createChild(parent, theme, factory)
    @JvmStatic fun <T : View> createChild(parent: ViewManager, theme: Int, factory: (Context) -> T): T = ViewUtils.createChild(parent, theme, factory)
    @JvmStatic fun <T : View> inflateChild(parent: ViewManager, theme: Int, factory: (Context) -> T): T = ViewUtils.createChild(parent, theme, factory)
}
