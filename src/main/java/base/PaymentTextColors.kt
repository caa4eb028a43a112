package base

import android.widget.TextView
import androidx.core.content.ContextCompat

// Used by the payment screens.

/** Colors the text from the color state list resource [res], so it follows the view's state. */
fun TextView.setTextColorStateList(res: Int) = setTextColor(ContextCompat.getColorStateList(context, res))
