package layout

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat

// View setters the full painting item (painting/ItemPaintingFull) calls.

fun Context.dpf(value: Number): Float = DimenUtils.dpToPxFloat(this, value)

fun View.horizontalPadding(px: Int) = setPaddingRelative(px, paddingTop, px, paddingBottom)

fun View.verticalPadding(px: Int) = setPaddingRelative(paddingStart, px, paddingEnd, px)

fun ViewGroup.MarginLayoutParams.margin(px: Int) = setMargins(px, px, px, px)

/** The margin of a child inside its card, on every side. */
fun ViewGroup.MarginLayoutParams.innerMargin(px: Int) = margin(px)

fun TextView.textAppearance(res: Int) = ViewStyler.setTextAppearance(this, res)

fun TextView.textColorResource(res: Int) = setTextColor(context.getColor(res))

fun TextView.applyFont(res: Int) { typeface = ResourcesCompat.getFont(context, res) }

/** Sets the image; a 0 resource clears it. */
fun ImageView.setImageResourceGuaranteed(res: Int) = if (res == 0) setImageDrawable(null) else setImageResource(res)

/** An empty view in this group, laid out by the caller. */
fun ViewGroup.space(): Space = Space(context).also { addView(it) }
