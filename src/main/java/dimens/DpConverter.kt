package dimens

import android.content.Context
import android.graphics.Color
import helpers.ColorHelper
import layout.DimenUtils

/**
 * Density-independent pixels to screen pixels (as DimenUtils) and color parsing, under the names
 * the callers use.
 */
object DpConverter {

    @JvmStatic fun dp(context: Context, value: Number): Int = DimenUtils.dip(context, value)
    @JvmStatic fun dip(context: Context, value: Number): Int = DimenUtils.dip(context, value)
    @JvmStatic fun dpToPx(context: Context, value: Number): Int = DimenUtils.dip(context, value)
    @JvmStatic fun toPx(context: Context, value: Number): Int = DimenUtils.dip(context, value)
    @JvmStatic fun toPixels(context: Context, value: Number): Int = DimenUtils.dip(context, value)
    @JvmStatic fun dpInt(context: Context, value: Number): Int = DimenUtils.dip(context, value)
    @JvmStatic fun dpToPxRounded(context: Context, value: Number): Int = DimenUtils.dipRound(context, value)

    @JvmStatic fun dipFloat(context: Context, value: Number): Float = DimenUtils.dpToPxFloat(context, value)
    @JvmStatic fun dpFloat(context: Context, value: Number): Float = DimenUtils.dpToPxFloat(context, value)
    @JvmStatic fun dpToPxFloat(context: Context, value: Number): Float = DimenUtils.dpToPxFloat(context, value)
    @JvmStatic fun toPxFloat(context: Context, value: Number): Float = DimenUtils.dpToPxFloat(context, value)
    @JvmStatic fun dpf(context: Context, value: Number): Float = DimenUtils.dpToPxFloat(context, value)
    @JvmStatic fun dpToPxExact(context: Context, value: Number): Float = DimenUtils.dpToPxFloat(context, value)
    @JvmStatic fun dpToPxF(context: Context, value: Number): Float = DimenUtils.dpToPxFloat(context, value)
    @JvmStatic fun dipF(context: Context, value: Number): Float = DimenUtils.dpToPxFloat(context, value)
    @JvmStatic fun dpF(context: Context, value: Number): Float = DimenUtils.dpToPxFloat(context, value)

    /** [html] ("#RRGGBB", "#AARRGGBB" or a color name) as a color, or [default] when it is null or unreadable. */
    @JvmStatic fun parseColor(default: Int, html: String?): Int = parseColorOrNull(html) ?: default

    @JvmStatic fun parseColorOrNull(html: String?): Int? =
        if (html.isNullOrBlank()) null else runCatching { Color.parseColor(html.trim()) }.getOrNull()

    /** The color a theme attribute (or color resource) stands for in [context]'s theme. */
    @JvmStatic fun resolveThemeColor(context: Context, attr: Int): Int = ColorHelper.getColor(context, attr)
}
