package app.base.ui

import android.graphics.drawable.Drawable
import backgrounds.itemBackground
import drawable.ShapeBuilder
import helpers.ColorHelper

/** Touch backgrounds (see backgrounds.itemBackground) under the names these callers use; [source] is a View or a Context. */
object RippleDrawables {
    @JvmStatic fun itemBackground(source: Any, init: ShapeBuilder.() -> Unit = {}): Drawable = ColorHelper.contextOf(source).itemBackground(init)
    @JvmStatic fun createViewRippleDrawable(source: Any, init: ShapeBuilder.() -> Unit = {}): Drawable = itemBackground(source, init)
    @JvmStatic fun roundStrokeDrawable(source: Any, init: ShapeBuilder.() -> Unit = {}): Drawable = itemBackground(source, init)
    @JvmStatic fun ripple(source: Any): Drawable = itemBackground(source)
}
