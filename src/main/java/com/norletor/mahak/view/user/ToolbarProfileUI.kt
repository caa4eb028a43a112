/*
 * Builds a plain profile toolbar: a 56dp row with a 40dp back button at the start, a weighted
 * spacer, and a 32dp setting icon at the end, stacked above a 6dp shadow that starts fully
 * transparent. The back button appears only when the given context is an Activity, and tapping it
 * calls Navigator.goBack. No click handler is set on the setting icon here; it is published as
 * btnSetting for the owner to wire up after construction. getRootView and getShadowView return the
 * column and the shadow built in init.
 */
package com.norletor.mahak.view.user

import util.Navigator
import helpers.ViewHelper
import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import app.base.ui.ImageResourceIds
import internals.ContextHelper
import layout.DimenUtils
import layouts.ViewFactories
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.space
import org.jetbrains.anko.wrapContent
import com.norletor.mahak.core.ui.core.anko.ToolbarUI

class ToolbarProfileUI(
    context: Context
) : ToolbarUI(context) {
    /**
     * This is public so callers can attach a click listener; it is set in init, so reading it
     * right after construction is valid.
     */
    lateinit var btnSetting: View
    private lateinit var shadowView: View
    private val rootView: View

    override fun getRootView(): View =
        rootView

    override fun getShadowView(): View =
        shadowView

    init {
        val iconSize = DimenUtils.dip(context, 32)
        val backButtonSize = DimenUtils.dip(context, 40)
        val columnLayout = ViewFactories.VERTICAL_LAYOUT(ContextHelper.wrapContext(context, 0))

        val toolbarRow = ViewFactories.LINEAR_LAYOUT(ContextHelper.wrapContext(ContextHelper.contextOf(columnLayout), 0))
        toolbarRow.horizontalPadding = DimenUtils.dip(toolbarRow.context, 16)
        toolbarRow.gravity = Gravity.CENTER_VERTICAL

        val navBtn = AppCompatImageView(ContextHelper.wrapContext(ContextHelper.contextOf(toolbarRow), 0), null, 0)
        navBtn.imageResource = ImageResourceIds.icBack
        navBtn.scaleType = ImageView.ScaleType.CENTER_INSIDE
        // A context that is not an Activity gets no back button, and because GONE takes no space,
        // the row then shows only the spacer and the setting icon at the end.
        navBtn.visibility = if (context is Activity) View.VISIBLE else View.GONE
        ViewHelper.onClick(navBtn) {
            Navigator.goBack(context)
        }
        ContextHelper.addView(toolbarRow, navBtn)
        toolbarRow.lparams(navBtn, backButtonSize, backButtonSize)

        // Flexible space pushing the setting button to the end
        toolbarRow.lparamsWithWeight(toolbarRow.space(), 0, 1, 1f)

        val settingView = ViewFactories.IMAGE_VIEW(ContextHelper.wrapContext(ContextHelper.contextOf(toolbarRow), 0))
        settingView.backgroundResource = ImageResourceIds.settingButtonBackground
        settingView.imageResource = ImageResourceIds.icSetting
        settingView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        ContextHelper.addView(toolbarRow, settingView)
        val settingParams = LinearLayout.LayoutParams(iconSize, iconSize)
        // Centers the icon vertically inside the 56dp row, matching the row's own CENTER_VERTICAL
        // gravity.
        settingParams.gravity = Gravity.CENTER_VERTICAL
        settingView.layoutParams = settingParams
        btnSetting = settingView

        ContextHelper.addView(columnLayout, toolbarRow)
        columnLayout.lparams(toolbarRow, matchParent, DimenUtils.dip(columnLayout.context, 56))

        val shadow = ViewFactories.VIEW(ContextHelper.wrapContext(ContextHelper.contextOf(columnLayout), 0))
        shadow.backgroundResource = ImageResourceIds.toolbarShadow
        // The shadow starts invisible and is exposed through getShadowView so the holder of this
        // toolbar can fade it in.
        shadow.alpha = 0f
        ContextHelper.addView(columnLayout, shadow)
        shadowView = columnLayout.lparams(shadow, matchParent, DimenUtils.dip(columnLayout.context, 6))

        ContextHelper.addView(context, columnLayout)
        // With wrap-content height the column measures 56dp for the row plus 6dp for the shadow,
        // 62dp in total.
        columnLayout.layoutParams = ViewGroup.MarginLayoutParams(
            matchParent,
            wrapContent
        )
        rootView = columnLayout
    }
}
