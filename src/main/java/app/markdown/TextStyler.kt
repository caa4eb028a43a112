package app.markdown

import android.widget.TextView
import androidx.core.text.HtmlCompat
import helpers.ColorHelper

/** Text colors and hints of the code-built views, under the names the callers use. */
object TextStyler {
    /** [color] may be a color resource, a theme attribute or a color value (see ColorHelper). */
    @JvmStatic fun textColor(view: TextView, color: Int) = view.setTextColor(ColorHelper.getColorStateList(view, color))
    @JvmStatic fun setHintColor(view: TextView, color: Int) = view.setHintTextColor(ColorHelper.getColorStateList(view, color))
    @JvmStatic fun hintResource(view: TextView, res: Int) = view.setHint(res)
    /** Shows [text] with its HTML styling (bold, italics, links); null shows nothing. */
    @JvmStatic fun setStyledText(view: TextView, text: String?) { view.text = text?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT) } }

    /** Sets [typeface] on [text] from [start] to [end] (a span that works below API 28 too). */
    @JvmStatic fun applyTypeface(text: android.text.Spannable, typeface: android.graphics.Typeface, start: Int, end: Int, flags: Int) =
        text.setSpan(object : android.text.style.MetricAffectingSpan() {
            override fun updateDrawState(tp: android.text.TextPaint) { tp.typeface = typeface }
            override fun updateMeasureState(tp: android.text.TextPaint) { tp.typeface = typeface }
        }, start, end, flags)
}
