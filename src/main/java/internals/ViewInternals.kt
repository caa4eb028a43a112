/*
 * A second set of forwards to ContextHelper. Every member passes its arguments through unchanged,
 * so a themed child context, a ViewManager's build context and adding a view to a ViewManager or a
 * Context all work exactly as ContextHelper's members do.
 */
package internals

import android.content.Context
import android.view.View
import android.view.ViewManager

/** ContextHelper (child contexts, adding built views) under the names these callers use. */
object ViewInternals {
    @JvmStatic fun wrapContext(ctx: Context, theme: Int): Context = ContextHelper.wrapContext(ctx, theme)
    @JvmStatic fun wrap(ctx: Context, theme: Int): Context = ContextHelper.wrapContext(ctx, theme)
    @JvmStatic fun wrapContextIfNeeded(ctx: Context, theme: Int): Context = ContextHelper.wrapContext(ctx, theme)
    @JvmStatic fun contextOf(manager: ViewManager): Context = ContextHelper.contextOf(manager)
    @JvmStatic fun getContext(manager: ViewManager): Context = ContextHelper.contextOf(manager)
    /**
     * Given a ViewManager, this adds the view to that parent. The Context overload below leaves it
     * with no parent.
     */
    @JvmStatic fun addView(manager: ViewManager, view: View) = ContextHelper.addView(manager, view)
    @JvmStatic fun addView(ctx: Context, view: View) = ContextHelper.addView(ctx, view)
    @JvmStatic fun addToContext(ctx: Context, view: View) = ContextHelper.addView(ctx, view)
    @JvmStatic fun addRootView(ctx: Context, view: View) = ContextHelper.addView(ctx, view)
    @JvmStatic fun attachToContext(ctx: Context, view: View) = ContextHelper.addView(ctx, view)
    @JvmStatic fun attachRoot(ctx: Context, view: View) = ContextHelper.addView(ctx, view)
}
