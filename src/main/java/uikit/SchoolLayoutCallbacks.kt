package uikit

import android.view.View

/** Runs [block] on this view after each layout pass that lays it out. */
fun <T : View> T.onLayout(block: T.() -> Unit) {
    addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> block() }
}
