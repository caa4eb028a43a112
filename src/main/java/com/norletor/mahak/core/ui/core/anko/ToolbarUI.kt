/*
 * Base toolbar view that fades an optional shadow view in or out. shadowView falls back to
 * getShadowView, which returns null, so a subclass that overrides neither gets no animation but
 * still flips the flag. setShadowVisible only forwards to shown, whose setter runs a 100 ms alpha
 * animation to 1 or 0 and only does so when the state really changes.
 */
package com.norletor.mahak.core.ui.core.anko

import android.content.Context
import android.view.View
import base.MembersView

abstract class ToolbarUI(context: Context?) : MembersView(context) {

    open fun shadowView(): View? = getShadowView()
    open fun getShadowView(): View? = null
    fun setShadowVisible(visible: Boolean) { shown = visible }

    /**
     * Starts false. Each branch checks the backing field first, so setting the same value twice
     * starts no second animation, and field is updated before the animation begins.
     */
    var shown: Boolean = false
        set(displayed) {
            if (displayed) {
                if (!field) {
                    field = true
                    shadowView()?.animate()?.alpha(1F)?.setDuration(100)?.start()
                }
            } else {
                if (field) {
                    field = false
                    shadowView()?.animate()?.alpha(0F)?.setDuration(100)?.start()
                }
            }
        }
}
