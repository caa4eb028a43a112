package app.extensions

import android.widget.TextView
import textutil.countLines

// Used by ActivityLessonUI.

/** How many lines the whole text takes at the view's width, whatever maxLines cuts it to (textutil.countLines). */
fun TextView.fullLineCount(): Int = countLines()
