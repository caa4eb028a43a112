/*
 * Parses a comma string of four dp values, ordered top, right, bottom, left, into pixel padding
 * and applies it to views.
 */
package com.norletor.mahak.model

import android.content.Context
import android.view.View
import dimens.DpConverter

data class Padding(val top: Int, val right: Int, val bottom: Int, val left: Int) {
    fun vertical() = top + bottom

    fun horizontal() = left + right

    /**
     * Passes left as start and right as end, so they swap in right-to-left layouts.
     */
    fun setViwePadding(view: View) =
        view.setPaddingRelative(left, top, right, bottom)

    companion object {
        private fun toPadding(context: Context, str: String): Padding {
            // Values must be integers; e.g. "4,8,4,8" gives top 4dp, right 8dp; entries past four
            // are ignored.
            val values = str.split(",").map { it.toInt() }

            return values.run {
                Padding(
                    DpConverter.toPixels(context, values[0]),
                    DpConverter.toPixels(context, values[1]),
                    DpConverter.toPixels(context, values[2]),
                    DpConverter.toPixels(context, values[3])
                )
            }
        }

        fun toPadding(context: Context, padding: String?, default: String = "0,0,0,0"): Padding {
            return if (padding.isNullOrEmpty()) toPadding(context, default) else toPadding(context, padding)
        }
    }
}
