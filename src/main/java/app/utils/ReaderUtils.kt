package app.utils

import android.content.res.Resources
import android.util.TypedValue

/** [sp] in pixels, at the device's scaled density (font scale included). */
fun spToPx(sp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().displayMetrics)

/**
 * The key a book is known by locally: the file name its uri ends with (query and fragment left
 * out), so the same book keeps its key when its folder or provider path changes.
 */
fun String.toBookKey(): String = substringBefore('?').substringBefore('#').trimEnd('/').substringAfterLast('/')
