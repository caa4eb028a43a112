// Stands in for the Anko library (org.jetbrains.anko.design), which is not served by any registry.
// Written from the calls this project makes; only the members it uses.
package org.jetbrains.anko.design

import android.content.Context
import android.view.View
import android.view.ViewManager
import androidx.coordinatorlayout.widget.CoordinatorLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.wrapContent

/** CoordinatorLayout whose children take CoordinatorLayout.LayoutParams through `lparams`. */
open class _CoordinatorLayout(ctx: Context) : CoordinatorLayout(ctx) {

    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: CoordinatorLayout.LayoutParams.() -> Unit = {}
    ): T {
        val layoutParams = CoordinatorLayout.LayoutParams(width, height)
        layoutParams.init()
        this.layoutParams = layoutParams
        return this
    }
}

inline fun ViewManager.coordinatorLayout(init: _CoordinatorLayout.() -> Unit = {}): CoordinatorLayout =
    ankoView(::_CoordinatorLayout, 0, init)

inline fun Context.coordinatorLayout(init: _CoordinatorLayout.() -> Unit = {}): CoordinatorLayout =
    ankoView(::_CoordinatorLayout, 0, init)
