/*
 * Shows or hides the held frame layout from the second flag alone, ignoring the first; hidden
 * means GONE, so the layout gives up its space.
 */
package com.norletor.mahak.view.content

import android.view.View
import org.jetbrains.anko._FrameLayout

class VisibilityListener (
    private val container: _FrameLayout
) : (Boolean, Boolean) -> Unit {

    override fun invoke(change: Boolean, isVisible: Boolean) {
        container.visibility = if(isVisible) View.VISIBLE else View.GONE
    }

}
