package spans

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan

// Used by the payment screens (subscription page).

/** Sets the text from [start] to [end] in bold. */
fun SpannableStringBuilder.applyHighlightSpan(start: Int, end: Int, flags: Int): SpannableStringBuilder =
    apply { setSpan(StyleSpan(Typeface.BOLD), start, end, flags) }
