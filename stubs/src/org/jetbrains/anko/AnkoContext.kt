// Stands in for the Anko library (org.jetbrains.anko), which is not served by any registry.
// Written from the calls this project makes; only the members it uses.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

/** A ViewManager that is not a view: it holds the one view added to it, for its owner. */
interface AnkoContext<out T> : ViewManager {
    val ctx: Context
    val owner: T

    override fun updateViewLayout(view: View?, params: ViewGroup.LayoutParams?) {
        throw UnsupportedOperationException("AnkoContext can't update a view's layout")
    }

    override fun removeView(view: View?) {
        throw UnsupportedOperationException("AnkoContext can't remove a view")
    }

    companion object {
        fun create(ctx: Context, setContentView: Boolean = false): AnkoContext<Context> =
            AnkoContextImpl(ctx, ctx, setContentView)
    }
}

/** Keeps the added view; with setContentView it also becomes the owner activity's content. */
open class AnkoContextImpl<T>(
    override val ctx: Context,
    override val owner: T,
    private val setContentView: Boolean
) : AnkoContext<T> {
    private var myView: View? = null

    override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
        if (view == null) return
        check(myView == null) { "View is already set: $myView" }
        myView = view
        if (setContentView) {
            val activity = (owner as? Activity) ?: (ctx as? Activity)
                ?: throw IllegalStateException("$owner is no Activity, so it can't take a content view")
            activity.setContentView(view)
        }
    }
}
