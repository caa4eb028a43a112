/*
 * Builds a toolbar for the trimmer in code, without XML. A column holds a 56dp row and a 6dp
 * shadow line that starts transparent. The row contains a back button, a title, a flexible spacer,
 * a loading spinner and a rounded save button. getView and getShadowView return the column and the
 * shadow for the ToolbarUI base. isLoading is delegated to a BooleanState whose observer shows or
 * hides the spinner, so setting that property is all a caller does to toggle it.
 */
package com.norletor.mahak.module.picker.ui.video.view

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import res.Colors
import res.Drawables
import resources.Styles
import layouts.ColumnLayout
import layout.DimenUtils
import dsl.ImageUtils
import layout.LayoutFactory
import dsl.LayoutFactory2
import layout.LayoutParamsHelper
import layout.ViewFactory
import layout.ViewStyler
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import internals.ContextHelper
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import helpers.ViewHelper
import state.BooleanState
import strings.Strings
import views.ViewStateHelper
import state.getValue
import state.setValue
import drawable.DrawableHelper

class ToolbarTrimVideoUI(context: Context) : ToolbarUI(context) {

    /**
     * Starts true, which matches the spinner's default visible state.
     */
    private val loadingObserver = BooleanState(true)
    /**
     * Assigned once, at the end of init, to the finished column.
     */
    private val rootView: View
    private lateinit var shadow: View
    /**
     * Set in init from the value that the row's lparams call returns for the save button.
     */
    lateinit var btnSave: View

    /**
     * Reads and writes go through the BooleanState via the imported getValue and setValue, which
     * notify the spinner observer.
     */
    var isLoading: Boolean by loadingObserver

    override fun getView(): View {
        return rootView
    }

    override fun getShadowView(): View {
        return shadow
    }

    /**
     * The whole root view, not only btnSave, is passed to ViewStateHelper.setEnabled.
     */
    fun setSaveEnabled(enable: Boolean){
        ViewStateHelper.setEnabled(getView(), enable)
    }

