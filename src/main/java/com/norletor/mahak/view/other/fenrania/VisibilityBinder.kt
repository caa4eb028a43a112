/*
 * Shows the frame layout when the flag is true and sets it GONE when false, with no animation.
 */
package com.norletor.mahak.view.other.fenrania

import android.view.View
import org.jetbrains.anko._FrameLayout

class VisibilityBinder(val view: _FrameLayout) : (Boolean, Boolean) -> Unit {
    override fun invoke(old: Boolean, selected: Boolean) {
        view.visibility = if (selected) View.VISIBLE else View.GONE
    }
}
