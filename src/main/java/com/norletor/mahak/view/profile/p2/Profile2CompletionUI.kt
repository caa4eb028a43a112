/*
 * Builds a profile-completion card: a circular progress bar with a percentage label, next to a
 * title line and a hint, inside a rounded frame that responds to taps. The whole view tree is
 * built once, when the object is created. Three observers on progressFlow keep the frame's
 * visibility, the bar and the percentage text in step with it. onUserChanged feeds the user's
 * completion progress into progressFlow after the base class has already updated guestFlow, so the
 * visibility observer reads the current guest state. Tapping the frame opens the profile editor,
 * for non-guests only.
 */
package com.norletor.mahak.view.profile.p2

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.view.user.ActivityProfileEdit
import app.config.ResourceIds
import helpers.ColorHelper
import helpers.ViewHelper
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import layout.DimenUtils
import layouts.ContainerView as DslFrameLayout
import layouts.ColumnLayout as DslLinearLayout
import layout.LayoutFactory
import layout.LayoutParamsHelper
import layout.ViewStyler as TextViewHelper
import layout.ViewFactory
import layout.ViewStyler
import app.base.ui.ImageResourceIds
import app.base.ui.StringResourceIds
import app.base.ui.ThemeResIds
import drawable.DrawableHelper
import state.FloatState
import internals.ContextHelper
import widget.RoundedFrameLayout

class Profile2CompletionUI(context: Context) : Profile2BaseUI(context) {

    /**
     * Completion as a fraction, where 1 means complete. It is the single source for the bar, the
     * percentage text and the frame's visibility.
     */
    private val progressFlow = FloatState()

