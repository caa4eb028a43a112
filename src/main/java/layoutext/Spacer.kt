package layoutext

import android.view.View
import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView

/** An empty view added to this layout to take up room; its layout params give its size. */
fun ViewManager.spacer(init: View.() -> Unit = {}): View = ankoView(::View, 0, init)
