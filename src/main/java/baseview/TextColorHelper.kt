package baseview

import android.widget.TextView
import layout.ViewStyler

/** Text colors of the competition question page. */
object TextColorHelper {
    /** [attr] may be a theme attribute, a color resource or a color value (see ColorHelper). */
    @JvmStatic fun setTextColorAttr(view: TextView, attr: Int) = ViewStyler.setTextColor(view, attr)
}
