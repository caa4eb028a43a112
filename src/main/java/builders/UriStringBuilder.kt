/*
 * Each of the sixteen functions ends in createView, the only one that calls ViewUtils.createChild;
 * the other fifteen just pass their arguments on, so they all behave the same whatever their names
 * suggest. @JvmStatic lets Java callers reach them as static methods on UriStringBuilder.
 */
package builders

import android.content.Context
import android.view.View
import android.view.ViewManager
import base.ViewUtils

/**
 * Builds a child view with a factory on the parent's context (in the given theme unless 0), adds it
 * to the parent and returns it, under the names the callers use (see base.ViewUtils.createChild).
 */
object UriStringBuilder {
    /**
     * The factory gets the parent's context, wrapped in theme when theme is nonzero. The built
     * view is then added to parent before it is returned, so a factory that attached the view
     * itself would see it added a second time.
     */
    @JvmStatic fun <T : View> createView(parent: ViewManager, theme: Int, factory: (Context) -> T): T = ViewUtils.createChild(parent, theme, factory)
    /**
     * This alias, like every one below it, only forwards to createView, so changing createView
     * changes all of them at once.
     */
    @JvmStatic fun <T : View> createChild(parent: ViewManager, theme: Int, factory: (Context) -> T): T = createView(parent, theme, factory)
    @JvmStatic fun <T : View> newChild(parent: ViewManager, theme: Int, factory: (Context) -> T): T = createView(parent, theme, factory)
    @JvmStatic fun <T : View> createInLinear(parent: ViewManager, theme: Int, factory: (Context) -> T): T = createView(parent, theme, factory)
    @JvmStatic fun <T : View> createTextView(parent: ViewManager, theme: Int, factory: (Context) -> T): T = createView(parent, theme, factory)
    @JvmStatic fun <T : View> createWidget(parent: ViewManager, theme: Int, factory: (Context) -> T): T = createView(parent, theme, factory)
    @JvmStatic fun <T : View> create(parent: ViewManager, theme: Int, factory: (Context) -> T): T = createView(parent, theme, factory)
    /**
     * inflate reads no layout resource: like the rest, it runs the factory and adds whatever view
     * that returns.
     */
    @JvmStatic fun <T : View> inflate(parent: ViewManager, theme: Int, factory: (Context) -> T): T = createView(parent, theme, factory)
    @JvmStatic fun <T : View> newView(parent: ViewManager, theme: Int, factory: (Context) -> T): T = createView(parent, theme, factory)
    @JvmStatic fun <T : View> createPlainView(parent: ViewManager, theme: Int, factory: (Context) -> T): T = createView(parent, theme, factory)
    @JvmStatic fun <T : View> createInFrame(parent: ViewManager, theme: Int, factory: (Context) -> T): T = createView(parent, theme, factory)
    @JvmStatic fun <T : View> createLayout(parent: ViewManager, theme: Int, factory: (Context) -> T): T = createView(parent, theme, factory)
    @JvmStatic fun <T : View> createViewChild(parent: ViewManager, theme: Int, factory: (Context) -> T): T = createView(parent, theme, factory)
    @JvmStatic fun <T : View> createChildLayout(parent: ViewManager, theme: Int, factory: (Context) -> T): T = createView(parent, theme, factory)
    @JvmStatic fun <T : View> createChildText(parent: ViewManager, theme: Int, factory: (Context) -> T): T = createView(parent, theme, factory)
    @JvmStatic fun <T : View> createBareView(parent: ViewManager, theme: Int, factory: (Context) -> T): T = createView(parent, theme, factory)
}
