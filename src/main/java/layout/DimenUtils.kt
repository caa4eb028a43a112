/*
 * Converts dp to pixels by multiplying by the display density from the context's resources, and
 * keeps no state. Every other member runs through dpToPxFloat and then truncates, rounds or keeps
 * the product. For example, 3 dp at density 2.625 gives 7.875, which dip turns into 7 and dipRound
 * into 8.
 */
package layout

import android.content.Context
import kotlin.math.roundToInt

/**
 * Density-independent pixels to screen pixels, under the names the callers use. The Int forms cut
 * the fraction off (as Anko's dip does); the dipRound and dpToPxRounded forms round it; the Float forms keep it.
 */
object DimenUtils {

    /**
     * value.toFloat() lets an Int, Long or Double be passed. For example, 16 dp at density 2.625
     * gives 42.0.
     */
    @JvmStatic fun dpToPxFloat(context: Context, value: Number): Float = value.toFloat() * context.resources.displayMetrics.density

    /**
     * toInt truncates toward zero, so -3 dp at density 2.625 (-7.875) gives -7, where dipRound
     * gives -8.
     */
    @JvmStatic fun dip(context: Context, value: Number): Int = dpToPxFloat(context, value).toInt()
    @JvmStatic fun dp(context: Context, value: Number): Int = dip(context, value)
    @JvmStatic fun dpToPx(context: Context, value: Number): Int = dip(context, value)
    @JvmStatic fun toPx(context: Context, value: Number): Int = dip(context, value)
    @JvmStatic fun dpInt(context: Context, value: Number): Int = dip(context, value)
    @JvmStatic fun dimenPx(context: Context, value: Number): Int = dip(context, value)
    @JvmStatic fun dipToPixels(context: Context, value: Number): Int = dip(context, value)
    @JvmStatic fun dipOf(context: Context, value: Number): Int = dip(context, value)
    /**
     * Returns an Int truncated as dip does, not a Float.
     */
    @JvmStatic fun dpFloatSigned(context: Context, value: Number): Int = dip(context, value)
    /**
     * roundToInt rounds half away from zero and throws IllegalArgumentException if the product is
     * NaN, for example when a NaN Double is passed.
     */
    @JvmStatic fun dipRound(context: Context, value: Number): Int = dpToPxFloat(context, value).roundToInt()
    @JvmStatic fun dpToPxRounded(context: Context, value: Number): Int = dipRound(context, value)

    /**
     * Every Float name returns the unrounded product unchanged, for example 7.875 for 3 dp at
     * density 2.625.
     */
    @JvmStatic fun dpFloat(context: Context, value: Number): Float = dpToPxFloat(context, value)
    @JvmStatic fun dipF(context: Context, value: Number): Float = dpToPxFloat(context, value)
    @JvmStatic fun dipFloat(context: Context, value: Number): Float = dpToPxFloat(context, value)
    @JvmStatic fun dpToPxF(context: Context, value: Number): Float = dpToPxFloat(context, value)
    @JvmStatic fun toPxFloat(context: Context, value: Number): Float = dpToPxFloat(context, value)
    @JvmStatic fun toPxF(context: Context, value: Number): Float = dpToPxFloat(context, value)
    @JvmStatic fun dpF(context: Context, value: Number): Float = dpToPxFloat(context, value)
    @JvmStatic fun dipOfFloat(context: Context, value: Number): Float = dpToPxFloat(context, value)
    @JvmStatic fun dipToFloat(context: Context, value: Number): Float = dpToPxFloat(context, value)
    @JvmStatic fun dipAsFloat(context: Context, value: Number): Float = dpToPxFloat(context, value)
    @JvmStatic fun dpToFloat(context: Context, value: Number): Float = dpToPxFloat(context, value)
}
