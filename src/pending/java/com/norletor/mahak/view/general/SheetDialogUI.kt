/*
 * Builds the content of a sheet dialog from a SheetDialogConfig as one vertical layout. From top
 * to bottom it holds an optional image, a title, a message or a custom view, and a row with cancel
 * and ok buttons. Each text view gets its defaults first, then the matching config lambda runs on
 * it, so the config can override text and styling. The two button clicks call onNegative and
 * onPositive. The finished layout gets negative margins sized from the background's shadow, so the
 * shadow can extend past the parent's edges.
 */
package com.norletor.mahak.view.general

import android.content.Context
import android.graphics.drawable.PictureDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import backgrounds.actionDialogButtonBackground
import backgrounds.actionDialogButtonRoundedColoredBackground
import backgrounds.stateBackground
import base.MembersView
import coil.load
import com.norletor.mahak.R
import extensions.onClick
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent
import widgets.SheetDialog

class SheetDialogUI constructor(
    context: Context,
    val config: SheetDialog.SheetDialogConfig,
    val onPositive: () -> Unit,
    val onNegative: () -> Unit
): MembersView(context) {

    /**
     * Assigned once in init, and contentView exposes it.
     */
    val layout: LinearLayout

    override val contentView: View
        get() = layout

    init {
        // Converted from dp to pixels once, here, and reused by both buttons inside the nested
        // builders.
        val padding8 = context.dip(8)
        val padding16 = context.dip(16)
        val button72 = context.dip(72)
        layout = context.verticalLayout {
            background = config.background
            padding = dip(32)
            gravity = Gravity.CENTER_HORIZONTAL
            // The image view exists only when config.image is non-null. The coil target sets the
            // drawable itself instead of relying on the default target.
            config.image?.let { image ->
                ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                    load(image) {
                        target { drawable ->
                            if (drawable is PictureDrawable) {
                                setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                            }
                            setImageDrawable(drawable)
                        }
                    }
                }.lparams(wrapContent, wrapContent) {
                    bottomMargin = dip(30)
                }
            }
            textView {
                textAppearance = R.style.TextViewAppearance_Title_Bold
                textColor = config.titleColor
                textSize = 18F
                config.title?.invoke(this)
                // With no title lambda the view is GONE, so its 24dp bottom margin takes no space
                // in the LinearLayout.
                visibility = if (config.title != null) View.VISIBLE else View.GONE
            }.lparams(wrapContent, wrapContent) {
                bottomMargin = dip(24)
            }
            textView {
                textColor = config.messageColor
                gravity = Gravity.CENTER
                config.message?.invoke(this)
                // A custom view hides the message even when a message lambda is set; the lambda
                // still runs on the hidden view. Example: message set and customView set gives
                // GONE, message set alone gives VISIBLE.
                visibility = if (config.customView != null || config.message == null) View.GONE else View.VISIBLE
            }.lparams(wrapContent, wrapContent) {
                bottomMargin = dip(24)
            }
            // Added between the message and the button row, with no layout params set here.
            config.customView?.let { addView(it) }
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                val hasPositive = config.positiveButton != null
                val hasNegative = config.negativeButton != null
                // The row is hidden only when both button configs are null. The non-short-circuit
                // or on Booleans gives the same result as ||.
                visibility = if (hasNegative or hasPositive) View.VISIBLE else View.GONE
                textView {
                    visibility = if (hasNegative) View.VISIBLE else View.GONE
                    // R.string.cancel is only the default; config.negativeButton runs afterwards
                    // and can replace it.
                    textResource = R.string.cancel
                    textColor = secondaryTextColor
                    minWidth = button72
                    horizontalPadding = padding16
                    verticalPadding = padding8
                    includeFontPadding = false
                    gravity = Gravity.CENTER
                    background = stateBackground(this) { actionDialogButtonBackground(this@textView) }

                    config.negativeButton?.invoke(this)

                    onClick {
                        onNegative()
                    }
                }.lparams(wrapContent, wrapContent) {
                    leftMargin = padding8
                    rightMargin = padding8
                }
                textView {
                    visibility = if (hasPositive) View.VISIBLE else View.GONE
                    // Same pattern as the cancel button: the default ok text can be replaced by
                    // config.positiveButton below.
                    textResource = R.string.ok
                    textColor = secondaryTextColor
                    minWidth = button72
                    horizontalPadding = padding16
                    verticalPadding = padding8
                    includeFontPadding = false
                    gravity = Gravity.CENTER
                    background = stateBackground(this) { actionDialogButtonRoundedColoredBackground(this@textView) }

                    config.positiveButton?.invoke(this)

                    onClick {
                        onPositive()
                    }
                }.lparams(wrapContent, wrapContent) {
                    gravity = Gravity.END
                }
            }.lparams(wrapContent, wrapContent)
        }.apply {
            // Example: shadowRadius 8, shadowDx 2, shadowDy 4 give top -8, left and right -10,
            // bottom -12. The right margin copies the left one, so dx widens both sides.
            val params = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
            val shadow = config.background
            // A zero or negative radius leaves plain match_parent by wrap_content params with no
            // margins.
            if (shadow.shadowRadius > 0F) {
                val topMargin: Int = -shadow.shadowRadius.toInt()
                params.topMargin = topMargin
                params.leftMargin = topMargin - shadow.shadowDx.toInt()
                params.rightMargin = params.leftMargin
                params.bottomMargin = topMargin - shadow.shadowDy.toInt()
            }
            layoutParams = params
        }
    }
}