    private val root: View = run {
        val size = DimenUtils.dpToPx(context, 64)
        val cRadius = DimenUtils.dpToPxFloat(context, 20f)
        val cContext = ContextHelper.themedContext(context, 0)
        // The frame starts GONE and only the progress observer makes it visible, so a card that
        // was never bound stays out of the layout.
        val container = cContext.let {
            RoundedFrameLayout(it).apply {
                setBorderSize(1f)
                setRadius(cRadius)
            }
        }.also { frame ->
            frame.visibility = View.GONE
            // Shown only to signed-in users whose profile is not complete yet.
            progressFlow.observe { _, progress ->
                frame.visibility = if (!guestFlow.get() && progress < 1f) {
                    View.VISIBLE
                } else {
                    // GONE rather than INVISIBLE, so a guest's card or a completed card takes no
                    // space.
                    View.GONE
                }
            }
            ViewHelper.onClick(frame) {
                // The guest flag is read at tap time, so a tap on a card bound to a guest does
                // nothing.
                if (!guestFlow.get()) {
                    ActivityProfileEdit.start(context)
                }
            }
        }

        val contentLayout = LayoutFactory.horizontalLayout()
            .invoke(ContextHelper.themedContext(ContextHelper.contextOf(container), 0)) as DslLinearLayout
        // Uses the frame's corner radius, so the background's rounded corners line up with the
        // frame's rounded border.
        contentLayout.background = createPressedDrawable(ImageResourceIds.completionCardBackground, cRadius)
        val padding = DimenUtils.dpToPx(contentLayout.context, 6)
        contentLayout.setPadding(padding, padding, padding, padding)
        contentLayout.gravity = Gravity.CENTER_VERTICAL

        //region PROGRESS BAR
        val progressFrame = LayoutFactory.frameLayout()
            .invoke(ContextHelper.themedContext(ContextHelper.contextOf(contentLayout), 0)) as DslFrameLayout
        progressFrame.background = DrawableHelper.circleBackground(progressFrame) {
            color(Color.WHITE)
            setSize(DimenUtils.dpToPxFloat(progressFrame.context, 10f))
            setStrokeWidth(DimenUtils.dpToPxFloat(progressFrame.context, 2f))
            setStrokeAlpha(0f)
        }

        val progressBarFactory: (Context) -> MaterialProgressBar = { barContext ->
            MaterialProgressBar(barContext).apply {
                setIndeterminateDrawable(IndeterminateProgressDrawable(barContext, 2f, true, 0f, false))
                setUseIntrinsicPadding(false)
            }
        }
        // The 64dp bar is centered in the 84dp frame, which leaves a 10dp margin on each side.
        val progressBar = progressBarFactory(ContextHelper.themedContext(ContextHelper.contextOf(progressFrame), 0))
        progressBar.setMaterialIndeterminate(false)
        progressBar.setUseIntrinsicPadding(false)
        progressBar.indeterminateTintList =
            ColorStateList.valueOf(ColorHelper.resolveColor(progressBar, ThemeResIds.progressColor))
        // Starts at 0, so the bar shows empty until the first progress value arrives.
        progressBar.setProgress(0f)
        progressFlow.observe { _, value ->
            progressBar.setProgress(value)
        }
        ContextHelper.addView(progressFrame, progressBar)
        progressBar.layoutParams = FrameLayout.LayoutParams(size, size).apply {
            gravity = Gravity.CENTER
        }

        // "%%" is a literal percent sign, so the sign comes before the number: 0.456 gives
        // (45.6).toInt() = 45 and the text "%45". toInt truncates, so 0.999 shows "%99" and only
        // exactly 1 shows "%100".
        val percentFormat = "%%%d"
        val percentText = AppCompatTextView(ContextHelper.themedContext(ContextHelper.contextOf(progressFrame), 0))
        ViewStyler.style(percentText, StringResourceIds.percentFont)
        ViewStyler.color(percentText, ThemeResIds.progressColor)
        percentText.textSize = 14f
        percentText.text = String.format("%%%d", 0)
        progressFlow.observe { _, value ->
            percentText.text = String.format(percentFormat, (value * 100).toInt())
        }
        // Added after the bar, so the text is drawn on top of it in the frame's center.
        ContextHelper.addView(progressFrame, percentText)
        percentText.layoutParams = FrameLayout.LayoutParams(
            LayoutParamsHelper.wrapContent(),
            LayoutParamsHelper.wrapContent()
        ).apply {
            gravity = Gravity.CENTER
        }

        ContextHelper.addView(contentLayout, progressFrame)
        progressFrame.layoutParams = LinearLayout.LayoutParams(
            DimenUtils.dpToPx(contentLayout.context, 84),
            DimenUtils.dpToPx(contentLayout.context, 84)
        ).apply {
            marginEnd = DimenUtils.dpToPx(contentLayout.context, 4)
        }
        //endregion

        val textColumn = ViewFactory.verticalLayout()
            .invoke(ContextHelper.themedContext(ContextHelper.contextOf(contentLayout), 0)) as DslLinearLayout

        val titleText: TextView = AppCompatTextView(ContextHelper.themedContext(ContextHelper.contextOf(textColumn), 0))
        ViewStyler.style(titleText, StringResourceIds.bodyFont)
        titleText.textSize = 14f
        TextViewHelper.singleLine(titleText, true)
        // This resource text is replaced a few lines below by setLabelValueText. The final text
        // shows completionTitle as the label and completionValue as the highlighted value.
        TextViewHelper.textResource(titleText, ResourceIds.completionTitle)
        val valueColor = ColorHelper.resolveColor(titleText, ThemeResIds.valueHighlightColor)
        val value = context.getString(ResourceIds.completionTitle)
        val displayValue = context.getString(ResourceIds.completionValue)
        setLabelValueText(titleText, valueColor, value, displayValue)
        ContextHelper.addView(textColumn, titleText)

        val hintText: TextView = AppCompatTextView(ContextHelper.themedContext(ContextHelper.contextOf(textColumn), 0))
        ViewStyler.style(hintText, StringResourceIds.bodyFont)
        hintText.textSize = 11f
        TextViewHelper.singleLine(hintText, true)
        ViewStyler.color(hintText, ThemeResIds.secondaryTextColor)
        TextViewHelper.textResource(hintText, ResourceIds.completionHint)
        ContextHelper.addView(textColumn, hintText)

        ContextHelper.addView(contentLayout, textColumn)
        // The text column's match_parent width in this horizontal row lets it take the width left
        // over after the 84dp progress frame and its 4dp margin.
        contentLayout.setChildLayoutParams(
            textColumn,
            LayoutParamsHelper.matchParent(),
            LayoutParamsHelper.wrapContent()
        )
        ContextHelper.addView(container, contentLayout)
        container.setChildLayoutParams(
            contentLayout,
            LayoutParamsHelper.matchParent(),
            LayoutParamsHelper.matchParent()
        )

        ContextHelper.setupRoot(context, container)
        container.layoutParams = ViewGroup.LayoutParams(
            LayoutParamsHelper.matchParent(),
            LayoutParamsHelper.wrapContent()
        )
        container
    }

    override fun contentView(): View = root

    override fun onUserChanged(user: UserData?) {
        // A null user becomes 0. Since bind(null) also sets guestFlow to false, a card bound to
        // null becomes visible and shows "%0".
        progressFlow.set(user?.profileComplitionProgress ?: 0f)
    }

}
