package base

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewManager
import drawable.ShapeBuilder
import drawable.roundDrawable
import org.jetbrains.anko.internals.AnkoInternals

/** View helpers of the code-built views, under the names the callers use. */
object ViewUtils {

    @JvmStatic fun setTreeEnabled(view: View, enabled: Boolean) = BaseItemView.setTreeEnabled(view, enabled)

    /** Shows the view, or hides it without keeping its space. */
    @JvmStatic fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @JvmStatic fun roundDrawable(view: View, init: ShapeBuilder.() -> Unit): Drawable = view.roundDrawable(init)

    /** Builds a view with [factory] on [parent]'s context (in [theme] unless 0), adds it to [parent] and returns it. */
    @JvmStatic fun <T : View> createChild(parent: ViewManager, theme: Int, factory: (Context) -> T): T {
        val view = factory(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(parent), theme))
        AnkoInternals.addView(parent, view)
        return view
    }
}
