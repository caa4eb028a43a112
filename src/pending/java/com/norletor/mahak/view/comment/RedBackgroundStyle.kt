/*
 * Styles a round drawable spec as a solid red oval, used for the recording dot.
 */
package com.norletor.mahak.view.comment

import android.graphics.Color
import shapes.RoundDrawableSpec

object RedBackgroundStyle : (RoundDrawableSpec) -> Unit {
    override fun invoke(drawable: RoundDrawableSpec) {
        drawable.color = Color.RED
        drawable.isOval = true
    }
}
