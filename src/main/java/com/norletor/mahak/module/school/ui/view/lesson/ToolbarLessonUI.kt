/*
 * Builds a lesson toolbar as a vertical column: a 56dp row holding a back button, a flexible
 * spacer, a round paint button and a round live button, then a 6dp shadow strip under the row. The
 * live button shows the group title beside a small live icon. Two observable states drive the row:
 * visibilityState shows the paint button when true, and when false the live button appears only if
 * groupState holds a group. Each view takes its starting look from the current state values and
 * then follows them through observers, so setLessonVisible and groupState changes update the row
 * without rebuilding it. The column is exposed through getRootView and the shadow strip through
 * getShadowView.
 */
package com.norletor.mahak.module.school.ui.view.lesson

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import drawable.DrawableHelper.roundDrawable


import com.norletor.mahak.R
import com.norletor.mahak.model.Group
import helpers.ViewHelper
import com.norletor.mahak.core.ui.core.anko.ToolbarUI




import org.jetbrains.anko.dip

import dsl.CustomViewFactories
import layouts.ColumnLayout as LinearLayoutBuilder
import layouts.ContainerView as FrameLayoutBuilder
import layouts.ViewFactories
import dsl.ViewGroupFactories

import internals.ViewInternals

import layout.LayoutParamsHelper

import drawable.ShapeBuilder


import views.SpaceViews

import state.BooleanState
import state.ObservableState as ValueState


