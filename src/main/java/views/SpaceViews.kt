package views

import android.view.View
import android.view.ViewGroup
import android.widget.Space

// Used by the payment screens (subscription page).

object SpaceViews {
    /** Adds an empty view to [parent] (to be given a size or weight) and returns it. */
    @JvmStatic fun space(parent: ViewGroup): View = Space(parent.context).also { parent.addView(it) }
}
