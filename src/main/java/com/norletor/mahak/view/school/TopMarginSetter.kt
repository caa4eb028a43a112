/*
 * A reusable function object that writes one fixed top margin into any FrameLayout.LayoutParams it
 * is applied to.
 */
package com.norletor.mahak.view.school

import android.widget.FrameLayout

class TopMarginSetter(val margin: Int) : (FrameLayout.LayoutParams) -> Unit {
    override fun invoke(it: FrameLayout.LayoutParams) {
        it.topMargin = margin
    }
}
