package uikit

import android.view.ViewManager
import base.BaseItemView
import org.jetbrains.anko.internals.AnkoInternals

/** Adds [component]'s view to this parent (as Anko adds a child view) and returns [component]. */
fun <T : BaseItemView> ViewManager.addComponent(component: T): T {
    AnkoInternals.addView(this, component.root)
    return component
}
