package styles

import android.widget.TextView
import helpers.ColorHelper

// Used by the payment screens.

/** Colors the text from the color resource [res]; a selector keeps following the view's state. */
fun TextView.setTextColorRes(res: Int) = setTextColor(ColorHelper.getColorStateList(this, res))
