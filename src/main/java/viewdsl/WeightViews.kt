package viewdsl

import android.view.View
import android.view.ViewManager
import org.jetbrains.anko.view

/** An empty view added to this layout, to be given a weight that takes the free space. */
fun ViewManager.weightView(): View = view()
