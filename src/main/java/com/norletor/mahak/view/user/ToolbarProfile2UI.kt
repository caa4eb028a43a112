/*
 * Builds a profile-editing toolbar header and lets callers drive the state of its save, logout and
 * loading controls. The init block builds a vertical column with three parts: a spacer as tall as
 * the status bar, a 56dp row, and a 6dp shadow that starts fully transparent. The row holds back,
 * save, a small spinner, a weighted spacer and logout. Tapping save or logout only forwards to the
 * onSave or onLogout lambdas; whether those buttons are enabled or shown is decided by
 * setSaveEnabled, setLogoutVisible and setLoading. The saveEnabled flag is shared by
 * setSaveEnabled and setLoading, so ending a load puts save back to the last requested state.
 */
package com.norletor.mahak.view.user

import app.config.ResourceIds
import util.Navigator
import helpers.ViewHelper
import layout.ViewStyler as TextColorHelper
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
import app.base.ui.ThemeColors.INSTANCE as ThemeColors
import app.base.ui.ThemeResIds
import internals.ContextHelper
import layout.DimenUtils
import layouts.ViewFactories
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.space
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textResource
import org.jetbrains.anko.wrapContent
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar

/**
 * When isCompleting is true, logout stays hidden whatever setLogoutVisible receives.
 */
