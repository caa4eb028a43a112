package app.extensions

import android.widget.TextView
import textutil.countLines

// Written for the school part from its caller ActivityLessonUI.

/** How many lines the whole text takes at the view's width, whatever maxLines cuts it to (textutil.countLines). */
fun TextView.fullLineCount(): Int = countLines()
