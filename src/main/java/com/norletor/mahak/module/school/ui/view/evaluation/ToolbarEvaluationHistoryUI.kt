/*
 * Builds a toolbar in code with Anko: a vertical layout holding a 56dp button row above a 6dp
 * shadow strip. The row holds a help button that opens Navigator.openHelp, a title, and a print
 * button that invokes the print callback passed to the constructor. The root and the shadow are
 * handed to ToolbarUI through the getRootView and getShadowView overrides.
 */
package com.norletor.mahak.module.school.ui.view.evaluation

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import base.R
import app.base.ui.ThemeColors
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import org.jetbrains.anko.ankoView
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import util.Navigator
import extensions.onClick

class ToolbarEvaluationHistoryUI(context: Context, print: () -> Unit)
    : ToolbarUI(context) {

    /**
     * This is lateinit because it is assigned inside the builder lambda, while root is assigned
     * directly in init and can be a val.
     */
    private lateinit var shadow: View
    private val root: View

    init {
        // 8dp converted to pixels for the screen density, for example 16px at density 2, is used
        // for the row padding and each button's padding.
        val spacing = context.dip(8)
        root = context.verticalLayout {

            linearLayout {
                backgroundColorResource = R.color.toolbar_background
                setGravity(Gravity.CENTER_VERTICAL)

                horizontalPadding = spacing

                // The same style is passed to the view's constructor and as ankoView's theme
                // argument.
                ankoView({ AppCompatImageView(it, null, R.style.ToolbarStartButton) }, R.style.ToolbarStartButton) {
                    imageResource = R.drawable.ic_help
                    padding = spacing
                    onClick { Navigator.openHelp(context) }
                }.lparams(wrapContent, wrapContent)

                // Zero width with weight 1 lets the title take the space left between the buttons,
                // and as a single line it is cut with an ellipsis at the end.
                ankoView({ AppCompatTextView(it) }, 0) {
                    textAppearance = R.style.ToolbarTitleText
                    horizontalPadding = spacing
                    setIncludeFontPadding(false)
                    singleLine = true
                    ellipsize = TextUtils.TruncateAt.END
                    textResource = strings.R.string.my_evaluations
                    textColor = ThemeColors.INSTANCE.colorPrimary
                }
                        .lparams(0, wrapContent, 1f)

                ankoView({ AppCompatImageView(it, null, R.style.ToolbarActionButton) }, R.style.ToolbarActionButton) {
                    imageResource = R.drawable.ic_print
                    // The tint uses the theme's primary color, the same color as the title text.
                    supportImageTintList = ColorStateList.valueOf(ThemeColors.INSTANCE.colorPrimary)
                    padding = spacing

                    onClick { print() }
                }

            }.lparams(matchParent, dip(56))

            // Shadow below the toolbar, fully transparent at first
            shadow = view {
                backgroundResource = R.drawable.toolbar_shadow
                alpha = 0f
            }.lparams(matchParent, dip(6))

        }.apply {
            // Gives the root full width and wrap-content height, with margin-capable params,
            // before any parent adds it.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
        }
    }

    override fun getRootView(): View {
        return root
    }

    override fun getShadowView(): View {
        return shadow
    }
}
