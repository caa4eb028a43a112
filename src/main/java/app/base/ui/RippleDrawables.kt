package app.base.ui

import android.content.Context
import android.graphics.drawable.Drawable
import backgrounds.itemBackground
import drawable.ShapeBuilder
import helpers.ColorHelper
import layout.DimenUtils

/**
 * Touch backgrounds (see backgrounds.itemBackground) under the names these callers use; [source] is
 * a View or a Context. The ripple takes ThemeResIds.rippleColor unless init sets another. Kotlin
 * callers pass init as a receiver lambda on ShapeBuilder.
 */
object RippleDrawables {
    @JvmStatic fun createViewRippleDrawable(source: Any, init: ShapeBuilder.() -> Unit = {}): Drawable =
        ColorHelper.contextOf(source).itemBackground {
            init()
            if (rippleColorStateList == null) setRippleColorRes(ThemeResIds.rippleColor)
        }
    @JvmStatic fun itemBackground(source: Any, init: ShapeBuilder.() -> Unit = {}): Drawable = createViewRippleDrawable(source, init)
    @JvmStatic fun ripple(source: Any): Drawable = createViewRippleDrawable(source)

    /** A rounded touch background: 40dp corners and a 1.5dp ThemeResIds.strokeColor stroke unless init changes them. */
    @JvmStatic fun roundStrokeDrawable(source: Any, init: ShapeBuilder.() -> Unit = {}): Drawable {
        val context: Context = ColorHelper.contextOf(source)
        return createViewRippleDrawable(context) {
            cornerRadius = DimenUtils.dpToPxFloat(context, 40f)
            strokeWidth = DimenUtils.dpToPxFloat(context, 1.5f)
            strokeColor = ThemeResIds.strokeColor
            init()
        }
    }
}
