/*
 * Styles a preset amount chip's rounded background with 8dp corners, a 1.5dp stroke in the primary
 * text colour and a fill from a colour state list, converting dp through the view's context.
 */
package com.norletor.mahak.view.other.donate

import android.widget.TextView
import com.norletor.mahak.R
import dimens.dpToPx
import shapes.RoundDrawableSpec

class AmountItemBackground(private val view: TextView) : (RoundDrawableSpec) -> Unit {
    override fun invoke(it: RoundDrawableSpec) {
        it.setCornerRadius(view.context.dpToPx(8F))
        it.strokeWidth = view.context.dpToPx(1.5F)
        it.setStrokeColor(R.color.textPrimaryColor)
        it.setSolidColorList(R.color.bg_item_state_color)
    }
}
