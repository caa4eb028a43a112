/*
 * Builds a toolbar as a vertical stack: a 56dp head row with a single-line title, a flexible
 * spacer and an add button, then a 6dp shadow strip. rootView returns the whole stack and
 * shadowView returns only the strip. The strip starts fully transparent, so it stays invisible
 * until other code changes its alpha. Each tap on the add button calls the action passed to the
 * constructor.
 */
package com.norletor.mahak.module.content.ui.view.painting

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.margin
import org.jetbrains.anko.space
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import ui.R
import ui.roundStrokeDrawable
import content.R as ContentR

/**
 * action takes no arguments and is invoked once for every tap on the add button.
 */
class ToolbarPaintingUI (
    context: Context,
    private val action: () -> Unit
): ToolbarUI(context) {

    override fun rootView(): View = container

    override fun shadowView(): View = shadow

    private val container:View
    /**
     * This field is lateinit because it is assigned inside the builder lambda, while container is
     * assigned directly from the builder's result.
     */
    private lateinit var shadow: View

    init {

        // The same 8dp value serves as the row padding, the title padding, the add button's inner
        // padding and its outer margin.
        val margin4 = context.dip(8) // 8
        container = context.verticalLayout {
            //..MARK ------- head
            linearLayout {
                backgroundColorResource = R.color.toolbar_background
                horizontalPadding = margin4
                gravity = Gravity.CENTER_VERTICAL

                ankoView({ AppCompatTextView(it) }, theme = 0) {
                    textAppearance = R.style.ToolbarTitleTextStyle
                    singleLine = true
                    // A long title is cut with an ellipsis at its end, so it stays on one line and
                    // leaves room for the button.
                    ellipsize = TextUtils.TruncateAt.END
                    textResource = ContentR.string.painting_toolbar_title
                    textColor = this@ToolbarPaintingUI.textColor()
                    includeFontPadding = false
                    // The title padding and the row padding add up, so the text starts 16dp from
                    // the start edge.
                    horizontalPadding = margin4
                }.lparams(wrapContent, wrapContent)

                // spacer that pushes the button to the end
                space().lparams(0, 1, 1f)

                // Style and theme 0 give this button no default style, so its look comes only from
                // the stroked background and the tint set below.
                ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                    background = context.roundStrokeDrawable {
                        strokeColor = R.color.button_stroke
                    }
                    imageResource = R.drawable.ic_add
                    setPadding(margin4, margin4, margin4, margin4)
                    // The tint color is read once, when the view is built.
                    supportImageTintList = ColorStateList.valueOf(ContextCompat.getColor(this.context, R.color.toolbar_icon_tint))
                    setOnClickListener {
                        action()
                    }
                }.lparams(wrapContent, wrapContent) {
                    margin = margin4
                }
            }.lparams(matchParent, dip(56))

            // The strip sits directly below the 56dp row, so the whole toolbar is 62dp tall.
            shadow = view {
                backgroundResource = R.drawable.toolbar_shadow
                alpha = 0f
            }.lparams(matchParent, dip(6))
        }

        // The toolbar spans the full width, and its height wraps the row and the strip.
        container.layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)

    }

}
