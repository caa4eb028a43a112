package internals

import android.content.Context
import android.view.View
import android.view.ViewManager
import org.jetbrains.anko.internals.AnkoInternals

/**
 * The plumbing of the code-built views, under the names the callers use: the context a child is
 * built with, and adding a built view to its parent (a ViewGroup or an AnkoContext) or to a context.
 */
object ContextHelper {

    /** [ctx] itself for theme 0, else [ctx] wrapped in that theme. */
    @JvmStatic fun wrapContext(ctx: Context, theme: Int): Context = AnkoInternals.wrapContextIfNeeded(ctx, theme)
    @JvmStatic fun wrap(ctx: Context, theme: Int): Context = wrapContext(ctx, theme)
    @JvmStatic fun wrapContextIfNeeded(ctx: Context, theme: Int): Context = wrapContext(ctx, theme)
    @JvmStatic fun themedContext(ctx: Context, theme: Int): Context = wrapContext(ctx, theme)
    @JvmStatic fun themed(ctx: Context, theme: Int): Context = wrapContext(ctx, theme)
    @JvmStatic fun create(ctx: Context, theme: Int): Context = wrapContext(ctx, theme)
    @JvmStatic fun createChildContext(ctx: Context, theme: Int): Context = wrapContext(ctx, theme)

    /** The context the children of [manager] are built with. */
    @JvmStatic fun contextOf(manager: ViewManager): Context = AnkoInternals.getContext(manager)
    @JvmStatic fun getContext(manager: ViewManager): Context = contextOf(manager)
    @JvmStatic fun viewContext(manager: ViewManager): Context = contextOf(manager)

    /** Adds [view] to [manager]: a ViewGroup takes it as a child, an AnkoContext keeps it. */
    @JvmStatic fun addView(manager: ViewManager, view: View) = AnkoInternals.addView(manager, view)
    @JvmStatic fun addChild(manager: ViewManager, view: View) = addView(manager, view)
    @JvmStatic fun addToParent(manager: ViewManager, view: View) = addView(manager, view)
    @JvmStatic fun add(manager: ViewManager, view: View) = addView(manager, view)

    /** Ends building a view straight from a context: the view gets no parent. */
    @JvmStatic fun addView(ctx: Context, view: View) = AnkoInternals.addView(ctx, view)
    @JvmStatic fun addToContext(ctx: Context, view: View) = addView(ctx, view)
    @JvmStatic fun attachToContext(ctx: Context, view: View) = addView(ctx, view)
    @JvmStatic fun attach(ctx: Context, view: View) = addView(ctx, view)
    @JvmStatic fun attachTo(ctx: Context, view: View) = addView(ctx, view)
    @JvmStatic fun attachView(ctx: Context, view: View) = addView(ctx, view)
    @JvmStatic fun attachRoot(ctx: Context, view: View) = addView(ctx, view)
    @JvmStatic fun addRootView(ctx: Context, view: View) = addView(ctx, view)
    @JvmStatic fun addViewToContext(ctx: Context, view: View) = addView(ctx, view)
    @JvmStatic fun addRoot(ctx: Context, view: View) = addView(ctx, view)
    @JvmStatic fun addToActivity(ctx: Context, view: View) = addView(ctx, view)
    @JvmStatic fun bindView(ctx: Context, view: View) = addView(ctx, view)
    @JvmStatic fun bind(ctx: Context, view: View) = addView(ctx, view)
    @JvmStatic fun bindContext(ctx: Context, view: View) = addView(ctx, view)
    @JvmStatic fun onViewCreated(ctx: Context, view: View) = addView(ctx, view)
    @JvmStatic fun finishView(ctx: Context, view: View) = addView(ctx, view)
    @JvmStatic fun initView(ctx: Context, view: View) = addView(ctx, view)
    @JvmStatic fun setupRoot(ctx: Context, view: View) = addView(ctx, view)
    @JvmStatic fun inflateInto(ctx: Context, view: View) = addView(ctx, view)
    @JvmStatic fun setContentView(ctx: Context, view: View) = addView(ctx, view)
}
