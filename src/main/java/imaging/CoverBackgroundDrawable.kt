package imaging

import android.content.Context
import android.graphics.drawable.ColorDrawable
import androidx.core.graphics.ColorUtils
import helpers.ColorHelper

// Used by the textbook screen: the backdrop behind the textbook cover, a light tint of the theme's
// accent colour.

class CoverBackgroundDrawable(context: Context) :
    ColorDrawable(ColorUtils.setAlphaComponent(ColorHelper.getColor(context, android.R.attr.colorAccent), 0x33))
