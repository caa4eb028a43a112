/*
 * Builds a 42dp-high strip that can show a centered progress spinner and a centered load-failed
 * message with a retry icon, all created once in init. showLoading and showError each switch the
 * visibility of only their own view, so a caller that wants just one visible must hide the other
 * itself. setOnErrorClickListener attaches the retry action to the icon alone, not to the message
 * text.
 */
package com.norletor.mahak.core.ui

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds
import app.config.ResourceIds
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

/**
 * منطق نمایش لودینگ و خطا
 */
class ItemLoadingUI(context: Context) : BasicItemLoadingUI(context) {

    private lateinit var progress: MaterialProgressBar
    private lateinit var btnError: View
    private lateinit var errorLayout: ViewGroup

    override val rootView: View

    override fun showError(failed: Boolean, message: String?) {
        // GONE rather than INVISIBLE, so a hidden error row takes no space in the frame.
        errorLayout.visibility = if (failed) View.VISIBLE else View.GONE
    }

    override fun showLoading(loading: Boolean) {
        progress.visibility = if (loading) View.VISIBLE else View.GONE
    }

    override fun setOnErrorClickListener(onClick: View.OnClickListener?) {
        // Only the retry icon is clickable; passing null clears the listener, as
        // View.setOnClickListener does.
        btnError.setOnClickListener(onClick)
    }

    init {
        val space = context.dip(8)
        val iconSize = context.dip(20)
        val progressSize = context.dip(28)
        rootView = context.frameLayout {
            // The spinner is 28dp square, centered in the frame, and stays hidden until
            // showLoading(true).
            progress = ankoView({
                MaterialProgressBar(it).apply {
                    indeterminateDrawable = IndeterminateProgressDrawable(it, 2f, true, 0f, false)
                    useIntrinsicPadding = false
                }
            }, theme = 0) {
                visibility = View.GONE
                // The tint is resolved from the theme color once, at build time, and is fixed
                // after that.
                indeterminateTintList = ColorStateList.valueOf(ContextCompat.getColor(this.context, ThemeResIds.progressColor))
            }.lparams(progressSize, progressSize, Gravity.CENTER)

            // Error message with a retry icon, hidden until loading fails
            errorLayout = linearLayout {
                gravity = Gravity.CENTER
                // Forced left-to-right so the message always sits before the retry icon, even in
                // right-to-left locales.
                layoutDirection = View.LAYOUT_DIRECTION_LTR
                padding = space
                visibility = View.GONE
                ankoView(::AppCompatTextView, theme = 0) {
                    padding = space
                    textColorResource = ThemeResIds.errorColor
                    textSize = 13f
                    textResource = ResourceIds.loadFailedMessage
                }
                btnError = ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                    imageResource = ImageResourceIds.retryIcon
                    supportImageTintList = ColorStateList.valueOf(ContextCompat.getColor(this.context, ThemeResIds.errorColor))
                }.lparams(iconSize, iconSize)
            }.lparams(gravity = Gravity.CENTER)
        }.apply {
            // Full width and a fixed 42dp height; the 28dp spinner and the error row are both
            // centered inside it.
            layoutParams = ViewGroup.LayoutParams(matchParent, dip(42))
        }
    }

}
