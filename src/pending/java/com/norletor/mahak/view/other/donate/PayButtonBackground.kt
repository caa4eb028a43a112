/*
 * Gives the pay button 8dp rounded corners and a fill from a colour state list, with no stroke,
 * unlike the chip and stepper backgrounds.
 */
package com.norletor.mahak.view.other.donate

import android.widget.TextView
import com.norletor.mahak.R
import dimens.dpToPx
import shapes.RoundDrawableSpec

class PayButtonBackground(private val view: TextView) : (RoundDrawableSpec) -> Unit {
    override fun invoke(it: RoundDrawableSpec) {
        it.setCornerRadius(view.context.dpToPx(8F))
        it.setSolidColorList(R.color.button_state_color)
    }
}
