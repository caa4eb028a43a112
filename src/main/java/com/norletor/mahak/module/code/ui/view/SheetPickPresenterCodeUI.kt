/*
 * Builds a column with a close button, a code input, an error line and a submit button with a
 * progress spinner laid over its end. Three observable states tie these together. Editing the
 * input sets `code` and codeSelectedState, isLoading sets loadingState, and error sets errorState,
 * and the observers turn these into enabled and visibility changes. Submit is enabled only while a
 * code has been parsed and no load is running. Pressing it hands this view and the code to the
 * submit callback, which can then set isLoading and error on this same view to show progress or a
 * failure.
 */
package com.norletor.mahak.module.code.ui.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.config.ResourceIds
import drawable.roundDrawable
import layouts.ColumnLayout
import dsl.ContainerFactory
import layouts.ContainerView
import layout.ViewFactory
import layout.applyTextStyle
import dimens.dp
import dimens.dpFloat
import org.jetbrains.anko.margin
import dsl.matchParent
import dsl.setIcon
import dsl.setPadding
import dsl.setTextColorResource
import dsl.wrapContent
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import kotlin.math.min
import state.BooleanState
import state.ObservableState
import state.getValue
import state.setValue
import theme.AttrResIds
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds
import base.BaseItemView
import base.applyTextColors as applyTextColor
import app.user.RoleClassifier
import internals.ContextHelper
import extensions.includeUI
import extensions.onClick
import extensions.onSingleClick
import util.resolveColor

class SheetPickPresenterCodeUI(
    context: Context,
    dismiss: () -> Unit,
    submit: (SheetPickPresenterCodeUI, RoleClassifier) -> Unit
) : BaseItemView(context) {

    /**
     * A null or empty value hides the error line, and any other value is shown as its text.
     */
    private val errorState = ObservableState<String?>()
    private val loadingState = BooleanState()
    private val codeSelectedState = BooleanState()

    private var code: RoleClassifier? = null

    /**
     * Setting this to true disables the close and submit buttons and shows the spinner. Setting it
     * back to false undoes all three.
     */
    var isLoading: Boolean by loadingState
    var error: String? by errorState

    private val rootView: View

    override fun getView(): View = rootView

    init {
        val paddingSmall = context.dp(8)
        val paddingMedium = context.dp(16)
        val paddingLarge = context.dp(28)
        val elementHeight = context.dp(56)
        // Width is the screen width less 64dp, capped at 250dp. For example, a 360dp-wide screen
        // gives min(296, 250) = 250dp, and a 300dp-wide screen gives min(236, 250) = 236dp.
        val contentWidth = min(
            context.resources.displayMetrics.widthPixels - context.dp(64),
            context.dp(250)
        )

        val column = ViewFactory.columnLayout().invoke(ContextHelper.wrap(context, 0)) as ColumnLayout
        column.gravity = Gravity.CENTER_HORIZONTAL

        // The close button is themed and styled with the same resource
        val closeStyle = AttrResIds.imageButtonStyle
        val closeView = AppCompatImageView(
            ContextHelper.wrap(ContextHelper.contextOf(column), closeStyle),
            null,
            closeStyle
        ).apply {
            setPadding(paddingSmall, paddingSmall, paddingSmall, paddingSmall)
            setIcon(ImageResourceIds.close)
            setSupportImageTintList(androidx.core.content.res.ResourcesCompat.getColorStateList(resources, ThemeResIds.iconTint, null))

            onClick {
                dismiss()
            }

            // The close button stays disabled while loading, so dismiss cannot run during a
            // submit.
            loadingState.observe { _, loading ->
                isEnabled = !loading
            }
        }
        ContextHelper.add(column, closeView)
        closeView.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
            gravity = Gravity.START
        }

        column.includeUI(
            PresenterCodeInputUI(
                context,
                modifier = input@{
                    background = roundDrawable {
                        cornerRadius = this@input.context.dpFloat(50f)
                        solidColor = context.resolveColor(ThemeResIds.inputBackground)
                    }
                },
                onChangedValue = {
                    code = it
                    codeSelectedState.update(it != null)
                }
            )
        ) {
            width = contentWidth
            topMargin = paddingMedium
        }

        val errorView = AppCompatTextView(ContextHelper.wrap(ContextHelper.contextOf(column), 0)).apply {
            setSingleLine(true)
            setPadding(paddingMedium)
            setTextColorResource(ThemeResIds.textColorPrimary)
            includeFontPadding = false

            visibility = View.GONE

            errorState.observe { _, err ->
                text = err
                // An empty string hides the line as null does, so setting error to "" clears a
                // shown message.
                visibility = if (err.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        }
        ContextHelper.add(column, errorView)
        errorView.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
            gravity = Gravity.START
            margin = paddingLarge
        }

        // The container takes FrameLayout params, so the submit button and the spinner share one
        // area and the spinner sits on top of the button.
        val container = ContainerFactory.containerLayout()
            .invoke(ContextHelper.wrap(ContextHelper.contextOf(column), 0)) as ContainerView

        val submitView = AppCompatTextView(ContextHelper.wrap(ContextHelper.contextOf(container), 0)).apply {
            background = roundDrawable {
                cornerRadius = this@apply.context.dpFloat(50f)
                solidColorRes = ThemeResIds.buttonBackground
            }

            gravity = Gravity.CENTER
            minimumHeight = elementHeight
            applyTextStyle(ResourceIds.textButton)
            applyTextColor(ThemeResIds.textColorInverse)

            // Starts disabled because no code has been parsed yet. The observers below re-enable
            // it once a code is selected.
            isEnabled = false

            textSize = 18f

            onSingleClick {
                // The `!!` depends on the rule that the button is enabled only while
                // codeSelectedState is true, and that state is true only when code is non-null.
                submit(this@SheetPickPresenterCodeUI, code!!)
            }

            // Both observers work out the same conjunction from both states, so the last state to
            // change decides the result. For example, with selected true, loading going true
            // disables the button, and loading going back to false enables it again.
            loadingState.observe { _, loading ->
                isEnabled = !loading && codeSelectedState.current()
            }

            codeSelectedState.observe { _, selected ->
                isEnabled = selected && !isLoading
            }
        }
        ContextHelper.add(container, submitView)
        submitView.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent).apply {
            gravity = Gravity.CENTER
        }

        val progressBarFactory: (Context) -> MaterialProgressBar = { barContext ->
            MaterialProgressBar(barContext).apply {
                indeterminateDrawable = IndeterminateProgressDrawable(barContext, 2f, true, 0f, false)
                setUseIntrinsicPadding(false)
            }
        }
        val progressBar = progressBarFactory(ContextHelper.wrap(ContextHelper.contextOf(container), 0)).apply {
            visibility = View.GONE

            loadingState.observe { _, loading ->
                visibility = if (loading) View.VISIBLE else View.GONE
            }
        }
        ContextHelper.add(container, progressBar)
        // A 28dp square spinner, inset 16dp from the container's end and vertically centered over
        // the submit button.
        progressBar.layoutParams = FrameLayout.LayoutParams(paddingLarge, paddingLarge).apply {
            margin = paddingMedium
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
        }

        ContextHelper.add(column, container)
        container.layoutParams = LinearLayout.LayoutParams(contentWidth, wrapContent).apply {
            topMargin = paddingMedium
            // 24dp of space below the submit row ends the column.
            bottomMargin = column.context.dp(24)
        }

        ContextHelper.onViewCreated(context, column)
        // The column fills the parent's width and wraps its height, and it becomes the view
        // returned by getView.
        column.layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
        rootView = column
    }
}
