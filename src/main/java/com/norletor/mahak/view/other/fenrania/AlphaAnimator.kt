/*
 * Fades the view to half opacity when selected, making it visible before the fade starts, or to
 * fully transparent and then gone when deselected; the old flag is ignored.
 */
package com.norletor.mahak.view.other.fenrania

import android.view.View

class AlphaAnimator(val view: View) : (Boolean, Boolean) -> Unit {
    override fun invoke(old: Boolean, selected: Boolean) {
        if (selected) {
            view.animate().alpha(0.5f).withStartAction {
                view.visibility = View.VISIBLE
            }
        } else {
            view.animate().alpha(0f).withEndAction {
                view.visibility = View.GONE
            }
        }
    }
}
