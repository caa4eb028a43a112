package base

import android.widget.TextView
import layout.ViewStyler

/** Text color setter of the campaign and competition screens (part: campaigns). */
fun TextView.setTextColorRes(color: Int) = ViewStyler.setTextColor(this, color)
