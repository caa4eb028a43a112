package util

import android.content.res.Resources
import android.util.TypedValue
import java.util.Locale

/** Sizes on the device's screen (no Context needed) and durations as text, under the names the callers use. */
object Dimens {

    /** [value] dp in whole pixels of the device's screen. */
    @JvmStatic fun dp(value: Number): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), Resources.getSystem().displayMetrics).toInt()
    @JvmStatic fun toPx(value: Number): Int = dp(value)
    @JvmStatic fun dpToPx(value: Number): Int = dp(value)

    /** [value] sp in whole pixels of the device's screen and font scale. */
    @JvmStatic fun sp(value: Number): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value.toFloat(), Resources.getSystem().displayMetrics).toInt()

    /** [millis] as "m:ss", or "h:mm:ss" from an hour up; a negative duration counts as 0. */
    @JvmStatic fun formatDuration(millis: Number): String {
        val total = maxOf(0L, millis.toLong() / 1000)
        val h = total / 3600
        val m = total % 3600 / 60
        val s = total % 60
        return if (h > 0) String.format(Locale.ENGLISH, "%d:%02d:%02d", h, m, s) else String.format(Locale.ENGLISH, "%d:%02d", m, s)
    }
    @JvmStatic fun formatTime(millis: Number): String = formatDuration(millis)
}
