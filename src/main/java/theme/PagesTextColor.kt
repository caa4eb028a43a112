package theme

import android.widget.TextView
import baseview.TextColorHelper

// Written for the pages part (new-version sheet), from its caller: the extension form of
// TextColorHelper.setTextColorAttr.

/** Sets the text color from [attr] (see TextColorHelper). */
fun TextView.setTextColorAttr(attr: Int) = TextColorHelper.setTextColorAttr(this, attr)
