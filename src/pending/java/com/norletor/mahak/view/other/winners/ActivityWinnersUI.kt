/*
 * Builds the winners screen in code and exposes the views that ActivityWinners fills. A
 * full-screen frame stacks, in drawing order, a scroll view with the content column, the simple
 * toolbar, a centred retry block and a centred progress bar, so later children draw over earlier
 * ones. The content column holds the title, a date line, an empty picture container, a heading and
 * an empty name container, and the activity adds children to the two containers.
 * setProgressVisible and setMessage gate their views on winnersData, so neither the spinner nor
 * the retry block can appear once data is stored.
 */
package com.norletor.mahak.view.other.winners

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.o_2
import androidx.appcompat.widget.AppCompatImageView
import base.MaterialProgressBarFactory
import com.norletor.mahak.R
import com.norletor.mahak.model.WinnersData
import com.norletor.mahak.view.general.ToolbarSimpleUI
import dimens.DpConverter
import e6.w0_2
import format.DateFormatter
import ir.afraapps.gviews.progressbar.MaterialProgressBar
import extensions.onClick
import no.b_2
import no.c_2
import no.f_2
import no.h_2
import scroll.ScrollCallbacks
import ui.BaseUI

class ActivityWinnersUI(
    context: Context,
    title: String,
    date: Long,
    val onRetry: () -> Unit
) : BaseUI(context) {
    /**
     * Set by ActivityWinners on each data delivery; null means nothing has loaded yet.
     */
    var winnersData: WinnersData? = null
    /**
     * 8dp, also used by the activity when laying out pictures and winner names.
     */
    val spacing: Int
    val picHeight: Int
    val picRadius: Float
    lateinit var lytWinnersPic: LinearLayout
    lateinit var txtWinnersTitle: TextView
    lateinit var lytWinners: LinearLayout
    lateinit var toolbar: ToolbarSimpleUI
    lateinit var txtMessage: TextView
    lateinit var retryView: LinearLayout
    lateinit var progressBar: MaterialProgressBar
    override val root: FrameLayout

    init {
        spacing = DpConverter.dp(context, 8)
        // Each picture is a third of the screen width minus 32dp; for example, a screen 1080px
        // wide at density 3 gives (1080 - 96) * 0.333 = 327.67, truncated to 327px.
        picHeight = ((context.resources.displayMetrics.widthPixels
                - DpConverter.dp(context, 32)) * 0.333f).toInt()
        picRadius = DpConverter.dpF(context, 10f)
        val thinSpace = DpConverter.dp(context, 4)
        val space = DpConverter.dp(context, 16)
        val iconSize = DpConverter.dp(context, 64)

        val frameView = c_2.a_6.invoke(oo.a_2.d(context, 0))
        o_2.V(frameView, R.color.background)
        val scrollView = w0_2(oo.a_2.d(oo.a_2.c(frameView), 0))
        // Fills the viewport so the content column stretches to at least the screen height even
        // when its content is short.
        scrollView.isFillViewport = true
        scrollView.setScrollViewCallbacks(ScrollCallbacks(this, 1))

        val verticalLayoutFactory = no.a_2.a_6
        val contentLayout = verticalLayoutFactory.invoke(oo.a_2.d(oo.a_2.c(scrollView), 0))
        o_2.X(contentLayout, space)

        // Leaves room for the toolbar drawn over the scroll content
        val toolbarSpace = b_2.a_6.invoke(oo.a_2.d(oo.a_2.c(contentLayout), 0))
        oo.a_2.b(contentLayout, toolbarSpace)
        h_2.a(toolbarSpace, -1, DpConverter.dp(contentLayout.context, 56))

        val textViewFactory = b_2.h_4
        val titleView = textViewFactory.invoke(oo.a_2.d(oo.a_2.c(contentLayout), 0))
        o_2.a0(titleView, R.style.TextViewAppearance_Title_Bold)
        w1.a_2.i(titleView, textColor)
        titleView.text = title
        oo.a_2.b(contentLayout, titleView)
        h_2.a(titleView, -2, -2)

        val dateView = textViewFactory.invoke(oo.a_2.d(oo.a_2.c(contentLayout), 0))
        o_2.b0(dateView, R.color.text_6_color)
        // The date is multiplied by 1000 before formatting; ActivityWinners passes 0 here because
        // its intent always carries 0.
        dateView.text = DateFormatter.format(1000 * date)
        oo.a_2.b(contentLayout, dateView)
        h_2.a(dateView, -2, -2)

        val picsLayout = verticalLayoutFactory.invoke(oo.a_2.d(oo.a_2.c(contentLayout), 0))
        oo.a_2.b(contentLayout, picsLayout)
        h_2.a(picsLayout, -1, -2)
        // Empty at construction; ActivityWinners adds one image per picture to it.
        lytWinnersPic = picsLayout

        val winnersTitleView = textViewFactory.invoke(oo.a_2.d(oo.a_2.c(contentLayout), 0))
        o_2.X(winnersTitleView, space)
        oo.a_2.b(contentLayout, winnersTitleView)
        val winnersTitleParams = LinearLayout.LayoutParams(-1, -2)
        // Full width and wrapped height, with a 16dp gap above that separates the heading from the
        // pictures.
        winnersTitleParams.topMargin = space
        winnersTitleView.layoutParams = winnersTitleParams
        txtWinnersTitle = winnersTitleView

        val winnersLayout = verticalLayoutFactory.invoke(oo.a_2.d(oo.a_2.c(contentLayout), 0))
        o_2.X(winnersLayout, spacing)
        oo.a_2.b(contentLayout, winnersLayout)
        val winnersParams = LinearLayout.LayoutParams(-1, -2)
        winnersParams.bottomMargin = space
        winnersLayout.layoutParams = winnersParams
        // Empty at construction; ActivityWinners adds one name per winner to it.
        lytWinners = winnersLayout

        oo.a_2.b(scrollView, contentLayout)
        contentLayout.layoutParams = FrameLayout.LayoutParams(-1, -2)
        oo.a_2.b(frameView, scrollView)
        f_2.a(scrollView, -1, -1)

        toolbar = ToolbarSimpleUI(context, context.getString(R.string.winner_title))
        // Added after the scroll view, so the toolbar draws above the scrolling content.
        frameView.addView(toolbar.root, ViewGroup.LayoutParams(-1, -2))

        val retryLayout = verticalLayoutFactory.invoke(oo.a_2.d(oo.a_2.c(frameView), 0))
        // Hidden until setMessage is called with visible set to true while no data is stored.
        retryLayout.visibility = View.GONE
        retryLayout.gravity = Gravity.CENTER
        val retryButton = AppCompatImageView(oo.a_2.d(oo.a_2.c(retryLayout), 0), null, 0)
        // Resolves the theme's borderless selectable background. getResourceId returns 0 when the
        // attribute is absent, and setBackgroundResource(0) then leaves the button with no
        // background. The TypedArray is recycled as soon as the id is read.
        val attributes = retryButton.context
            .obtainStyledAttributes(intArrayOf(R.attr.selectableItemBackgroundBorderless))
        val backgroundResId = attributes.getResourceId(0, 0)
        attributes.recycle()
        retryButton.setBackgroundResource(backgroundResId)
        w1.a_2.g(retryButton, R.drawable.ic_vector_refresh)
        retryButton.supportImageTintList =
            ColorStateList.valueOf(z0.a_2.b(retryButton.context, R.color.icon_light))
        retryButton.onClick {
            // Retry is handed to the owner; ActivityWinners passes a lambda that fetches again.
            onRetry()
        }
        oo.a_2.b(retryLayout, retryButton)
        h_2.a(retryButton, iconSize, iconSize)

        val messageView = textViewFactory.invoke(oo.a_2.d(oo.a_2.c(retryLayout), 0))
        o_2.b0(messageView, R.color.icon_light)
        o_2.e0(messageView, spacing)
        oo.a_2.b(retryLayout, messageView)
        h_2.a(messageView, -2, -2)
        txtMessage = messageView

        oo.a_2.b(frameView, retryLayout)
        val retryParams = FrameLayout.LayoutParams(-2, -2)
        retryParams.gravity = Gravity.CENTER
        // With centre gravity, the 16dp bottom margin places the block 16dp above the exact
        // centre.
        retryParams.bottomMargin = space
        retryLayout.layoutParams = retryParams
        retryView = retryLayout

        val progress = MaterialProgressBarFactory(0f, true, 0f, false)
            .invoke(oo.a_2.d(oo.a_2.c(frameView), 0))
        // Hidden until setProgressVisible(true) is called while no data is stored.
        progress.visibility = View.GONE
        oo.a_2.b(frameView, progress)
        val progressParams = FrameLayout.LayoutParams(-2, -2)
        progressParams.gravity = Gravity.CENTER
        progress.layoutParams = progressParams
        progressBar = progress

        oo.a_2.a(context, frameView)
        frameView.layoutParams = ViewGroup.LayoutParams(-1, -1)
        root = frameView
    }

    /**
     * Shows the spinner only if asked and winnersData is null; for example, a call with true after
     * data has arrived still hides it.
     */
    fun setProgressVisible(visible: Boolean) {
        progressBar.visibility = if (visible && winnersData == null) View.VISIBLE else View.GONE
    }

    /**
     * The text is always updated, even when the block stays hidden, but the block is visible only
     * if asked and winnersData is null.
     */
    fun setMessage(message: String, visible: Boolean) {
        txtMessage.text = message
        retryView.visibility = if (visible && winnersData == null) View.VISIBLE else View.GONE
    }
}
