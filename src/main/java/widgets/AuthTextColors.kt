package widgets

import android.widget.TextView
import layout.ViewStyler

/** Text color setter of the login and profile screens (part: login, profile, family, pickers). */
fun TextView.setTextColorRes(color: Int) = ViewStyler.setTextColor(this, color)
