package com.norletor.mahak.view.user

import Ph.Navigator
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
import cl.F0_2
import cl.U
import cl.d_2
import cl.l0_2
import cl.p0_2
import cl.q0_2
import cl.s0_2
import cl.v0_2
import cl.x0_2
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import el.a_2

class ToolbarProfileUI(
    context: Context
) : ToolbarUI(context) {
    /**
     * btnSetting is public and gets no click handler here, so a caller must attach one.
     */
    lateinit var btnSetting: View
    private lateinit var shadowView: View
    private val rootView: View

    override fun getRootView(): View =
        rootView

    override fun getShadowView(): View =
        shadowView

    init {
        // The setting icon is a 32-unit square. The back button at 233 uses a larger 40-unit
        // square.
        val iconSize = s0_2.c(context, 32)
        val backButtonSize = s0_2.c(context, 40)
        val columnLayout = d_2.g().invoke(a_2.e(context, 0)) as F0_2

        val toolbarRow = l0_2.I().invoke(a_2.e(a_2.d(columnLayout), 0)) as F0_2
        q0_2.c(toolbarRow, s0_2.c(toolbarRow.context, 16))
        toolbarRow.gravity = Gravity.CENTER_VERTICAL

        val navBtn = AppCompatImageView(a_2.e(a_2.d(toolbarRow), 0), null, 0)
        v0_2.d(navBtn, ImageResourceIds.icBack)
        navBtn.scaleType = ImageView.ScaleType.CENTER_INSIDE
        // The back button shows only when the context is an Activity. That same context is handed
        // to Navigator.goBack.
        navBtn.visibility = if (context is Activity) View.VISIBLE else View.GONE
        ViewHelper.onClick(navBtn) {
            Navigator.goBack(context)
        }
        a_2.c(toolbarRow, navBtn)
        toolbarRow.a(navBtn, backButtonSize, backButtonSize)

        // Flexible space pushing the setting button to the end
        toolbarRow.b(x0_2.b(toolbarRow), 0, 1, 1f)

        val settingView = U.F0().invoke(a_2.e(a_2.d(toolbarRow), 0)) as ImageView
        v0_2.b(settingView, ImageResourceIds.settingButtonBackground)
        v0_2.d(settingView, ImageResourceIds.icSetting)
        settingView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        a_2.c(toolbarRow, settingView)
        val settingParams = LinearLayout.LayoutParams(iconSize, iconSize)
        settingParams.gravity = Gravity.CENTER_VERTICAL
        settingView.layoutParams = settingParams
        btnSetting = settingView

        a_2.c(columnLayout, toolbarRow)
        columnLayout.a(toolbarRow, p0_2.a(), s0_2.c(columnLayout.context, 56))

        val shadow = U.L0().invoke(a_2.e(a_2.d(columnLayout), 0))
        v0_2.b(shadow, ImageResourceIds.toolbarShadow)
        // The shadow starts fully transparent and is exposed only through getShadowView.
        shadow.alpha = 0f
        a_2.c(columnLayout, shadow)
        shadowView = columnLayout.a(shadow, p0_2.a(), s0_2.c(columnLayout.context, 6))

        a_2.b(context, columnLayout)
        columnLayout.layoutParams = ViewGroup.MarginLayoutParams(
            p0_2.a(),
            p0_2.b()
        )
        rootView = columnLayout
    }
}
