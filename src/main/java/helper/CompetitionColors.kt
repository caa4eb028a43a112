package helper

import android.view.View
import helpers.ColorHelper

/** [id] may be a color resource, a theme attribute or a color value (see ColorHelper). */
fun View.getColor(id: Int): Int = ColorHelper.getColor(this, id)
