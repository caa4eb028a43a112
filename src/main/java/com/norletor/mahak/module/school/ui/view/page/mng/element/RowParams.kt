package com.norletor.mahak.module.school.ui.view.page.mng.element

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

// Used by ItemElementItemUI and ItemElementServerItemUI.

/** Gives [view], already added to its parent, layout params of its parent's kind sized [width] x [height]. */
fun applyParams(view: View, width: Int, height: Int) {
    view.layoutParams = when (view.parent) {
        is LinearLayout -> LinearLayout.LayoutParams(width, height)
        is FrameLayout -> FrameLayout.LayoutParams(width, height)
        else -> ViewGroup.MarginLayoutParams(width, height)
    }
}
