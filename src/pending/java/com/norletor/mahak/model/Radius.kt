/*
 * Turns a comma-separated corner spec in dp into pixel radii for top-left, top-right, bottom-right
 * and bottom-left. It can also export them as float arrays of 4 or 8 values. The public toRadius
 * falls back to the default spec when the input is null or empty, and the private overload does
 * the parsing. The 8-value form repeats each corner as a pair.
 */
package com.norletor.mahak.model

import android.content.Context
import dimens.dpToPx
import extensions.toPx

@Suppress("MemberVisibilityCanBePrivate")
data class Radius(
    val tl: Float,
    val tr: Float,
    val br: Float,
    val bl: Float
){
    companion object{
        fun toRadius(context: Context, radius: String?, default: String = "0"): Radius {
            return if (radius.isNullOrEmpty()) {
                // If the default is also empty, parsing it throws, because an empty string is not
                // a float.
                toRadius(context, default)
            } else {
                toRadius(context, radius)
            }
        }

        private fun toRadius(context: Context, radius: String): Radius {
            val sep = ","
            // Any piece that is not a number throws NumberFormatException. split always yields at
            // least one piece.
            val radiusList = radius.split(sep).map { it.toFloat() }

            return when (radiusList.size) {
                1 -> {
                    val r = radiusList.first()
                    Radius(
                        tl = context.dpToPx(r),
                        tr = context.dpToPx(r),
                        br = context.dpToPx(r),
                        bl = context.dpToPx(r)
                    )
                }

                // Two values round only the top corners. For example, "8,4" gives tl as 8dp and tr
                // as 4dp in pixels, with both bottom corners square.
                2 -> {
                    Radius(
                        tl = context.dpToPx(radiusList[0]),
                        tr = context.dpToPx(radiusList[1]),
                        br = 0f,
                        bl = 0f
                    )
                }

                // Three values leave only the bottom-left corner at 0.
                3 -> {
                    Radius(
                        tl = context.dpToPx(radiusList[0]),
                        tr = context.dpToPx(radiusList[1]),
                        br = context.dpToPx(radiusList[2]),
                        bl = 0f
                    )
                }

                else -> {
                    // Four or more values take the first four in order and ignore the rest.
                    Radius(
                        tl = context.dpToPx(radiusList[0]),
                        tr = context.dpToPx(radiusList[1]),
                        br = context.dpToPx(radiusList[2]),
                        bl = context.dpToPx(radiusList[3])
                    )
                }
            }
        }
        /**
         * Takes a radius already in the caller's unit and applies no dp conversion.
         */
        fun toFloatArray8(r:Float):FloatArray{
            return floatArrayOf(
                r,r,
                r,r,
                r,r,
                r,r
            )
        }
    }


    fun isCircle():Boolean{
        // Counts as a circle only when all four corners are equal and at least 50F.toPx().
        return tl==tr && tl==br && tl==bl && tl>=50F.toPx()
    }

    fun toFloatArray():FloatArray{
        return floatArrayOf(
            tl,tr,br,bl
        )
    }

    fun toFloatArray8():FloatArray{
        // Each corner is written twice, in the order tl, tr, br, bl.
        return floatArrayOf(
            tl,tl,
            tr,tr,
            br,br,
            bl,bl
        )
    }

}
