package com.norletor.mahak.view.user

import app.config.ResourceIds
import Ph.Navigator
import helpers.ViewHelper
import Th.TextColorHelper
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.base.ui.ImageResourceIds
import app.base.ui.StringResourceIds
import app.base.ui.ThemeColors
import app.base.ui.ThemeResIds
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
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar

class ToolbarProfile2UI(
    context: Context,
    private val isCompleting: Boolean,
    private val onSave: () -> Unit,
    private val onLogout: () -> Unit
) : ToolbarUI(context) {
    private val rootView: View
    private lateinit var shadowView: View
    private var saveEnabled: Boolean = false
    private var logoutVisible: Boolean = false
    private var loading: Boolean = true
    private lateinit var btnSave: View
    private lateinit var btnLogout: View
    private lateinit var progressBar: MaterialProgressBar
    private var ready: Boolean = true

    override fun getRootView(): View =
        rootView

    override fun getShadowView(): View =
        shadowView

    init {
        val smallPadding = s0_2.c(context, 8)
        val largeIconSize = s0_2.c(context, 20)
        val headerColumn = d_2.g().invoke(a_2.e(context, 0)) as F0_2

        // Spacer that covers the status bar
        val statusBarView = U.L0().invoke(a_2.e(a_2.d(headerColumn), 0))
        v0_2.a(statusBarView, ThemeColors.getBackgroundColor2())
        a_2.c(headerColumn, statusBarView)
        // The spacer's height comes from Navigator.statusBarHeight, so the toolbar row starts just
        // below the status bar.
        headerColumn.a(statusBarView, p0_2.a(), Navigator.statusBarHeight(context))

        val toolbarRow = l0_2.I().invoke(a_2.e(a_2.d(headerColumn), 0)) as F0_2
        v0_2.a(toolbarRow, ThemeColors.getBackgroundColor2())
        q0_2.c(toolbarRow, smallPadding)
        toolbarRow.gravity = Gravity.CENTER_VERTICAL

        val backButtonStyle = StringResourceIds.backButtonStyle
        val backButton = AppCompatImageView(a_2.e(a_2.d(toolbarRow), backButtonStyle), null, backButtonStyle)
        backButton.setPadding(smallPadding, smallPadding, smallPadding, smallPadding)
        v0_2.d(backButton, ImageResourceIds.icBack)
        ViewHelper.onClick(backButton) {
            Navigator.goBack(context)
        }
        a_2.c(toolbarRow, backButton)
        toolbarRow.a(backButton, p0_2.b(), p0_2.b())

        val saveButton = AppCompatTextView(a_2.e(a_2.d(toolbarRow), 0))
        q0_2.f(saveButton, StringResourceIds.toolbarButtonTextAppearance)
        TextColorHelper.setTextColor(saveButton, ThemeResIds.toolbarText)
        q0_2.c(saveButton, smallPadding)
        saveButton.includeFontPadding = false
        v0_2.g(saveButton, ResourceIds.save)
        saveButton.setSingleLine(true)
        saveButton.ellipsize = TextUtils.TruncateAt.END
        // Starts disabled to match saveEnabled = false until setSaveEnabled(true) is called.
        saveButton.isEnabled = false
        ViewHelper.onClick(saveButton) {
            onSave()
        }
        a_2.c(toolbarRow, saveButton)
        val saveParams = LinearLayout.LayoutParams(p0_2.b(), p0_2.b())
        saveParams.marginStart = smallPadding
        saveButton.layoutParams = saveParams
        btnSave = saveButton

        val progress = ProgressBarFactory(2f, true, 0f, false).invoke(a_2.e(a_2.d(toolbarRow), 0))
        // Starts hidden even though loading starts true; it only appears after setLoading(true).
        progress.visibility = View.GONE
        a_2.c(toolbarRow, progress)
        val progressParams = LinearLayout.LayoutParams(largeIconSize, largeIconSize)
        p0_2.c(progressParams, smallPadding)
        progress.layoutParams = progressParams
        progressBar = progress

        // Flexible space pushing the logout button to the end
        toolbarRow.b(x0_2.b(toolbarRow), 0, 1, 1f)

        val logoutButton = AppCompatTextView(a_2.e(a_2.d(toolbarRow), 0))
        q0_2.f(logoutButton, StringResourceIds.toolbarButtonTextAppearance)
        TextColorHelper.setTextColor(logoutButton, ThemeResIds.toolbarText)
        q0_2.c(logoutButton, smallPadding)
        logoutButton.includeFontPadding = false
        v0_2.g(logoutButton, ResourceIds.logout)
        logoutButton.setSingleLine(true)
        logoutButton.ellipsize = TextUtils.TruncateAt.END
        // Hidden until setLogoutVisible(true) is called with isCompleting false.
        logoutButton.visibility = View.GONE
        ViewHelper.onClick(logoutButton) {
            onLogout()
        }
        a_2.c(toolbarRow, logoutButton)
        btnLogout = toolbarRow.a(logoutButton, p0_2.b(), p0_2.b())

        a_2.c(headerColumn, toolbarRow)
        headerColumn.a(toolbarRow, p0_2.a(), s0_2.c(headerColumn.context, 56))

        val shadow = U.L0().invoke(a_2.e(a_2.d(headerColumn), 0))
        v0_2.b(shadow, ImageResourceIds.toolbarShadow)
        // The shadow starts fully transparent. It is only reachable through getShadowView, so
        // whoever holds that view decides when it shows.
        shadow.alpha = 0f
        a_2.c(headerColumn, shadow)
        shadowView = headerColumn.a(shadow, p0_2.a(), s0_2.c(headerColumn.context, 6))

        a_2.b(context, headerColumn)
        headerColumn.layoutParams = ViewGroup.MarginLayoutParams(p0_2.a(), p0_2.b())
        rootView = headerColumn
    }

    /**
     * Builds a MaterialProgressBar with an IndeterminateProgressDrawable made from the four
     * constructor values. The toolbar passes thickness 2, circular true, offset 0 and reversed
     * false.
     */
    class ProgressBarFactory(
        private val thickness: Float,
        private val circular: Boolean,
        private val offset: Float,
        private val reversed: Boolean
    ) : (Context) -> MaterialProgressBar {
        override fun invoke(context: Context): MaterialProgressBar {
            return MaterialProgressBar(context).apply {
                indeterminateDrawable = IndeterminateProgressDrawable(
                    context,
                    thickness,
                    circular,
                    offset,
                    reversed
                )
                // Intrinsic padding is off so the drawable is not inset inside the largeIconSize
                // square set by the caller.
                setUseIntrinsicPadding(false)
            }
        }
    }

    fun setSaveEnabled(enabled: Boolean) {
        saveEnabled = enabled
        // This writes straight to the button and does not check loading.
        btnSave.isEnabled = enabled
    }

    fun setLogoutVisible(visible: Boolean) {
        logoutVisible = visible
        // Logout stays hidden whenever isCompleting is true, whatever is passed here;
        // logoutVisible still keeps the requested value.
        btnLogout.visibility = if (visible && !isCompleting) View.VISIBLE else View.GONE
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
        progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        // During loading, logout stays visible but cannot be clicked.
        btnLogout.isEnabled = !loading
        // Save is enabled only when no load is running and the last setSaveEnabled value was true,
        // so finishing a load restores whatever setSaveEnabled last asked for.
        btnSave.isEnabled = !loading && saveEnabled
    }
}
