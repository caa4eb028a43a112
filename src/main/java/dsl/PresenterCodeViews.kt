package dsl

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import helpers.ColorHelper
import layout.ViewFactory
import layouts.ContainerView

// View setters of the presenter-code sheet and its input (module.code), under the names they call
// (profile part).

/** Applies the text appearance style [style]. */
fun TextView.applyTextAppearance(style: Int) = TextViewCompat.setTextAppearance(this, style)

/** The same padding, [px], on all four sides. */
fun View.setPadding(px: Int) = setPadding(px, px, px, px)

fun ImageView.setIcon(res: Int) = setImageResource(res)

/** Text color from [res], a color resource (or theme attribute, or color value). */
fun TextView.setTextColorResource(res: Int) = setTextColor(ColorHelper.getColorStateList(this, res))

object ContainerFactory {
    /** The factory of the frame containers (layouts.ContainerView). */
    @JvmStatic fun containerLayout(): (Context) -> ContainerView = ViewFactory.FRAME_LAYOUT
}
