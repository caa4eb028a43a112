package theme

import android.widget.TextView
import baseview.TextColorHelper

// Used by the new-version sheet: the extension form of TextColorHelper.setTextColorAttr.

/** Sets the text color from [attr] (see TextColorHelper). */
fun TextView.setTextColorAttr(attr: Int) = TextColorHelper.setTextColorAttr(this, attr)
