// Stands in for the Anko library (org.jetbrains.anko.support.v4), which is not served by any registry.
// Written from the calls this project makes; only the members it uses.
package org.jetbrains.anko.support.v4

import android.content.Context
import android.view.View
import android.view.ViewManager
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.wrapContent

/** DrawerLayout whose children take DrawerLayout.LayoutParams through `lparams`. */
open class _DrawerLayout(ctx: Context) : DrawerLayout(ctx) {

    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: DrawerLayout.LayoutParams.() -> Unit = {}
    ): T {
        val layoutParams = DrawerLayout.LayoutParams(width, height)
        layoutParams.init()
        this.layoutParams = layoutParams
        return this
    }
}

/** NestedScrollView whose child takes FrameLayout.LayoutParams through `lparams`. */
open class _NestedScrollView(ctx: Context) : NestedScrollView(ctx) {

    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: FrameLayout.LayoutParams.() -> Unit = {}
    ): T {
        val layoutParams = FrameLayout.LayoutParams(width, height)
        layoutParams.init()
        this.layoutParams = layoutParams
        return this
    }
}

inline fun Context.drawerLayout(init: _DrawerLayout.() -> Unit = {}): DrawerLayout =
    ankoView(::_DrawerLayout, 0, init)

inline fun ViewManager.nestedScrollView(init: _NestedScrollView.() -> Unit = {}): NestedScrollView =
    ankoView(::_NestedScrollView, 0, init)
