/*
 * Builds the profile toolbar in code with Anko as a vertical container, holding a 56dp row with a
 * hidden progress indicator and a store text action, and below it a 6dp shadow strip that starts
 * fully transparent. A click on the action calls onSave. While saving, the caller uses setLoading
 * to disable the action and show the spinner, and setStoreEnabled sets the action's enabled state
 * on its own. rootView() and shadowView() hand the built views to ToolbarUI, and
 * AuthProgressBarFactory serves as the view constructor passed to ankoView.
 */
package com.norletor.mahak.view.auth

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import extensions.onClick
import res.Colors
import res.Drawables
import resources.Styles
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import strings.Strings
import uikit.setTextColorRes

/**
 * Toolbar of the profile screen with a store button, a progress indicator
 * shown while saving and a shadow view below the toolbar row.
 *
 * @param context   Android context
 * @param onSave    Called when the store button is clicked.
 */
class ToolbarAuthProfileUI(
    context: Context,
    private val onSave: () -> Unit
) : ToolbarUI(context) {

    // ── State ─────────────────────────────────────────────────────────────
    private var loading     = true
    private var storeEnabled = true

    private lateinit var progressBar: MaterialProgressBar
    private lateinit var btnStore: View
    private lateinit var shadowView: View
    private val rootView: View

    init {
        val spacing      = context.dip(8)
        val progressSize = context.dip(20)

        // ── Root Toolbar Container ─────────────────────────────────────────
        rootView = context.verticalLayout {

            // ── Horizontal Row: [Progress] + [Store Button] ────────────────
            linearLayout {
                horizontalPadding = spacing
                // END gravity packs both children against the end edge (right in left-to-right
                // layouts, left in right-to-left), with the spinner placed just before the action.
                gravity = Gravity.END or Gravity.CENTER_VERTICAL

                // The factory builds the indeterminate bar with a 2f stroke, rounded ends, no
                // inset and no background track, and lparams then sizes it to a 20dp square.
                progressBar = ankoView(AuthProgressBarFactory(2f, true, 0f, false), 0) {
                    // GONE rather than INVISIBLE, so the action sits flush at the end until
                    // setLoading(true) makes room for the spinner.
                    visibility = View.GONE
                }.lparams(progressSize, progressSize) {
                    horizontalMargin = spacing
                }

                btnStore = ankoView({ AppCompatTextView(it) }, 0) {
                    textAppearance = Styles.toolbarActionText
                    setTextColorRes(Colors.toolbarActionText)
                    horizontalPadding = spacing
                    includeFontPadding = false
                    textResource = Strings.store
                    // Single line with end ellipsis, so a long translated label is cut off inside
                    // the 56dp row instead of wrapping.
                    setSingleLine(true)
                    ellipsize = TextUtils.TruncateAt.END
                    // The lambda calls onSave on every click and does not check loading, so a
                    // disabled state is what stops repeat saves.
                    onClick { onSave() }
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, dip(56))

            // ── Shadow below the toolbar, hidden until scrolled ────────────
            shadowView = view {
                backgroundResource = Drawables.toolbarShadow
                // The shadow stays in the layout at 6dp tall even while transparent, so the
                // toolbar's height is always 56dp plus 6dp.
                alpha = 0f
            }.lparams(matchParent, dip(6))
        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
        }
    }

    override fun rootView(): View = rootView

    // ── Store button enable/disable ───────────────────────────────────────

    fun setStoreEnabled(enabled: Boolean) {
        storeEnabled = enabled
        // setLoading also writes isEnabled, so whichever of the two setters runs last decides the
        // action's state.
        btnStore.isEnabled = enabled
    }

    // ── Loading indicator ─────────────────────────────────────────────────

    fun setLoading(show: Boolean) {
        loading = show
        // The action is disabled while the spinner shows, and setLoading(false) sets isEnabled
        // back to true.
        btnStore.isEnabled   = !show
        progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun shadowView(): View = shadowView
}


// ==========================================================================
//  AuthProgressBarFactory  — creates the indeterminate progress bar
// ==========================================================================

class AuthProgressBarFactory(
    private val strokeWidth: Float,
    private val rounded: Boolean,
    private val inset: Float,
    private val showBackground: Boolean
) : (Context) -> MaterialProgressBar {
    override fun invoke(context: Context): MaterialProgressBar {
        val pb = MaterialProgressBar(context)
        pb.indeterminateDrawable = IndeterminateProgressDrawable(
            context,
            strokeWidth,
            rounded,
            inset,
            showBackground
        )
        // Turns off intrinsic padding so the ring fills the whole 20dp bounds given by the caller.
        pb.setUseIntrinsicPadding(false)
        return pb
    }
}
