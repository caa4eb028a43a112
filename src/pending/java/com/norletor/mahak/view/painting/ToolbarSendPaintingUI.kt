/*
 * Builds a toolbar for the step that prepares a painting for sending: a vertical root with an
 * action row and a bottom shadow strip. The row holds a back button that finishes the host
 * Activity, a weighted spacer, then a progress bar, a Continue action and a Publish action, all
 * three starting GONE. Continue calls callback.startCropping and Publish calls
 * callback.finishWithResult. Callers choose what is shown through showContinueButton,
 * setProgressVisible or the public fields, and they can do so as soon as the constructor returns.
 */
package com.norletor.mahak.view.painting

import dimens.DpConverter
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.o_2
import androidx.fragment.app.s0_2
import com.norletor.mahak.R
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import builders.UriStringBuilder
import clicks.ViewAdder
import e6.ProgressBarFactory
import fb.CollectionsOverflow
import g2.StringFormatter
import gj.TextColors
import ir.afraapps.gviews.progressbar.MaterialProgressBar
import layouts.ContentView
import layouts.LinearLayoutFactories
import layouts.ViewFactories
import layouts.WidgetFactories
import hierarchy.ViewHierarchy
import childviews.ChildViews
import w1.ViewProperties

/**
 * The context must be an Activity, because the back button casts it on click.
 */
class ToolbarSendPaintingUI(context: Context,
                            val callback: ActivityPreparePictureUI.Callbacks) : ToolbarUI(context) {

    val rootLayout: LinearLayout
    lateinit var shadow: View
    lateinit var btnPublish: TextView
    lateinit var btnContinue: TextView
    /**
     * Created by ProgressBarFactory and sized to a 28dp square; it stays hidden until
     * setProgressVisible(true) is called.
     */
    lateinit var progressBar: MaterialProgressBar

    init {

        val padding8 = DpConverter.dp(context, 8)
        // 28dp in pixels, used for both the width and the height of the progress bar.
        val buttonSize = DpConverter.dp(context, 28)
        val root = LinearLayoutFactories.VERTICAL_LAYOUT.invoke(ViewHierarchy.wrapContext(context, 0)) as ContentView
        val row = ChildViews.create(root, 0, ViewFactories.LINEAR_LAYOUT) as ContentView
        o_2.V(row, R.color.background)
        o_2.X(row, padding8)
        row.gravity = Gravity.CENTER_VERTICAL

        val backButton = androidx.activity.result.c_2.a(
            ViewHierarchy.wrapContext(ViewHierarchy.getContext(row), R.style.ButtonTheme_Gray),
            null, R.style.ButtonTheme_Gray, R.drawable.ic_vector_back)
        backButton.setPadding(padding8, padding8, padding8, padding8)
        // Throws ClassCastException on click if the context is not an Activity.
        backButton.setOnClickListener { (context as Activity).finish() }
        ViewHierarchy.addView(row, backButton)
        ContentView.lparams(backButton, -2, -2)

        // Flexible spacer pushing the actions to the end of the row
        ContentView.weightLparams(CollectionsOverflow.space(row), 0, 1)

        val bar = ProgressBarFactory(0f, true, 0f, false)
            .invoke(ViewHierarchy.wrapContext(ViewHierarchy.getContext(row), 0)) as MaterialProgressBar
        // GONE rather than INVISIBLE, so while hidden the bar takes no space and the visible
        // action sits right after the spacer.
        bar.visibility = View.GONE
        ViewHierarchy.addView(row, bar)
        val barParams: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(buttonSize, buttonSize)
        // Margins of 8dp on both sides keep the spinner apart from the spacer side and from the
        // Continue text.
        barParams.leftMargin = padding8
        barParams.rightMargin = padding8
        bar.layoutParams = barParams
        progressBar = bar

        // One factory is reused to create both action text views.
        val textViewFactory = WidgetFactories.TEXT_VIEW

        val continueView = UriStringBuilder.createView(row, 0, textViewFactory) as TextView
        continueView.visibility = View.GONE
        o_2.a0(continueView, R.style.TextViewAppearance_Toolbar)
        o_2.X(continueView, padding8)
        continueView.includeFontPadding = false
        ViewProperties.setSingleLine(continueView)
        // A label too long for its slot is cut with a trailing ellipsis instead of wrapping onto a
        // second line.
        continueView.ellipsize = TextUtils.TruncateAt.END
        ViewProperties.setTextResource(continueView, R.string.painting_continue)
        // The text color comes from a state list, so it can vary with the view's state.
        TextColors.setColorStateList(continueView, R.color.button_action2_state_color)
        ViewAdder.onClick(continueView) {
            // Only forwards the click; the cropping itself is done by the callback.
            callback.startCropping()
        }
        ViewHierarchy.addView(row, continueView)
        val continueParams: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(-2, -2)
        continueParams.leftMargin = padding8
        continueParams.rightMargin = padding8
        continueView.layoutParams = continueParams
        btnContinue = continueView

        val publishView = UriStringBuilder.createView(row, 0, textViewFactory) as TextView
        // Starts GONE, and no method here makes it visible; showContinueButton only hides it, so a
        // caller must set btnPublish.visibility to show it.
        publishView.visibility = View.GONE
        o_2.a0(publishView, R.style.TextViewAppearance_Toolbar)
        o_2.X(publishView, padding8)
        publishView.includeFontPadding = false
        ViewProperties.setSingleLine(publishView)
        publishView.ellipsize = TextUtils.TruncateAt.END
        ViewProperties.setTextResource(publishView, R.string.painting_publish)
        TextColors.setColorStateList(publishView, R.color.button_action2_state_color)
        ViewAdder.onClick(publishView) {
            // Hands the step that finishes with a result to the callback.
            callback.finishWithResult()
        }
        ViewHierarchy.addView(row, publishView)
        val publishParams: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(-2, -2)
        publishParams.leftMargin = padding8
        publishParams.rightMargin = padding8
        publishView.layoutParams = publishParams
        btnPublish = publishView

        ViewHierarchy.addView(root, row)
        LayoutParamsSetter.applyHeightDp(root, "context", 56, row, -1)

        val shadowView = UriStringBuilder.createPlainView(root, 0, WidgetFactories.VIEW) as View
        ViewProperties.setBackgroundResource(shadowView, R.drawable.bg_shadow_bottom)
        // Transparent at first; it is exposed through getShadowView so it can be faded in.
        shadowView.alpha = 0f
        s0_2.g(root, shadowView, "context", 6, shadowView, -1)
        shadow = shadowView

        ViewHierarchy.addToContext(context, root)
        StringFormatter.applyLayoutParams(-1, -2, root)
        rootLayout = root
    }

    override fun getLayout(): View {
        return rootLayout
    }

    override fun getShadowView(): View {
        return shadow
    }

    /**
     * Swaps the actions so that, of the two, only Continue is visible afterwards; the progress bar
     * is left unchanged.
     */
    fun showContinueButton() {
        btnPublish.visibility = View.GONE
        btnContinue.visibility = View.VISIBLE
    }

    /**
     * Affects only the spinner: true gives VISIBLE, and false gives GONE so the row reflows
     * without it.
     */
    fun setProgressVisible(visible: Boolean) {
        progressBar.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
