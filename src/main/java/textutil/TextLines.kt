package textutil

import android.text.StaticLayout
import android.widget.TextView

/**
 * The number of lines the whole text takes at the view's current width, ignoring maxLines;
 * before the first layout, the view's own line count.
 */
fun TextView.countLines(): Int {
    val width = width - compoundPaddingLeft - compoundPaddingRight
    val text = text ?: return 0
    if (width <= 0) return lineCount
    return StaticLayout.Builder.obtain(text, 0, text.length, paint, width)
        .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
        .setIncludePad(includeFontPadding)
        .build().lineCount
}
