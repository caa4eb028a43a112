package textutil

import android.widget.TextView

// Used by the payment screens.

/** The lines the whole text takes, ignoring maxLines (see countLines). */
fun TextView.realLineCount(): Int = countLines()
