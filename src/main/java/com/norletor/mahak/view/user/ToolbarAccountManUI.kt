/*
 * Builds a toolbar in code with Anko. It has a 56dp row holding a back button, a single-line title
 * that takes the remaining width and a small progress indicator that is hidden at first, with a
 * 6dp shadow strip below that starts fully transparent. Tapping back calls onBackPressed on the
 * context only when that context is an Activity. setLoading shows or hides the indicator, and the
 * shadow strip is handed to the ToolbarUI base class through shadowView.
 */
package com.norletor.mahak.view.user

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import app.base.ui.ImageResourceIds
import app.base.ui.StringResourceIds
import app.base.ui.ThemeResIds
import extensions.onTap
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import app.config.ResourceIds

class ToolbarAccountManUI(context: Context) : ToolbarUI(context) {

    private var loading = false

    /**
     * Assigned in init, so it is set before setLoading can be called.
     */
    lateinit var progressbar: View

    private lateinit var shadowView: View

    private val root: View

    override fun shadowView(): View = shadowView

    init {

        val edgePadding = context.dip(8)
        // Used as both the width and the height of the progress indicator's square.
        val indicatorVisiblePadding = context.dip(28)

        // A local function so it can be passed as ::onElemClicked; if the context is not an
        // Activity, the tap does nothing.
        fun onElemClicked(view: View) {
            if (context is Activity)
                context.onBackPressed()
        }

        root = context.verticalLayout {

            linearLayout {

                backgroundColorResource = ThemeResIds.surfaceColor
                horizontalPadding = edgePadding

                gravity = Gravity.CENTER_VERTICAL

                // The same style value is passed both as the default style attribute and as the
                // view theme.
                val backButtonStyle = StringResourceIds.toolbarIcon

                ankoView({ AppCompatImageView(it, null, backButtonStyle) }, theme = backButtonStyle) {

                    imageResource = ImageResourceIds.icBack

                    setPadding(edgePadding, edgePadding, edgePadding, edgePadding)

                    onTap(::onElemClicked)

                }.lparams(width = wrapContent, height = wrapContent)

                // Zero width with weight 1 lets the title fill the space between the back button
                // and the indicator; long titles stay on one line and are cut with an ellipsis at
                // the end.
                ankoView({ AppCompatTextView(it) }, theme = 0) {

                    textAppearance = StringResourceIds.toolbarTitle
                    horizontalPadding = edgePadding

                    includeFontPadding = false

                    singleLine = true

                    ellipsize = TextUtils.TruncateAt.END

                    textResource = ResourceIds.toolbarTitle

                }.lparams(width = 0, height = wrapContent, weight = 1f)

                // Builds the indeterminate progress bar with its intrinsic padding turned off, so
                // the drawable fills the 28dp box.
                val progressBarFactory = { it: Context ->
                    val bar = MaterialProgressBar(it)
                    bar.indeterminateDrawable =
                        IndeterminateProgressDrawable(it, 2f, true, 0f, false)
                    bar.setUseIntrinsicPadding(false)
                    bar
                }

                progressbar = ankoView(progressBarFactory, theme = 0) {
                    // Starts GONE so it takes no room and the title gets its width, until
                    // setLoading(true).
                    visibility = View.GONE
                }.lparams(
                    width = indicatorVisiblePadding,
                    height = indicatorVisiblePadding
                )

            }.lparams(
                width = matchParent,
                height = dip(56)
            )

            shadowView = view {
                backgroundResource = ImageResourceIds.toolbarShadow
                // Starts fully transparent.
                alpha = 0f
            }.lparams(
                width = matchParent,
                height = dip(6)
            )

        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
        }

    }

    /**
     * Shows the indicator for true and removes it from the layout for false; for example,
     * setLoading(false) sets GONE and frees its 28dp for the title.
     */
    fun setLoading(becomeLoading: Boolean) {
        loading = becomeLoading
        progressbar.visibility = if (becomeLoading) View.VISIBLE else View.GONE
    }

    override fun getRootView(): View
        = root

}