class ToolbarLessonUI(
    context: Context,
    onPaintClick: () -> Unit,
    onLiveClick: () -> Unit
) : ToolbarUI(context) {

    /**
     * True shows the paint button and hides the live button; false hides the paint button and lets
     * the live button show once a group is set.
     */
    val visibilityState = BooleanState(false)
    /**
     * Null hides the live button and clears the title; a group with no live disables the live
     * button and its icon.
     */
    val groupState = ValueState<Group?>(null)

    /**
     * Assigned at the end of init, so it is already set before any caller can reach getShadowView.
     */
    lateinit var shadow : View

    val rootLayout: LinearLayout

    init {
        val padding8 = context.dip(8)
        val padding24 = context.dip(24)
        val paddingButton = context.dip(40)
        // Sizes in pixels converted from dp for the screen density: 8dp gaps, a 24dp icon, a 40dp
        // square button and an 18dp live icon.
        val paddingContainer = context.dip(18)

        val root = CustomViewFactories.VERTICAL_LAYOUT.invoke(ViewInternals.wrapContext(context, 0)) as LinearLayoutBuilder
        val linearFactory = ViewGroupFactories.LINEAR_LAYOUT
        val toolbarRow = linearFactory.invoke(ViewInternals.wrapContext(context, 0)) as LinearLayoutBuilder
        toolbarRow.setBackgroundResource(R.color.background)
        toolbarRow.setPadding(padding8, 0, padding8, 0)
        toolbarRow.gravity = Gravity.CENTER_VERTICAL

        val backButton = AppCompatImageView(
            ViewInternals.wrapContext(ViewInternals.contextOf(toolbarRow), R.style.ButtonTheme), null,
            0).apply { setImageResource(R.drawable.ic_vector_back) }

        backButton.setPadding(padding8, padding8, padding8, padding8)
        // Outside an Activity the cast yields null and the click does nothing.
        ViewHelper.onClick(backButton) { (context as? Activity)?.onBackPressed() }
        ViewInternals.addView(toolbarRow, backButton)
        toolbarRow.lparams(backButton, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The zero-width spacer with weight 1 takes all leftover width, pushing the paint and live
        // buttons to the end of the row.
        toolbarRow.lparamsWithWeight(SpaceViews.space(toolbarRow), 0, 0, 1f)

        val paintFrame = ViewGroupFactories.FRAME_LAYOUT.invoke(ViewInternals.wrapContext(context, 0)) as FrameLayoutBuilder
        paintFrame.background = roundDrawable(paintFrame) { }
        // Visibility is set from the current value first and then follows every later change
        // through the observer.
        paintFrame.visibility = if (visibilityState.value) View.VISIBLE else View.GONE
        visibilityState.observe { _, visible ->
            paintFrame.visibility = if (visible) View.VISIBLE else View.GONE
        }
        ViewHelper.onClick(paintFrame) { onPaintClick() }
        val paintIcon = AppCompatImageView(
            ViewInternals.wrapContext(ViewInternals.contextOf(paintFrame), 0), null, 0
        ).apply { setImageResource(R.drawable.ic_vector_paint) }

        paintIcon.supportImageTintList = ColorStateList.valueOf(Color.WHITE)
        ViewInternals.addView(paintFrame, paintIcon)
        // A 24dp icon centred in the 40dp frame leaves 8dp of round background on each side.
        val iconParams = FrameLayout.LayoutParams(padding24, padding24)
        iconParams.gravity = Gravity.CENTER
        paintIcon.layoutParams = iconParams
        ViewInternals.addView(toolbarRow, paintFrame)
        val paintParams = LinearLayout.LayoutParams(paddingButton, paddingButton)
        paintParams.leftMargin = padding8
        paintParams.rightMargin = padding8
        paintFrame.layoutParams = paintParams

        val liveContainer = linearFactory.invoke(
            ViewInternals.wrapContext(ViewInternals.contextOf(toolbarRow), 0)
        ) as LinearLayoutBuilder
        liveContainer.gravity = Gravity.CENTER_VERTICAL
        liveContainer.background = roundDrawable(liveContainer) { }
        // Shown only when the paint button is hidden and a group is set: visibilityState false
        // with a group gives VISIBLE, while true or a null group gives GONE.
        liveContainer.visibility =
            if (!visibilityState.value && groupState.value != null) View.VISIBLE else View.GONE
        val currentGroup = groupState.value
        // Disabled only for a group without a live; a null group leaves it enabled, though it is
        // hidden then.
        liveContainer.isEnabled = !(currentGroup != null && !currentGroup.hasLive())
        visibilityState.observe { _, visible ->
            liveContainer.visibility = if (!visible && groupState.value != null) View.VISIBLE else View.GONE
        }
        // Each observer reads the other state's current value, so a change to either state applies
        // the same visibility rule.
        groupState.observe { _, group ->
            liveContainer.visibility = if (!visibilityState.value && group != null) View.VISIBLE else View.GONE
            liveContainer.isEnabled = !(group != null && !group.hasLive())
        }
        ViewHelper.onClick(liveContainer) { onLiveClick() }

        val groupTitle = TextView(ViewInternals.wrapContext(context, 0))
        groupTitle.setTextColor(context.getColorStateList(R.color.text_state_color_primary))
        groupTitle.includeFontPadding = false
        groupState.observe { _, group -> groupTitle.text = group?.title }
        ViewInternals.addView(liveContainer, groupTitle)
        val titleParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        titleParams.leftMargin = padding8
        titleParams.rightMargin = padding8
        groupTitle.layoutParams = titleParams

        val iconContext = ViewInternals.wrapContext(ViewInternals.contextOf(liveContainer), 0)
        val liveIcon = AppCompatImageView(iconContext, null, 0)
        liveIcon.background = roundDrawable(liveIcon) { }
        liveIcon.isEnabled = false
        // Comparing with true maps a null group to disabled, unlike the container, which stays
        // enabled for null.
        groupState.observe { _, group -> liveIcon.isEnabled = group?.hasLive() == true }
        ViewInternals.addView(liveContainer, liveIcon)
        liveContainer.lparams(liveIcon, paddingContainer, paddingContainer)
        ViewInternals.addView(toolbarRow, liveContainer)
        val liveParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        liveParams.leftMargin = padding8
        liveParams.rightMargin = padding8
        liveContainer.layoutParams = liveParams

        ViewInternals.addView(root, toolbarRow)
        // -1 is MATCH_PARENT, so the row fills the width at a fixed 56dp height.
        root.lparams(toolbarRow, -1, context.dip(56))

        val shadowView = View(ViewInternals.wrapContext(context, 0))
        shadowView.setBackgroundResource(R.drawable.bg_shadow_bottom)
        // The strip starts fully transparent yet keeps its 6dp of height, so showing it later
        // changes no layout.
        shadowView.alpha = 0.0f
        ViewInternals.addView(root, shadowView)
        root.lparams(shadowView, -1, context.dip(6))
        shadow = shadowView

        root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        rootLayout = root
    }

    override fun getRootView(): View = rootLayout

    /** The shadow shows once the page is scrolled. */
    fun updateVisibility(scrolled: Boolean) { shown = scrolled }

    /** The paint button shows for a lesson of the user's own classroom. */
    fun setLessonVisible(visible: Boolean) { visibilityState.value = visible }

    override fun getShadowView(): View {
        return shadow
    }

}
