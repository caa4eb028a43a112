package views

import android.view.ViewManager
import base.BaseItemView
import internals.ContextHelper

// Used by the content screens: adds a hand-built UI's view to a layout.

/** Adds [ui]'s view to this layout and returns [ui]. */
fun <T : BaseItemView> ViewManager.attach(ui: T): T {
    ContextHelper.addView(this, ui.getView())
    return ui
}

/** Sets the drawable resource [res] on this image view (the name the download buttons call). */
fun android.widget.ImageView.setImageResourceLower(res: Int) = setImageResource(res)
