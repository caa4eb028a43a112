/*
 * Builds a 56dp toolbar row for the photo preparation flow. The row holds a back icon, a weighted
 * spacer that pushes everything after it to the right edge, a small progress spinner and two text
 * buttons, with a 6dp shadow strip beneath it. The spinner and both buttons start hidden, and the
 * owner reveals them through setLoading, setPublishing and setContinuing. Back taps go through
 * Navigator.goBack, while the continue and publish buttons call onCancel and onCropDone on the
 * PreparePhotoCallback passed in. The shadow strip starts fully transparent and is handed to the
 * base class through getShadowView.
 */
package com.norletor.mahak.module.picker.ui.image.view

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import internals.ContextHelper as DslInternals
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import res.ColorIds
import app.resources.ids.DrawableIds
import app.config.StyleIds
import app.resources.ids.StringIds
import layout.ViewStyler
import dsl.CustomViewFactories
import layout.ViewFactory as SdkViewFactories
import dsl.LayoutFactory2 as SdkViewGroupFactories
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.space
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textResource
import org.jetbrains.anko.wrapContent
import util.Navigator
import extensions.onClick

class ToolbarPreparePhotoUI(context: Context,private val callback: ActivityPreparePhotoUI.PreparePhotoCallback): ToolbarUI(context) {
    private lateinit var btnContinue: TextView
    private lateinit var btnPublish: TextView
    private lateinit var progressBar: MaterialProgressBar
    private lateinit var shadow: View

    private var publishing = false
    private var continuing = false
    private var loading = false
    override fun getShadowView(): View = shadow
    override fun getRootView(): View = rootView
    private val rootView: View

    init{
        val pd8 = context.dip(8)
        val pd28 = context.dip(28)
        val root = CustomViewFactories.verticalLayoutFactory(DslInternals.wrapContext(context, 0))
        val row = SdkViewGroupFactories.linearLayoutFactory(DslInternals.wrapContext(DslInternals.contextOf(root), 0))
        row.backgroundColorResource = ColorIds.background
        row.horizontalPadding = pd8
        row.gravity = Gravity.CENTER_VERTICAL
        val iconStyle = StyleIds.toolbarIcon
        val backButton = AppCompatImageView(DslInternals.wrapContext(DslInternals.contextOf(row), iconStyle), null, iconStyle)
        backButton.imageResource = DrawableIds.backIcon
        backButton.setPadding(pd8, pd8, pd8, pd8)
        backButton.onClick { finishActivity(context, it) }
        DslInternals.addView(row, backButton)
        row.lparams(backButton, wrapContent, wrapContent)
        // With zero width and weight 1, the spacer takes all free width. That keeps the spinner
        // and buttons right-aligned however their visibility changes.
        row.lparamsWithWeight(row.space(), 0, 1, 1f)
        // Creates the spinner with an indeterminate drawable and with intrinsic padding turned
        // off, so the drawable fills the 28dp square set in progressParams.
        val progressFactory = { it: Context ->
            val bar = MaterialProgressBar(it)
            bar.indeterminateDrawable = IndeterminateProgressDrawable(it, 2f, true, 0f, false)
            bar.setUseIntrinsicPadding(false)
            bar
        }
        val bar = progressFactory(DslInternals.wrapContext(DslInternals.contextOf(row), 0))
        // Stays hidden until setLoading(true) is called.
        bar.visibility = View.GONE
        DslInternals.addView(row, bar)
        val progressParams = LinearLayout.LayoutParams(pd28, pd28)
        progressParams.horizontalMargin = pd8
        bar.layoutParams = progressParams
        progressBar = bar
        val continueView = AppCompatTextView(DslInternals.wrapContext(DslInternals.contextOf(row), 0))
        // Both buttons start GONE, and neither appears until setPublishing or setContinuing is
        // called.
        continueView.visibility = View.GONE
        continueView.textAppearance = StyleIds.toolbarButtonText
        continueView.horizontalPadding = pd8
        // Dropping font padding, forcing a single line and ellipsizing at the end keep the label
        // inside the fixed 56dp row even when the text is long.
        continueView.includeFontPadding = false
        continueView.singleLine = true
        continueView.ellipsize = TextUtils.TruncateAt.END
        continueView.textResource = StringIds.continueText
        ViewStyler.applyTextColor(continueView, ColorIds.toolbarText)
        continueView.onClick { onContinueClick(it) }
        DslInternals.addView(row, continueView)
        val continueParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
        continueParams.horizontalMargin = pd8
        continueView.layoutParams = continueParams
        btnContinue = continueView
        val publishView = AppCompatTextView(DslInternals.wrapContext(DslInternals.contextOf(row), 0))
        publishView.visibility = View.GONE
        publishView.textAppearance = StyleIds.toolbarButtonText
        publishView.horizontalPadding = pd8
        publishView.includeFontPadding = false
        publishView.singleLine = true
        publishView.ellipsize = TextUtils.TruncateAt.END
        publishView.textResource = StringIds.publishText
        ViewStyler.applyTextColor(publishView, ColorIds.toolbarText)
        publishView.onClick { onPublishClick(it) }
        DslInternals.addView(row, publishView)
        val publishParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
        publishParams.horizontalMargin = pd8
        publishView.layoutParams = publishParams
        btnPublish = publishView
        DslInternals.addView(root, row)
        root.lparams(row, matchParent, root.context.dip(56))
        val shadowLine = SdkViewFactories.viewFactory(DslInternals.wrapContext(DslInternals.contextOf(root), 0))
        shadowLine.backgroundResource = DrawableIds.shadow
        // Alpha 0 still reserves the strip's 6dp in the layout but draws nothing, so showing it
        // later only changes alpha and does not shift the toolbar's height.
        shadowLine.alpha = 0f
        DslInternals.addView(root, shadowLine)
        shadow = root.lparams(shadowLine, matchParent, root.context.dip(6))
        DslInternals.addRootView(context, root)
        // Wrap-content height makes the root the 56dp row plus the 6dp shadow, 62dp in all.
        root.layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
        rootView = root
    }

    /**
     * Leaves the screen through Navigator.goBack, using the context captured when the toolbar was
     * built.
     */
    private fun finishActivity(context: Context, it: View) {
        Navigator.goBack(context)
    }

    /**
     * Reports a tap on the continue button to the owner as callback.onCancel.
     */
    private fun onContinueClick(it: View) {
        callback.onCancel()
    }

    /**
     * Reports a tap on the publish button to the owner as callback.onCropDone.
     */
    private fun onPublishClick(it: View) {
        callback.onCropDone()
    }

    /**
     * true hides publish and shows continue, and false does the reverse. This mirrors
     * setContinuing: setPublishing(x) leaves the buttons as setContinuing(!x) would. After either
     * call exactly one of the two buttons is visible, and the most recent call decides which.
     */
    fun setPublishing(it: Boolean) {
        publishing = it
        btnPublish.visibility = if (it) View.GONE else View.VISIBLE
        btnContinue.visibility = if (it) View.VISIBLE else View.GONE
    }

    /**
     * Only toggles the spinner and leaves button visibility alone, so the spinner can show next to
     * either button.
     */
    fun setLoading(it: Boolean) {
        loading = it
        progressBar.visibility = if (it) View.VISIBLE else View.GONE
    }

    /**
     * true hides continue and shows publish. For example, setContinuing(false) shows continue and
     * hides publish, the same as setPublishing(true).
     */
    fun setContinuing(it: Boolean) {
        continuing = it
        btnContinue.visibility = if (it) View.GONE else View.VISIBLE
        btnPublish.visibility = if (it) View.VISIBLE else View.GONE
    }
}