    init {
        // An 8dp value reused for the row's side padding, the back icon padding and the title
        // padding.
        val padding = DimenUtils.dip(context, 8)
        val column = LayoutFactory.columnLayout().invoke(ContextHelper.wrapContext(context, 0)) as ColumnLayout

        // horizontal toolbar row: back button, title, spacer, progress and save button
        val toolbar = LayoutFactory2.linearLayout().invoke(
            ContextHelper.wrapContext(ContextHelper.getContext(column), 0)
        ) as ColumnLayout
        ViewStyler.setBackgroundColor(toolbar, Colors.toolbarBackground)
        ViewStyler.setHorizontalPadding(toolbar, padding)
        toolbar.gravity = Gravity.CENTER_VERTICAL

        val buttonStyle = Styles.toolbarButton
        val btnBack = AppCompatImageView(
            ContextHelper.wrapContext(ContextHelper.getContext(toolbar), buttonStyle), null, buttonStyle
        )
        ImageUtils.setImageResource(btnBack, Drawables.icBack)
        btnBack.setPadding(padding, padding, padding, padding)
        btnBack.supportImageTintList = ColorStateList.valueOf(Color.WHITE)
        // The back click calls onBackPressed only when the context is an Activity; otherwise it
        // does nothing.
        ViewHelper.onClick(btnBack) { onBackClick(context, it) }
        ContextHelper.addView(toolbar, btnBack)
        toolbar.lparams(btnBack, LayoutParamsHelper.wrapContent, LayoutParamsHelper.wrapContent)

        val title: TextView = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.getContext(toolbar), 0))
        ViewStyler.setTextAppearance(title, Styles.toolbarText)
        // Set after setTextAppearance so it overrides the style's size; the plain setter treats 30
        // as sp.
        title.textSize = 30f
        ViewStyler.setHorizontalPadding(title, padding)
        title.includeFontPadding = false
        // Single line with an end ellipsis keeps a long title from pushing the spinner and save
        // button out of the row.
        ImageUtils.setSingleLine(title, true)
        title.ellipsize = TextUtils.TruncateAt.END
        ContextHelper.addView(toolbar, title)
        toolbar.lparams(title, LayoutParamsHelper.wrapContent, LayoutParamsHelper.wrapContent)

        val space = ViewFactory.view().invoke(ContextHelper.wrapContext(ContextHelper.getContext(toolbar), 0)) as View
        ContextHelper.addView(toolbar, space)
        // Zero width with weight 1 makes the spacer take all leftover width, pushing the spinner
        // and save button to the far edge.
        toolbar.lparamsWithWeight(space, 0, DimenUtils.dip(toolbar.context, 1), 1f)

        // The four arguments pass unchanged to IndeterminateProgressDrawable.
        val progress = ProgressBarFactory(2f, true, 0f, false)
            .invoke(ContextHelper.wrapContext(ContextHelper.getContext(toolbar), 0))
        // GONE removes the spinner and its margins from layout, so the save button shifts when
        // loading ends.
        loadingObserver.observe { _, isLoading ->
            progress.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
        ContextHelper.addView(toolbar, progress)
        // A fixed 28dp square, with the margin applied through LayoutParamsHelper.
        val progressParams = LinearLayout.LayoutParams(
            DimenUtils.dip(toolbar.context, 28),
            DimenUtils.dip(toolbar.context, 28)
        )
        LayoutParamsHelper.setMargin(progressParams, DimenUtils.dip(toolbar.context, 16))
        progress.layoutParams = progressParams

        val saveButton = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.getContext(toolbar), 0))
        saveButton.background = DrawableHelper.roundDrawable(saveButton) {
            // A 30dp radius fully rounds both ends as long as the button stays under 60dp tall.
            setRadius(DimenUtils.dipFloat(saveButton.context, 30f))
            setColor(Colors.saveButtonBackground)
        }
        ViewStyler.setTextAppearance(saveButton, Styles.toolbarText)
        ViewStyler.setHorizontalPadding(saveButton, DimenUtils.dip(saveButton.context, 10))
        ViewStyler.setVerticalPadding(saveButton, DimenUtils.dip(saveButton.context, 4))
        saveButton.includeFontPadding = false
        ImageUtils.setTextColor(saveButton, Color.WHITE)
        ImageUtils.setTextResource(saveButton, Strings.save)
        ContextHelper.addView(toolbar, saveButton)
        btnSave = toolbar.lparams(saveButton, LayoutParamsHelper.wrapContent, LayoutParamsHelper.wrapContent)

        ContextHelper.addView(column, toolbar)
        // The cast selects the LinearLayout lparams overload; the row gets the full width and a
        // fixed 56dp height.
        column.lparams(toolbar as LinearLayout, LayoutParamsHelper.matchParent, DimenUtils.dip(column.context, 56))

        val shadowLine = ViewFactory.view().invoke(ContextHelper.wrapContext(ContextHelper.getContext(column), 0)) as View
        ImageUtils.setBackgroundResource(shadowLine, Drawables.toolbarShadow)
        // The line is hidden at first; a caller fades it in through getShadowView.
        shadowLine.alpha = 0f
        ContextHelper.addView(column, shadowLine)
        shadow = column.lparams(shadowLine, LayoutParamsHelper.matchParent, DimenUtils.dip(column.context, 6))

        ContextHelper.addToContext(context, column)
        // The root fills the width and wraps its height, which is the row plus the shadow line.
        column.layoutParams = ViewGroup.MarginLayoutParams(LayoutParamsHelper.matchParent, LayoutParamsHelper.wrapContent)
        rootView = column
    }


    /**
     * A factory in function form that builds a MaterialProgressBar with this drawable and with
     * intrinsic padding turned off, so it fits the 28dp box.
     */
    class ProgressBarFactory(
        private val floatA: Float,
        private val boolA: Boolean,
        private val floatB: Float,
        private val boolB: Boolean,
    ): (Context) -> MaterialProgressBar {
        override fun invoke(context: Context): MaterialProgressBar {
            return MaterialProgressBar(context).also { pb ->
                pb.indeterminateDrawable = IndeterminateProgressDrawable(context, floatA, boolA, floatB, boolB)
                pb.useIntrinsicPadding = false
            }
        }
    }

    companion object {
        private fun onBackClick(context: Context, it: View) {
            if(context is Activity) {
                context.onBackPressed()
            }
        }
    }
}
