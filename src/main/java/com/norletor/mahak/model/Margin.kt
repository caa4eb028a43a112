/*
 * Holds four pixel margins parsed from a "top,right,bottom,left" dp string through DpConverter,
 * and copies them onto a view's MarginLayoutParams. toMargin falls back to the default string when
 * the input is null or empty.
 */
package com.norletor.mahak.model

import android.content.Context
import android.view.ViewGroup
import dimens.DpConverter

data class Margin(
    var top: Int,
    var right: Int,
    var bottom: Int,
    var left: Int,
) {
    fun horizontal(): Int {
        return left + right
    }

    fun vertical(): Int {
        return top + bottom
    }

    fun setLayoutMargin(params: ViewGroup.MarginLayoutParams){
        params.topMargin = top
        // Right and left are written as end and start, so they trade sides in right-to-left
        // layouts.
        params.marginEnd = right
        params.bottomMargin = bottom
        params.marginStart = left
    }

    companion object {
        fun toMargin(
            context: Context,
            margin: String?,
            default: String = "0,0,0,0"
        ): Margin {
            return if (margin.isNullOrEmpty()) {
                toMargin(context, default)
            }else{
                toMargin(context, margin)
            }
        }

        // Parses "top,right,bottom,left" and converts each value with the context's density.
        private fun toMargin(context: Context, margin:String) : Margin {
            // toInt throws on spaces or non-numeric parts, and fewer than four parts makes the
            // indexing below throw; extra parts are ignored.
            val values = margin.split(",").map { it.toInt() }

            return Margin(
                DpConverter.dpToPx(context, values[0]),
                DpConverter.dpToPx(context, values[1]),
                DpConverter.dpToPx(context, values[2]),
                DpConverter.dpToPx(context, values[3])
            )
        }
    }
}