class ToolbarProfile2UI(
    context: Context,
    private val isCompleting: Boolean,
    private val onSave: () -> Unit,
    private val onLogout: () -> Unit
) : ToolbarUI(context) {
    private val rootView: View
    private lateinit var shadowView: View
    /**
     * Holds the last value passed to setSaveEnabled; setLoading reads it so save is re-enabled
     * after loading only if it was requested.
     */
    private var saveEnabled: Boolean = false
    private var logoutVisible: Boolean = false
    private var loading: Boolean = true
    /**
     * The lateinit views are all assigned during init, so the setters work on any instance once it
     * has been constructed.
     */
    private lateinit var btnSave: View
    private lateinit var btnLogout: View
    private lateinit var progressBar: MaterialProgressBar
    private var ready: Boolean = true

    override fun getRootView(): View =
        rootView

    override fun getShadowView(): View =
        shadowView

    init {
        val smallPadding = DimenUtils.dip(context, 8)
        val largeIconSize = DimenUtils.dip(context, 20)
        // Each child below is created from a context taken from its parent through ContextHelper,
        // and all sizes are dp values converted with DimenUtils.
        val headerColumn = ViewFactories.VERTICAL_LAYOUT(ContextHelper.wrapContext(context, 0))

        // Spacer that covers the status bar
        val statusBarView = ViewFactories.VIEW(ContextHelper.wrapContext(ContextHelper.contextOf(headerColumn), 0))
        statusBarView.backgroundColor = ThemeColors.getBackgroundColor2()
        ContextHelper.addView(headerColumn, statusBarView)
        headerColumn.lparams(statusBarView, matchParent, Navigator.statusBarHeight(context))

        val toolbarRow = ViewFactories.LINEAR_LAYOUT(ContextHelper.wrapContext(ContextHelper.contextOf(headerColumn), 0))
        toolbarRow.backgroundColor = ThemeColors.getBackgroundColor2()
        toolbarRow.horizontalPadding = smallPadding
        toolbarRow.gravity = Gravity.CENTER_VERTICAL

        val backButtonStyle = StringResourceIds.backButtonStyle
        // The same style id is used both to wrap the context and as the default style attribute of
        // the image view.
        val backButton = AppCompatImageView(ContextHelper.wrapContext(ContextHelper.contextOf(toolbarRow), backButtonStyle), null, backButtonStyle)
        backButton.setPadding(smallPadding, smallPadding, smallPadding, smallPadding)
        backButton.imageResource = ImageResourceIds.icBack
        ViewHelper.onClick(backButton) {
            Navigator.goBack(context)
        }
        ContextHelper.addView(toolbarRow, backButton)
        toolbarRow.lparams(backButton, wrapContent, wrapContent)

        val saveButton = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(toolbarRow), 0))
        saveButton.textAppearance = StringResourceIds.toolbarButtonTextAppearance
        TextColorHelper.setTextColor(saveButton, ThemeResIds.toolbarText)
        saveButton.horizontalPadding = smallPadding
        saveButton.includeFontPadding = false
        saveButton.textResource = ResourceIds.save
        saveButton.setSingleLine(true)
        saveButton.ellipsize = TextUtils.TruncateAt.END
        // Save starts disabled; only setSaveEnabled or setLoading can turn it on.
        saveButton.isEnabled = false
        ViewHelper.onClick(saveButton) {
            onSave()
        }
        ContextHelper.addView(toolbarRow, saveButton)
        val saveParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
        saveParams.marginStart = smallPadding
        saveButton.layoutParams = saveParams
        btnSave = saveButton

        // The spinner sits right after save in a 20dp square with 8dp margins on both sides, and
        // stays hidden until setLoading(true).
        val progress = ProgressBarFactory(2f, true, 0f, false).invoke(ContextHelper.wrapContext(ContextHelper.contextOf(toolbarRow), 0))
        progress.visibility = View.GONE
        ContextHelper.addView(toolbarRow, progress)
        val progressParams = LinearLayout.LayoutParams(largeIconSize, largeIconSize)
        progressParams.horizontalMargin = smallPadding
        progress.layoutParams = progressParams
        progressBar = progress

        // Flexible space pushing the logout button to the end
        toolbarRow.lparamsWithWeight(toolbarRow.space(), 0, 1, 1f)

        val logoutButton = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(toolbarRow), 0))
        logoutButton.textAppearance = StringResourceIds.toolbarButtonTextAppearance
        TextColorHelper.setTextColor(logoutButton, ThemeResIds.toolbarText)
        logoutButton.horizontalPadding = smallPadding
        logoutButton.includeFontPadding = false
        logoutButton.textResource = ResourceIds.logout
        logoutButton.setSingleLine(true)
        logoutButton.ellipsize = TextUtils.TruncateAt.END
        logoutButton.visibility = View.GONE
        ViewHelper.onClick(logoutButton) {
            onLogout()
        }
        ContextHelper.addView(toolbarRow, logoutButton)
        // lparams hands back the view it configured, and that view is kept as btnLogout for the
        // setters.
        btnLogout = toolbarRow.lparams(logoutButton, wrapContent, wrapContent)

        ContextHelper.addView(headerColumn, toolbarRow)
        headerColumn.lparams(toolbarRow, matchParent, DimenUtils.dip(headerColumn.context, 56))

        val shadow = ViewFactories.VIEW(ContextHelper.wrapContext(ContextHelper.contextOf(headerColumn), 0))
        shadow.backgroundResource = ImageResourceIds.toolbarShadow
        // The shadow starts invisible and is exposed through getShadowView, so code holding this
        // toolbar can fade it in.
        shadow.alpha = 0f
        ContextHelper.addView(headerColumn, shadow)
        shadowView = headerColumn.lparams(shadow, matchParent, DimenUtils.dip(headerColumn.context, 6))

        ContextHelper.addView(context, headerColumn)
        // With wrap-content height, the column measures the status bar height plus 56dp plus 6dp.
        headerColumn.layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
        rootView = headerColumn
    }

    class ProgressBarFactory(
        private val thickness: Float,
        private val circular: Boolean,
        private val offset: Float,
        private val reversed: Boolean
    ) : (Context) -> MaterialProgressBar {
        /**
         * Passes the four constructor values to IndeterminateProgressDrawable in order, so the
         * toolbar's call gives the drawable thickness 2f, circular true, offset 0f and reversed
         * false.
         */
        override fun invoke(context: Context): MaterialProgressBar {
            return MaterialProgressBar(context).apply {
                indeterminateDrawable = IndeterminateProgressDrawable(
                    context,
                    thickness,
                    circular,
                    offset,
                    reversed
                )
                // Turns off the bar's intrinsic padding, so the drawable uses the whole square set
                // by the caller's layout params.
                setUseIntrinsicPadding(false)
            }
        }
    }

    /**
     * Stores the flag for setLoading to use later and applies it to save right away.
     */
    fun setSaveEnabled(enabled: Boolean) {
        saveEnabled = enabled
        btnSave.isEnabled = enabled
    }

    fun setLogoutVisible(visible: Boolean) {
        logoutVisible = visible
        // Example: when isCompleting is true, setLogoutVisible(true) records true in logoutVisible
        // but still leaves logout GONE.
        btnLogout.visibility = if (visible && !isCompleting) View.VISIBLE else View.GONE
    }

    /**
     * Example: setSaveEnabled(true) then setLoading(true) shows the spinner and disables both save
     * and logout. A following setLoading(false) hides the spinner and enables both again. If
     * setSaveEnabled(false) came last instead, save stays disabled after setLoading(false).
     * Logout's enabled state changes here even while it is hidden.
     */
    fun setLoading(loading: Boolean) {
        this.loading = loading
        progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        btnLogout.isEnabled = !loading
        btnSave.isEnabled = !loading && saveEnabled
    }
}
