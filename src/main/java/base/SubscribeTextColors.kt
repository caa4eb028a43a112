package base

import android.widget.TextView
import helpers.ColorHelper

// Used by the payment screens (subscription page).

/** Colors the text from the color (state list) resource [res], so it follows the view's state. */
fun TextView.applyTextColors(res: Int) = setTextColor(ColorHelper.getColorStateList(this, res))
