/*
 * A FrameLayout that sets match-parent width and height params on itself when constructed, filling
 * its parent unless they are replaced.
 */
package com.norletor.mahak.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

class LayoutSeen(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    init {
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
