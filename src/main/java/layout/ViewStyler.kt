/*
 * Styles views built in code: padding, margins, text and background colors, images and text
 * appearance. Each group has one setter doing the work, and the other names forward to it. Padding
 * setters keep the sides they don't set by reading the view's current padding first. Colors are
 * resolved through ColorHelper, and setTextAppearance asks ColorHelper for the resource's type to
 * choose what it sets.
 */
package layout

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import helpers.ColorHelper

/**
 * Setters of the code-built views (padding, colors, text style, images), under the names the
 * callers use. Color ids may be color resources, theme attributes or color values (see ColorHelper).
 */
object ViewStyler {

    /**
     * Same px on all four sides. For example, px 24 gives 24 left, top, right and bottom.
     */
    @JvmStatic fun setPadding(view: View, px: Int) = view.setPadding(px, px, px, px)
    @JvmStatic fun padding(view: View, px: Int) = setPadding(view, px)
    @JvmStatic fun applyPadding(view: View, px: Int) = setPadding(view, px)
    @JvmStatic fun applyInnerPadding(view: View, px: Int) = setPadding(view, px)
    @JvmStatic fun applySpacing(view: View, px: Int) = setPadding(view, px)

    /**
     * Left and right take px, while top and bottom are read back from the view and kept.
     */
    @JvmStatic fun setHorizontalPadding(view: View, px: Int) = view.setPadding(px, view.paddingTop, px, view.paddingBottom)
    @JvmStatic fun horizontalPadding(view: View, px: Int) = setHorizontalPadding(view, px)
    @JvmStatic fun setSidePadding(view: View, px: Int) = setHorizontalPadding(view, px)
    @JvmStatic fun setVerticalPadding(view: View, px: Int) = view.setPadding(view.paddingLeft, px, view.paddingRight, px)
    @JvmStatic fun verticalPadding(view: View, px: Int) = setVerticalPadding(view, px)

