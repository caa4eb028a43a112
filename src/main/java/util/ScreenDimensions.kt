package util

import android.content.Context
import android.util.TypedValue

// Used by the school question page: screen measures read from the theme.

object ScreenDimensions {

    /** The theme's action bar height in pixels (56dp when the theme has none). */
    fun getActionBarSize(context: Context): Int {
        val value = TypedValue()
        if (context.theme.resolveAttribute(android.R.attr.actionBarSize, value, true))
            return TypedValue.complexToDimensionPixelSize(value.data, context.resources.displayMetrics)
        return (56 * context.resources.displayMetrics.density).toInt()
    }
}
