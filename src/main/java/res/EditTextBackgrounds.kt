package res

import android.content.Context
import android.graphics.drawable.Drawable
import app.base.ui.ThemeResIds
import drawable.roundDrawable
import layout.DimenUtils

/** The background of the form's text fields: a rounded outline in the field stroke color. */
fun editTextBackground(context: Context): Drawable = context.roundDrawable {
    strokeColorRes(ThemeResIds.fieldStroke)
    strokeWidth(DimenUtils.dip(context, 1))
    radius(DimenUtils.dip(context, 8))
}
