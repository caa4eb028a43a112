/*
 * Styles the plus stepper button in the same way as the minus one: 8dp corners, a 1.5dp stroke,
 * and stroke and fill from colour state lists that follow the view's state.
 */
package com.norletor.mahak.view.other.donate

import com.norletor.mahak.R
import dimens.dpToPx
import layouts.FrameBox
import shapes.RoundDrawableSpec

class PlusButtonBackground(private val view: FrameBox) : (RoundDrawableSpec) -> Unit {
    override fun invoke(it: RoundDrawableSpec) {
        it.setCornerRadius(view.context.dpToPx(8F))
        it.strokeWidth = view.context.dpToPx(1.5F)
        it.setStrokeColorList(R.color.icon_state_color)
        it.setSolidColorList(R.color.bg_item_state_color)
    }
}
