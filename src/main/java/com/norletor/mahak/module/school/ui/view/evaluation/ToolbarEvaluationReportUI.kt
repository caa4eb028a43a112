/*
 * Builds the evaluation report toolbar with Anko: a vertical layout holding a 56dp row above a 6dp
 * shadow view. The row holds a help button, a weighted title, and print and chat buttons, and the
 * print button invokes the print callback. The chat button reads mutable state set through
 * setChatTarget and passes it to goToChat, so chat does nothing until a non-null target has been
 * set. The getRootView and getShadowView overrides give the root and the shadow to ToolbarUI.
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
import com.norletor.mahak.module.school.model.EvaluationReport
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

class ToolbarEvaluationReportUI(context: Context,
                                goToChat: (EvaluationReport.User) -> Unit,
                                print: () -> Unit)
    : ToolbarUI(context) {

    /**
     * This is lateinit because it is assigned inside the builder lambda, while root is assigned
     * directly in init.
     */
    private lateinit var shadow: View
    private val root: View

    /**
     * Starts as null. Each chat click reads the current value, so the most recent setChatTarget
     * call decides who is opened.
     */
    private var chatTarget: EvaluationReport.User? = null

    init {
        // 8dp in pixels, for example 16px at density 2, is shared by the row padding and the
        // button padding.
        val spacing = context.dip(8)
        root = context.verticalLayout {

            linearLayout {
                backgroundColorResource = R.color.toolbar_background
                setGravity(Gravity.CENTER_VERTICAL)

                horizontalPadding = spacing

                // The style is passed to the view's constructor and as ankoView's theme argument.
                ankoView({ AppCompatImageView(it, null, R.style.ToolbarStartButton) }, R.style.ToolbarStartButton) {
                    imageResource = R.drawable.ic_help
                    padding = spacing
                    onClick { Navigator.openHelp(context) }
                }.lparams(wrapContent, wrapContent)

                // Zero width with weight 1 makes the title fill the space between the help button
                // and the action buttons, and it is cut with an end ellipsis on one line.
                ankoView({ AppCompatTextView(it) }, 0) {
                    textAppearance = R.style.ToolbarTitleText
                    horizontalPadding = spacing
                    setIncludeFontPadding(false)
                    singleLine = true
                    ellipsize = TextUtils.TruncateAt.END
                    textResource = strings.R.string.evaluation_report
                    textColor = ThemeColors.INSTANCE.colorPrimary
                }
                        .lparams(0, wrapContent, 1f)

                ankoView({ AppCompatImageView(it, null, R.style.ToolbarActionButton) }, R.style.ToolbarActionButton) {
                    imageResource = R.drawable.ic_print
                    // Tinted with the theme's primary color, the same color as the title.
                    supportImageTintList = ColorStateList.valueOf(ThemeColors.INSTANCE.colorPrimary)
                    padding = spacing

                    onClick { print() }
                }

                // Added after print, so it is the last item in the row.
                ankoView({ AppCompatImageView(it, null, R.style.ToolbarActionButton) }, R.style.ToolbarActionButton) {
                    imageResource = R.drawable.ic_chat
                    supportImageTintList = ColorStateList.valueOf(ThemeColors.INSTANCE.colorPrimary)
                    padding = spacing

                    // Does nothing until a chat target has been set
                    onClick { chatTarget?.let(goToChat) }
                }

            }.lparams(matchParent, dip(56))

            // Shadow below the toolbar, fully transparent at first
            shadow = view {
                backgroundResource = R.drawable.toolbar_shadow
                alpha = 0f
            }.lparams(matchParent, dip(6))

        }.apply {
            // Full width and wrap-content height, with margin-capable params, are set before any
            // parent adds the root.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
        }
    }

    override fun getRootView(): View {
        return root
    }

    override fun getShadowView(): View {
        return shadow
    }

    /**
     * Passing null makes chat clicks do nothing again; the button stays visible either way.
     */
    fun setChatTarget(chatTarget: EvaluationReport.User?) {
        this.chatTarget = chatTarget
    }

}
