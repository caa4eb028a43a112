package base

import android.widget.TextView
import layout.ViewStyler

/** Styles this text: a color resource sets its color, a style resource its text appearance. */
fun TextView.setFont(res: Int) {
    if (resources.getResourceTypeName(res) == "color") setTextColor(context.getColor(res)) else ViewStyler.setFont(this, res)
}
