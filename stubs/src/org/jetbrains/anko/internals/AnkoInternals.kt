// Stands in for the Anko library (org.jetbrains.anko.internals), which is not served by any registry.
// Written from the calls this project makes; only the members it uses.
package org.jetbrains.anko.internals

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.AnkoContextImpl

object AnkoInternals {

    /** Adds [view] to [manager]: a ViewGroup takes it as a child, an AnkoContext keeps it. */
    fun <T : View> addView(manager: ViewManager, view: T) {
        when (manager) {
            is ViewGroup -> manager.addView(view)
            is AnkoContext<*> -> manager.addView(view, null)
            else -> throw IllegalArgumentException("$manager is the wrong parent")
        }
    }

    /** Adds a view built straight from a context: it is held by a throw-away AnkoContext. */
    fun <T : View> addView(ctx: Context, view: T) {
        AnkoContextImpl(ctx, ctx, false).addView(view, null)
    }

    /** The context new children of [manager] are built with. */
    fun getContext(manager: ViewManager): Context = when (manager) {
        is ViewGroup -> manager.context
        is AnkoContext<*> -> manager.ctx
        else -> throw IllegalArgumentException("$manager is the wrong parent")
    }

    /** [ctx] itself for theme 0, else [ctx] wrapped in that theme. */
    fun wrapContextIfNeeded(ctx: Context, theme: Int): Context =
        if (theme == 0) ctx else ContextThemeWrapper(ctx, theme)
}
