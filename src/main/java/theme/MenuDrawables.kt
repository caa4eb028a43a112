// Used by ItemSelectableContentGridUI (settings screen).
package theme

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import androidx.core.graphics.ColorUtils
import helpers.ColorHelper

/** A grid cell's background: the theme's accent, faded, while the cell is selected; clear otherwise. */
fun foregroundDrawable(view: View): Drawable = StateListDrawable().apply {
    val accent = ColorHelper.getColor(view.context, android.R.attr.colorAccent)
    addState(intArrayOf(android.R.attr.state_selected), ColorDrawable(ColorUtils.setAlphaComponent(accent, 0x55)))
}
