package com.norletor.mahak.view.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class LayoutSeen(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    init {
        // Fills its parent in both directions, because -1 is MATCH_PARENT.
        layoutParams = FrameLayout.LayoutParams(-1, -1)
    }
}
