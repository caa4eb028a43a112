package layout

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.widget.TextViewCompat
import layouts.ColumnLayout
import layouts.ContainerView

// Setters of the code-built views under the names the content slider screen calls.

fun View.applyBackgroundColor(color: Int) = setBackgroundColor(color)

fun View.applyTopPadding(px: Int) = setPaddingRelative(paddingStart, px, paddingEnd, paddingBottom)

fun View.applyBottomPadding(px: Int) = setPaddingRelative(paddingStart, paddingTop, paddingEnd, px)

/** [px] of padding at the start and the end, keeping the top and bottom. */
fun View.applyHorizontalPadding(px: Int) = setPaddingRelative(px, paddingTop, px, paddingBottom)

/** [px] of margin at the start and the end. */
fun ViewGroup.MarginLayoutParams.applyHorizontalMargin(px: Int) {
    marginStart = px
    marginEnd = px
}

fun ImageView.applyImageResource(res: Int) = setImageResource(res)

fun TextView.applyTextColor(color: Int) = setTextColor(color)

fun TextView.applyTextColorResource(res: Int) = setTextColor(ContextCompat.getColorStateList(context, res))

fun TextView.applyTextResource(res: Int) = setText(res)

fun TextView.applyTextStyle(style: Int) = TextViewCompat.setTextAppearance(this, style)

/** This color with its alpha set to [alpha] (0..255). */
fun Int.withAlpha(alpha: Int): Int = ColorUtils.setAlphaComponent(this, alpha)

/** The child added last. */
fun ViewGroup.lastChild(): View = getChildAt(childCount - 1)

fun Context.dpToPxFloat(value: Float): Float = DimenUtils.dpToPxFloat(this, value)

/** Sizes [view], a child of this frame, and returns it. */
fun <T : View> ContainerView.layoutChild(view: T, width: Int, height: Int): T = lparams(view, width, height)

/** Sizes [view], a child of this row or column, with [weight], and returns it. */
fun <T : View> ColumnLayout.addWeighted(view: T, width: Int, height: Int, weight: Float): T =
    lparamsWeighted(view, width, height, weight)

object WidgetFactory {
    @JvmStatic fun imageViewFactory(): (Context) -> ImageView = { ImageView(it) }
}
