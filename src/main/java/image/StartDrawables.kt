package image

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

/** The drawable shown in place of a footer icon that could not be loaded: an empty (transparent) one. */
fun Context.defaultDrawable(): Drawable = ColorDrawable(Color.TRANSPARENT)
