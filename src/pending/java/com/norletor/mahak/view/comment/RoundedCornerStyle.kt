/*
 * Fills a round drawable spec with white and passes the given radius four times to setCornerRadii;
 * the input box uses it with 8 dp.
 */
package com.norletor.mahak.view.comment

import android.graphics.Color
import shapes.RoundDrawableSpec

class RoundedCornerStyle(
    private val cornerRadius: Float
) : (RoundDrawableSpec) -> Unit {

    override fun invoke(drawable: RoundDrawableSpec) {
        drawable.color = Color.WHITE

        drawable.setCornerRadii(floatArrayOf(
            cornerRadius,
            cornerRadius,
            cornerRadius,
            cornerRadius
        ))
    }
}
