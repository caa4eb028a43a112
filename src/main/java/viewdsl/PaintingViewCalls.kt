package viewdsl

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat

// Setters of the code-built views under the names the painting header and cards call.

/** The background as the color resource [res]. */
fun View.applyBackgroundColorRes(res: Int) = setBackgroundColor(ContextCompat.getColor(context, res))

/** The background as the drawable resource [res]. */
fun View.applyBackgroundRes(res: Int) = setBackgroundResource(res)

/** [px] of padding at the top and the bottom, keeping the start and end. */
fun View.applyVerticalPadding(px: Int) = setPaddingRelative(paddingStart, px, paddingEnd, px)

fun ImageView.applyImageRes(res: Int) = setImageResource(res)

fun TextView.applyTextRes(res: Int) = setText(res)

fun TextView.applyTextColorRes(res: Int) = setTextColor(ContextCompat.getColor(context, res))

/** [px] of margin on every side. */
fun ViewGroup.MarginLayoutParams.applyMargin(px: Int) = setMargins(px, px, px, px)

fun ViewGroup.MarginLayoutParams.applyLinearMargin(px: Int) = applyMargin(px)

/** [px] of margin at the top and the bottom. */
fun ViewGroup.MarginLayoutParams.applyVerticalMargin(px: Int) {
    topMargin = px
    bottomMargin = px
}
