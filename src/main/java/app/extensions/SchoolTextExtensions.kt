package app.extensions

import android.text.StaticLayout
import android.widget.TextView

// Written for the school part (issue 8) from its caller ActivityLessonUI.

/** How many lines the whole text takes at the view's width, whatever maxLines cuts it to. */
fun TextView.fullLineCount(): Int {
    val width = width - compoundPaddingLeft - compoundPaddingRight
    val text = text ?: return 0
    if (width <= 0) return lineCount
    return StaticLayout.Builder.obtain(text, 0, text.length, paint, width)
        .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier).setIncludePad(includeFontPadding).build().lineCount
}
