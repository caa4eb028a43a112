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

import androidx.activity.o_2
import androidx.activity.result.c_2
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.s0_2

import backgrounds.BackgroundBuilder

import children.ChildViewCreator

import com.norletor.mahak.R
import com.norletor.mahak.model.Group
import com.norletor.mahak.core.ui.core.anko.ToolbarUI

import component.ViewExtensions

import creators.ChildCreator

import drawables.DrawableExtensions

import extensions.DimensionExtensions

import dsl.CustomViewFactories
import factories.LinearLayoutBuilder
import factories.FrameLayoutBuilder
import layouts.ViewFactories
import dsl.ViewGroupFactories

import internals.ViewInternals

import layout.LayoutParamsHelper

import drawable.ShapeBuilder

import sizing.SizeHelper

import spacing.SpaceViews

import state.BooleanState
import state.ValueState

import viewutils.ClickUtils

/**
 * Toolbar row with a back button, a flexible space, a paint button and a group/live chip, followed
 * by a bottom shadow; the paint button and the chip are never both visible.
 */
class ToolbarLessonUI(
    context: Context,
    onPaintClick: () -> Unit,
    onLiveClick: () -> Unit
) : ToolbarUI(context) {

    val visibilityState = BooleanState(false)
    val groupState = ValueState<Group?>(null)

    lateinit var shadow : View

    val rootLayout: LinearLayout

    init {
        // Sizes are in dip; the names do not match their use: 40 dip is the paint button's side
        // and 18 dip is the live icon's side.
        val padding8 = DimensionExtensions.dip(context, 8)
        val padding24 = DimensionExtensions.dip(context, 24)
        val paddingButton = DimensionExtensions.dip(context, 40)
        val paddingContainer = DimensionExtensions.dip(context, 18)

        val root = CustomViewFactories.VERTICAL_LAYOUT.invoke(ViewInternals.wrapContext(context, 0)) as LinearLayoutBuilder
        val linearFactory = ViewGroupFactories.LINEAR_LAYOUT
        val toolbarRow = ChildCreator.create(root, 0, linearFactory) as LinearLayoutBuilder
        o_2.V(toolbarRow, R.color.background)
        o_2.X(toolbarRow, padding8)
        toolbarRow.gravity = Gravity.CENTER_VERTICAL

        val backButton = c_2.a(
            ViewInternals.wrapContext(ViewInternals.contextOf(toolbarRow), R.style.ButtonTheme), null,
            R.style.ButtonTheme, R.drawable.ic_vector_back
        )
        backButton.setPadding(padding8, padding8, padding8, padding8)
        // Does nothing when the context is not an Activity.
        ClickUtils.setClickAction(backButton) { (context as? Activity)?.onBackPressed() }
        ViewInternals.addView(toolbarRow, backButton)
        LinearLayoutBuilder.applyLayoutSize(backButton, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The weight-1 space takes the free width, which pushes the paint button and the live chip
        // to the end of the row.
        LinearLayoutBuilder.applyWeight(SpaceViews.addSpace(toolbarRow), 0, 1)

        val paintFrame = c_2.b(toolbarRow, 0, ViewGroupFactories.FRAME_LAYOUT) as FrameLayoutBuilder
        paintFrame.background = BackgroundBuilder.buildBackground(paintFrame) { }
        // Set from the current value here because the observer below only covers later changes.
        paintFrame.visibility = if (visibilityState.value) View.VISIBLE else View.GONE
        visibilityState.observe { _, visible ->
            paintFrame.visibility = if (visible) View.VISIBLE else View.GONE
        }
        ClickUtils.setClickHandler(paintFrame) { onPaintClick() }
        val paintIcon = c_2.a(
            ViewInternals.wrapContext(ViewInternals.contextOf(paintFrame), 0), null, 0,
            R.drawable.ic_vector_paint
        )
        paintIcon.supportImageTintList = ColorStateList.valueOf(Color.WHITE)
        ViewInternals.addView(paintFrame, paintIcon)
        val iconParams = FrameLayout.LayoutParams(padding24, padding24)
        iconParams.gravity = Gravity.CENTER
        paintIcon.layoutParams = iconParams
        // Added before the live chip, so the paint button sits to its left.
        ViewInternals.addView(toolbarRow, paintFrame)
        val paintParams = LinearLayout.LayoutParams(paddingButton, paddingButton)
        paintParams.leftMargin = padding8
        paintParams.rightMargin = padding8
        paintFrame.layoutParams = paintParams

        val liveContainer = linearFactory.invoke(
            ViewInternals.wrapContext(ViewInternals.contextOf(toolbarRow), 0)
        ) as LinearLayoutBuilder
        liveContainer.gravity = Gravity.CENTER_VERTICAL
        liveContainer.background = ShapeBuilder.buildShape(liveContainer) { }
        // Visible only while visibilityState is false and a group is set, which is the opposite of
        // the paint button; e.g. visible=false with a group gives VISIBLE, and visible=true gives
        // GONE.
        liveContainer.visibility =
            if (!visibilityState.value && groupState.value != null) View.VISIBLE else View.GONE
        val currentGroup = groupState.value
        // Enabled when there is no group yet; disabled only for a group without live.
        liveContainer.isEnabled = !(currentGroup != null && !currentGroup.hasLive())
        // Each observer recomputes the whole condition because the visibility depends on both
        // states.
        visibilityState.observe { _, visible ->
            liveContainer.visibility = if (!visible && groupState.value != null) View.VISIBLE else View.GONE
        }
        groupState.observe { _, group ->
            liveContainer.visibility = if (!visibilityState.value && group != null) View.VISIBLE else View.GONE
            liveContainer.isEnabled = !(group != null && !group.hasLive())
        }
        ClickUtils.setClickHandler(liveContainer) { onLiveClick() }

        val groupTitle = ChildViewCreator.createTextView(liveContainer, 0, ViewFactories.TEXT_VIEW) as TextView
        ViewExtensions.setTextColorRes(groupTitle, R.color.text_state_color_primary)
        groupTitle.includeFontPadding = false
        groupState.observe { _, group -> groupTitle.text = group?.name }
        ViewInternals.addView(liveContainer, groupTitle)
        val titleParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        titleParams.leftMargin = padding8
        titleParams.rightMargin = padding8
        groupTitle.layoutParams = titleParams

        val iconContext = ViewInternals.wrapContext(ViewInternals.contextOf(liveContainer), 0)
        val liveIcon = AppCompatImageView(iconContext, null, 0)
        liveIcon.background = BackgroundBuilder.buildImageBackground(liveIcon) { }
        // Unlike the chip, the icon is disabled when there is no group; it is enabled only when
        // hasLive() is true.
        liveIcon.isEnabled = false
        groupState.observe { _, group -> liveIcon.isEnabled = group?.hasLive() == true }
        ViewInternals.addView(liveContainer, liveIcon)
        LinearLayoutBuilder.applyLayoutSize(liveIcon, paddingContainer, paddingContainer)
        ViewInternals.addView(toolbarRow, liveContainer)
        val liveParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        liveParams.leftMargin = padding8
        liveParams.rightMargin = padding8
        liveContainer.layoutParams = liveParams

        ViewInternals.addView(root, toolbarRow)
        LayoutParamsHelper.applyHeightDip(root, "context", 56, toolbarRow, -1)

        val shadowView = ChildViewCreator.createPlainView(root, 0, ViewFactories.VIEW) as View
        DrawableExtensions.applyBackground(shadowView, R.drawable.bg_shadow_bottom)
        // Starts fully transparent; the shadow appears only once a caller raises its alpha.
        shadowView.alpha = 0.0f
        s0_2.g(root, shadowView, "context", 6, shadowView, -1)
        shadow = shadowView

        ViewInternals.addToContext(context, root)
        SizeHelper.applySize(-1, -2, root)
        rootLayout = root
    }

    override fun getRootView(): View = rootLayout

    override fun getShadowView(): View {
        return shadow
    }

}
