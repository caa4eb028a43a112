/*
 * Extension setters, each a single platform or androidx call: dp to pixels through DimenUtils,
 * equal margins, a background tint, image resources, single-line mode and text appearance.
 */
package layout

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.widget.TextViewCompat

/** Setters of the competition source tiles. */
fun Context.dpToPxFloat(value: Number): Float = DimenUtils.dpToPxFloat(this, value)

fun ViewGroup.MarginLayoutParams.setMargins(px: Int) = setMargins(px, px, px, px)

/**
 * Wraps one color in a ColorStateList, so every state shows the same tint.
 */
fun View.setBackgroundTint(color: Int) = ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(color))

fun ImageView.setImageRes(res: Int) = setImageResource(res)

fun ImageView.setIconRes(res: Int) = setImageResource(res)

fun TextView.singleLine(single: Boolean) = setSingleLine(single)

/**
 * Goes straight to TextViewCompat, unlike ViewStyler.setTextAppearance, so a font or dimen
 * resource gets no special handling.
 */
fun TextView.style(res: Int) = TextViewCompat.setTextAppearance(this, res)
