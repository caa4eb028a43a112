package childviews

import android.content.Context
import android.view.View
import android.view.ViewManager
import base.ViewUtils

/** Builds a child view with a factory and adds it to its parent (see base.ViewUtils.createChild), under the names the callers use. */
object ChildViews {
    @JvmStatic fun <T : View> create(parent: ViewManager, theme: Int, factory: (Context) -> T): T = ViewUtils.createChild(parent, theme, factory)
    @JvmStatic fun <T : View> createChild(parent: ViewManager, theme: Int, factory: (Context) -> T): T = ViewUtils.createChild(parent, theme, factory)
    @JvmStatic fun <T : View> inFrame(parent: ViewManager, theme: Int, factory: (Context) -> T): T = ViewUtils.createChild(parent, theme, factory)
    @JvmStatic fun <T : View> inLinear(parent: ViewManager, theme: Int, factory: (Context) -> T): T = ViewUtils.createChild(parent, theme, factory)
    @JvmStatic fun <T : View> createFrameChild(parent: ViewManager, theme: Int, factory: (Context) -> T): T = ViewUtils.createChild(parent, theme, factory)
}
