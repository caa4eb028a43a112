/*
 * Builds the footer row shown while a list loads. The row is a 42dp-high frame that centers a
 * spinner and an error row, and both start hidden. The base class drives it through showLoading
 * and showError and attaches retry handling through setOnErrorClickListener. The error row holds a
 * fixed failure text and a refresh icon.
 */
package com.norletor.mahak.view.general

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import ir.afraapps.kotlin.basic.view.BasicItemLoadingUI
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource

class ItemLoadingUI(context: Context) : BasicItemLoadingUI(context) {

    private lateinit var progress: MaterialProgressBar

    private lateinit var btnError: View

    private lateinit var errorLayout: ViewGroup

    override val rootView: View

    init {
        // dip converts dp to pixels for the current density; for example, 8dp at density 2.0 is
        // 16px.
        val gap = context.dip(8)
        val buttonSize = context.dip(20)
        val progressSize = context.dip(28)

        // The spinner and the error row share the frame's center, and nothing here hides one when
        // the other is shown. Callers choose which one is visible. If both are visible, the
        // later-added error row draws on top.
        rootView = context.frameLayout {
            progress = ankoView({ ctx: Context ->
                MaterialProgressBar(ctx).apply {
                    setIndeterminateDrawable(
                        IndeterminateProgressDrawable(ctx, 2f, true, 0f, false)
                    )
                    setUseIntrinsicPadding(false)
                }
            }, theme = 0) {
                // The spinner stays hidden until showLoading(true) is called.
                visibility = View.GONE
                // The tint comes from the progress color resource, resolved against this view's
                // context.
                setIndeterminateTintList(
                    ColorStateList.valueOf(
                        ContextCompat.getColor(this.context, design.R.color.progress)
                    )
                )
            }.lparams(progressSize, progressSize, Gravity.CENTER)

            errorLayout = linearLayout {
                gravity = Gravity.CENTER
                // Forcing left-to-right keeps the text to the left of the refresh icon even in
                // right-to-left locales.
                layoutDirection = View.LAYOUT_DIRECTION_LTR
                // The row and the text each get 8dp of padding, so the text sits 16dp inside the
                // row's edges.
                padding = gap
                visibility = View.GONE

                ankoView({ AppCompatTextView(it) }, theme = 0) {
                    padding = gap
                    textColorResource = design.R.color.error
                    textSize = 13f
                    textResource = strings.R.string.loading_failed
                }

                // Only this icon is kept for click handling, so tapping the failure text does not
                // trigger a retry.
                btnError = ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                    imageResource = design.R.drawable.im_circled_refresh
                    setSupportImageTintList(
                        ColorStateList.valueOf(
                            ContextCompat.getColor(this.context, design.R.color.error)
                        )
                    )
                }.lparams(buttonSize, buttonSize)
            }.lparams(gravity = Gravity.CENTER)
        }.apply {
            // The root matches its parent's width at a fixed 42dp height, which holds the 28dp
            // spinner.
            layoutParams = ViewGroup.LayoutParams(matchParent, dip(42))
        }
    }

    override fun showError(failed: Boolean, message: String?) {
        // Only visibility changes here; message is not displayed, and the text stays the fixed
        // loading_failed string.
        errorLayout.isVisible = failed
    }

    override fun showLoading(loading: Boolean) {
        progress.isVisible = loading
    }

    override fun setOnErrorClickListener(onClick: View.OnClickListener?) {
        // Passing null removes any retry listener already set.
        btnError.setOnClickListener(onClick)
    }

}
