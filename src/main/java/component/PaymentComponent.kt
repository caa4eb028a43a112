package component

import android.widget.TextView
import helpers.ColorHelper

// Used by the payment screens.

/** Colors the text from the color (state list) resource [res], so it follows enabled/pressed states. */
fun TextView.applyStyle(res: Int) = setTextColor(ColorHelper.getColorStateList(this, res))
