package util

import android.content.Context
import layout.DimenUtils

/** Density-independent pixels as screen pixels. */
object DpUtils {
    @JvmStatic fun dpToPx(context: Context, value: Int): Int = DimenUtils.dpToPx(context, value)
}
