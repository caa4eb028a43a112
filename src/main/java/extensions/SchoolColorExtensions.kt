package extensions

import android.graphics.Color

/**
 * Parses a color string such as "#RRGGBB" or "#AARRGGBB"; null when the text is no color.
 */
fun String.toColorIntOrNull(): Int? = try {
    Color.parseColor(this)
} catch (e: IllegalArgumentException) {
    null
}

/** The colour resource [res] in this view's theme (used by the chat editor). */
fun android.view.View.getColorFromRes(res: Int): Int = context.getColor(res)
