package layoutext

import android.view.View
import android.view.ViewManager
import android.view.ViewGroup

/** Adds an empty view to this layout (to be given a size or weight) and returns it. */
fun ViewManager.spacer(): View {
    val view = View((this as ViewGroup).context)
    addView(view, ViewGroup.LayoutParams(0, 0))
    return view
}
