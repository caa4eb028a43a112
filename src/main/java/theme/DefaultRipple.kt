package theme

import android.graphics.drawable.Drawable
import android.view.View
import backgrounds.itemBackground

/** The plain touch background of a row: the theme's ripple, bounded by the view. */
fun View.defaultRipple(): Drawable = itemBackground()
