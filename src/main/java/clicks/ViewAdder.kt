/*
 * All eight click names pass straight to ViewHelper.onClick, and all four include names pass to
 * ViewHelper.includeUI. They differ only in name, so behaviour is changed in ViewHelper, not here.
 */
package clicks

import android.view.View
import android.view.ViewGroup
import base.BaseItemView
import helpers.ViewHelper

/** Click handlers and UI inclusion (see helpers.ViewHelper) under the names these callers use. */
object ViewAdder {
    @JvmStatic fun onClick(view: View, handler: (View) -> Unit) = ViewHelper.onClick(view, handler)
    @JvmStatic fun setOnClick(view: View, handler: (View) -> Unit) = ViewHelper.onClick(view, handler)
    @JvmStatic fun setClickAction(view: View, handler: (View) -> Unit) = ViewHelper.onClick(view, handler)
    @JvmStatic fun onTap(view: View, handler: (View) -> Unit) = ViewHelper.onClick(view, handler)
    /**
     * Despite its name, this is a plain view click: the handler gets the clicked View, with no
     * item or position.
     */
    @JvmStatic fun onItemClick(view: View, handler: (View) -> Unit) = ViewHelper.onClick(view, handler)
    @JvmStatic fun setClickHandler(view: View, handler: (View) -> Unit) = ViewHelper.onClick(view, handler)
    @JvmStatic fun setClickListener(view: View, handler: (View) -> Unit) = ViewHelper.onClick(view, handler)
    @JvmStatic fun onClickAction(view: View, handler: (View) -> Unit) = ViewHelper.onClick(view, handler)

    /**
     * Only this include name accepts init for the child's margin layout params, and it defaults to
     * doing nothing.
     */
    @JvmStatic fun <T : BaseItemView> includeUI(parent: ViewGroup, ui: T, init: ViewGroup.MarginLayoutParams.() -> Unit = {}): T =
        ViewHelper.includeUI(parent, ui, init)
    /**
     * This and the next two include names pass no init, so ViewHelper.includeUI's own default
     * applies.
     */
    @JvmStatic fun <T : BaseItemView> addUI(parent: ViewGroup, ui: T): T = ViewHelper.includeUI(parent, ui)
    @JvmStatic fun <T : BaseItemView> addUi(parent: ViewGroup, ui: T): T = ViewHelper.includeUI(parent, ui)
    @JvmStatic fun <T : BaseItemView> addToolbar(parent: ViewGroup, ui: T): T = ViewHelper.includeUI(parent, ui)
}
