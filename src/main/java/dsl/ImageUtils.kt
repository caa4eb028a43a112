/*
 * Forwards styling calls for code-built views. Text and background colors go through ViewStyler,
 * tint goes through ColorHelper into ImageViewCompat, and the rest go to the platform setters of
 * TextView, ImageView and View. Several names share one target, so a Res-suffixed name and its
 * plain twin treat the argument the same way.
 */
package dsl

import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.ImageViewCompat
import helpers.ColorHelper
import layout.ViewStyler

/** Setters of the code-built views (see layout.ViewStyler) under the names these callers use. */
object ImageUtils {
    /**
     * This and the next three forward the same int to ViewStyler.setTextColor, whether the caller
     * passes a color or a resource id.
     */
    @JvmStatic fun setTextColor(view: TextView, color: Int) = ViewStyler.setTextColor(view, color)
    @JvmStatic fun applyTextColor(view: TextView, color: Int) = ViewStyler.setTextColor(view, color)
    @JvmStatic fun setTextColorRes(view: TextView, color: Int) = ViewStyler.setTextColor(view, color)
    @JvmStatic fun setTextColorResource(view: TextView, color: Int) = ViewStyler.setTextColor(view, color)
    /**
     * These five all call ImageView.setImageResource with a drawable resource id.
     */
    @JvmStatic fun setImageResource(view: ImageView, res: Int) = view.setImageResource(res)
    @JvmStatic fun setImageRes(view: ImageView, res: Int) = view.setImageResource(res)
    @JvmStatic fun setImage(view: ImageView, res: Int) = view.setImageResource(res)
    @JvmStatic fun setIcon(view: ImageView, res: Int) = view.setImageResource(res)
    @JvmStatic fun imageResource(view: ImageView, res: Int) = view.setImageResource(res)
    @JvmStatic fun setBackgroundResource(view: android.view.View, res: Int) = view.setBackgroundResource(res)
    @JvmStatic fun setBackgroundRes(view: android.view.View, res: Int) = view.setBackgroundResource(res)
    @JvmStatic fun setBackgroundColor(view: android.view.View, color: Int) = ViewStyler.setBackgroundColor(view, color)
    /**
     * Through TextView.setText(int), these take a string resource id, not a number to show.
     */
    @JvmStatic fun setText(view: TextView, res: Int) = view.setText(res)
    @JvmStatic fun setTextRes(view: TextView, res: Int) = view.setText(res)
    @JvmStatic fun setTextResource(view: TextView, res: Int) = view.setText(res)
    @JvmStatic fun setSingleLine(view: TextView, single: Boolean) = view.setSingleLine(single)
    @JvmStatic fun setMaxLines(view: TextView, lines: Int) { view.maxLines = lines }
    @JvmStatic fun setInputType(view: TextView, type: Int) { view.inputType = type }
    /** Bold (or back to normal) in the view's current typeface family. */
    @JvmStatic fun setBold(view: TextView, bold: Boolean) = view.setTypeface(if (bold) view.typeface else Typeface.create(view.typeface, Typeface.NORMAL), if (bold) Typeface.BOLD else Typeface.NORMAL)
    /** Tints the image with [color] (a color resource, theme attribute or color value). */
    @JvmStatic fun setTint(view: ImageView, color: Int) = ImageViewCompat.setImageTintList(view, ColorHelper.getColorStateList(view, color))
    /**
     * Same as setTint: ColorHelper resolves the int, so the Res name adds no separate path.
     */
    @JvmStatic fun setTintRes(view: ImageView, color: Int) = setTint(view, color)
}
