package textutil

import android.widget.TextView

// Written for the payment screens, from their callers.

/** The lines the whole text takes, ignoring maxLines (see countLines). */
fun TextView.realLineCount(): Int = countLines()
