package uikit

import android.view.View
import android.widget.TextView
import layout.ViewStyler

/** View setters of the competition question pages. */

/** [color] may be a color resource, a theme attribute or a color value (see ColorHelper). */
fun TextView.setTextColorRes(color: Int) = ViewStyler.setTextColor(this, color)

/** Enables or disables the view. */
fun View.setEnabledState(enabled: Boolean) {
    isEnabled = enabled
}
