package viewdslcore

import android.content.Context
import android.view.View
import android.view.ViewManager
import org.jetbrains.anko.internals.AnkoInternals

/** The Anko internals under the names the viewdsl rows use (see AnkoInternals). */
object ViewDslSupport {
    fun wrapContext(ctx: Context, theme: Int): Context = AnkoInternals.wrapContextIfNeeded(ctx, theme)

    fun contextOf(manager: ViewManager): Context = AnkoInternals.getContext(manager)

    fun <T : View> addChild(manager: ViewManager, view: T) = AnkoInternals.addView(manager, view)

    /** A root built straight from [ctx] is done: it is handed to the context as Anko does. */
    fun <T : View> onViewCreated(ctx: Context, view: T) = AnkoInternals.addView(ctx, view)
}
