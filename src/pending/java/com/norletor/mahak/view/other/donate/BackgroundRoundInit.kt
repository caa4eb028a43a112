/*
 * Gives the sheet's content column a solid fill in the background colour with 25dp rounded
 * corners, converting dp through the column's context.
 */
package com.norletor.mahak.view.other.donate

import com.norletor.mahak.R
import dimens.dpToPx
import layouts.LinearBox
import shapes.RoundDrawableSpec

class BackgroundRoundInit(private val view: LinearBox) : (RoundDrawableSpec) -> Unit {
    override fun invoke(it: RoundDrawableSpec) {
        it.setCornerRadius(view.context.dpToPx(25F))
        it.setSolidColor(R.color.background)
    }
}
