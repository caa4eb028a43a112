package extensions

import android.content.Context
import android.view.View
import helpers.ColorHelper

// Used by the textbook's child download button: theme colours by attribute.

/** The colour the theme gives attribute [attr]. */
fun Context.themeColor(attr: Int): Int = ColorHelper.getColor(this, attr)

/** The colour the view's theme gives attribute [attr]. */
fun View.attrColor(attr: Int): Int = ColorHelper.getColor(this, attr)
