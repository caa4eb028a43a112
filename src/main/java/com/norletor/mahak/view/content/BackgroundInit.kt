/*
 * Sets up a round-drawable builder with a fixed color resource and a 20 dp corner radius,
 * converted to pixels with the container's density.
 */
package com.norletor.mahak.view.content

import com.norletor.mahak.R
import drawable.ShapeBuilder as RoundDrawableBuilder
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip

class BackgroundInit (
    private val container: _LinearLayout
) : (RoundDrawableBuilder) -> Unit {

    override fun invoke(builder: RoundDrawableBuilder) {
        builder.setColorRes(R.color.button_author_state_color)
        builder.setCornerRadius(container.dip(20F))
    }

}