    /**
     * Only the top changes, and the other three sides are read from the view first.
     */
    @JvmStatic fun setTopPadding(view: View, px: Int) = view.setPadding(view.paddingLeft, px, view.paddingRight, view.paddingBottom)
    @JvmStatic fun paddingTop(view: View, px: Int) = setTopPadding(view, px)
    @JvmStatic fun setPaddingTop(view: View, px: Int) = setTopPadding(view, px)
    @JvmStatic fun setBottomPadding(view: View, px: Int) = view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, px)
    /**
     * Uses relative padding, so start is the left side in left-to-right layouts and the right side
     * in right-to-left ones. The end padding is read back and kept.
     */
    @JvmStatic fun setStartPadding(view: View, px: Int) = view.setPaddingRelative(px, view.paddingTop, view.paddingEnd, view.paddingBottom)
    @JvmStatic fun paddingStart(view: View, px: Int) = setStartPadding(view, px)
    @JvmStatic fun setPaddingStart(view: View, px: Int) = setStartPadding(view, px)

    /** Sets every margin of the view's MarginLayoutParams. */
    @JvmStatic fun applyMargin(view: View, px: Int) {
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(px, px, px, px)
    }

    /**
     * Every text color name leads here, and ColorHelper.getColorStateList resolves the id against
     * the view before setTextColor.
     */
    @JvmStatic fun setTextColor(view: TextView, color: Int) = view.setTextColor(ColorHelper.getColorStateList(view, color))
    @JvmStatic fun applyTextColor(view: TextView, color: Int) = setTextColor(view, color)
    @JvmStatic fun color(view: TextView, color: Int) = setTextColor(view, color)
    @JvmStatic fun setTextColorRes(view: TextView, color: Int) = setTextColor(view, color)
    @JvmStatic fun setTextColorResource(view: TextView, color: Int) = setTextColor(view, color)
    @JvmStatic fun textColorRes(view: TextView, color: Int) = setTextColor(view, color)
    @JvmStatic fun textColorResource(view: TextView, color: Int) = setTextColor(view, color)

    /**
     * applyColor and applyStyle land here too, so the int they take is treated as a color id and
     * resolved to one color by ColorHelper.getColor.
     */
    @JvmStatic fun setBackgroundColor(view: View, color: Int) = view.setBackgroundColor(ColorHelper.getColor(view, color))
    @JvmStatic fun backgroundColor(view: View, color: Int) = setBackgroundColor(view, color)
    @JvmStatic fun applyBackgroundColor(view: View, color: Int) = setBackgroundColor(view, color)
    @JvmStatic fun applyBackground(view: View, color: Int) = setBackgroundColor(view, color)
    @JvmStatic fun applyColor(view: View, color: Int) = setBackgroundColor(view, color)
    @JvmStatic fun applyStyle(view: View, color: Int) = setBackgroundColor(view, color)
    @JvmStatic fun setBackgroundColorResource(view: View, color: Int) = setBackgroundColor(view, color)
    @JvmStatic fun setBackgroundColorRes(view: View, color: Int) = setBackgroundColor(view, color)
    @JvmStatic fun backgroundColorRes(view: View, color: Int) = setBackgroundColor(view, color)

    /**
     * Takes a drawable resource and passes it straight to the view, with no ColorHelper lookup.
     */
    @JvmStatic fun setBackgroundResource(view: View, res: Int) = view.setBackgroundResource(res)
    @JvmStatic fun setBackground(view: View, res: Int) = view.setBackgroundResource(res)

    @JvmStatic fun setImageResource(view: ImageView, res: Int) = view.setImageResource(res)
    @JvmStatic fun imageResource(view: ImageView, res: Int) = setImageResource(view, res)
    @JvmStatic fun setImage(view: ImageView, res: Int) = setImageResource(view, res)
    @JvmStatic fun setIcon(view: ImageView, res: Int) = setImageResource(view, res)

    /**
     * res is a string resource id, which setText(Int) looks up.
     */
    @JvmStatic fun setTextResource(view: TextView, res: Int) = view.setText(res)
    @JvmStatic fun textResource(view: TextView, res: Int) = setTextResource(view, res)
    @JvmStatic fun setHintResource(view: TextView, res: Int) = view.setHint(res)
    @JvmStatic fun setMaxLines(view: TextView, lines: Int) { view.maxLines = lines }
    @JvmStatic fun setFocusableInTouchMode(view: View, value: Boolean) { view.isFocusableInTouchMode = value }
    @JvmStatic fun setSingleLine(view: TextView, single: Boolean) = view.setSingleLine(single)
    @JvmStatic fun singleLine(view: TextView, single: Boolean) = setSingleLine(view, single)
    /**
     * px is extra space added to each line, and the multiplier 1 keeps the font's own line height.
     * For example, px 4 adds 4 pixels per line.
     */
    @JvmStatic fun setLineSpacing(view: TextView, px: Int) = view.setLineSpacing(px.toFloat(), 1f)
    @JvmStatic fun setCompoundPadding(view: TextView, px: Int) { view.compoundDrawablePadding = px }

    /** A style resource becomes the text appearance, a font resource the typeface, a dimen the text size. */
    @JvmStatic fun setTextAppearance(view: TextView, res: Int) {
        // ColorHelper reports the resource type name. "font" sets only the typeface, and "dimen"
        // sets only the size in raw pixels, because getDimension has already applied density. Any
        // other type, including a style, goes to TextView.setTextAppearance.
        when (ColorHelper.typeOf(view.context, res)) {
            "font" -> view.typeface = ResourcesCompat.getFont(view.context, res)
            "dimen" -> view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.resources.getDimension(res))
            else -> view.setTextAppearance(res)
        }
    }
    /**
     * Every one of these names, setFont and setTextSizeResource included, runs the same type
     * check, so a style passed to setFont still applies the whole style.
     */
    @JvmStatic fun textAppearance(view: TextView, res: Int) = setTextAppearance(view, res)
    @JvmStatic fun setTextAppearanceRes(view: TextView, res: Int) = setTextAppearance(view, res)
    @JvmStatic fun setTextStyle(view: TextView, res: Int) = setTextAppearance(view, res)
    @JvmStatic fun textStyle(view: TextView, res: Int) = setTextAppearance(view, res)
    @JvmStatic fun style(view: TextView, res: Int) = setTextAppearance(view, res)
    @JvmStatic fun setFont(view: TextView, res: Int) = setTextAppearance(view, res)
    @JvmStatic fun setFontResource(view: TextView, res: Int) = setTextAppearance(view, res)
    @JvmStatic fun setTextSizeResource(view: TextView, res: Int) = setTextAppearance(view, res)
}
