/*
 * Builds the winners screen in code. A scrolling column holds the title, the formatted date, the
 * winner pictures, a winners heading and the winner names. A toolbar sits over it, and a centred
 * retry panel and progress bar are stacked in the same FrameLayout. Assigning winnersData clears
 * and rebuilds the pictures, heading and name list. isLoading and showRetry reveal their views
 * only while winnersData is null, so loaded content is never covered by them. Tapping the retry
 * icon invokes the retry callback.
 */
package com.norletor.mahak.module.campaign.ui.view.winners

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import base.BaseItemView
import coil3.load
import com.norletor.mahak.core.ui.ToolbarSimpleUI
import com.norletor.mahak.module.campaign.model.WinnersData
import core.R
import extensions.onClick as onClickAction
import ir.afraapps.widget.progressbar.MaterialProgressBar
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.space
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import scroll.ObservableScrollView
import util.DateFormatter
import widget.RoundImageView

class ActivityWinnersUI(
    context: Context,
    private val title: String,
    private val date: Long,
    private val retry: () -> Unit
) : BaseItemView(context) {

    /**
     * The 8dp value is reused for the name list padding, the picture margins, each name's padding
     * and the message's top padding.
     */
    private val padding = context.dip(8)
    /**
     * This subtracts the column's 16dp padding on both sides.
     */
    private val contentWidth =
        context.resources.displayMetrics.widthPixels - context.dip(32)
    /**
     * Each winner picture is one third of the content width tall, e.g. 984px gives 327px.
     */
    private val winnerPicSize = (contentWidth * 0.333f).toInt()
    private val cornerRadius = context.dip(10f).toFloat()

    private lateinit var toolbarUI: ToolbarSimpleUI
    private lateinit var lytWinnersPic: LinearLayout
    private lateinit var txtWinnersTitle: TextView
    private lateinit var lytWinners: LinearLayout
    private lateinit var txtMessage: TextView
    private lateinit var retryView: ViewGroup
    private lateinit var progressBar: MaterialProgressBar

    var winnersData: WinnersData? = null
        set(value) {
            field = value
            bindWinners(value)
        }

    var isLoading = false
        set(value) {
            field = value
            // While winnersData is set, the spinner stays hidden even when the flag is true.
            progressBar.visibility = if (value && winnersData == null) View.VISIBLE else View.GONE
        }

    fun showRetry(show: Boolean, message: String = "") {
        // The message text is replaced even when the panel stays hidden; the default of "" clears
        // it.
        txtMessage.text = message
        retryView.visibility = if (show && winnersData == null) View.VISIBLE else View.GONE
    }

    private val root: View

    override fun getView(): View = root

    init {
        val largeSpacing = context.dip(16)
        val retryIconSize = context.dip(64)

        root = context.frameLayout {

            backgroundColorResource = R.color.background

            ankoView({ ObservableScrollView(it) }, theme = 0) {
                isFillViewport = true
                // toolbarUI is assigned later in init, and this callback reads it only when a
                // scroll is reported; the shadow shows whenever the reported value is above zero.
                setScrollViewCallbacks { i ->
                    toolbarUI.setShadowVisible(i > 0)
                }

                verticalLayout {
                    padding = largeSpacing

                    // room for the toolbar drawn above the content
                    space().lparams(matchParent, dip(56))

                    ankoView({ AppCompatTextView(it) }, theme = 0) {
                        textAppearance = R.style.TextAppearance_Title
                        textColor = primaryTextColor()
                        text = title
                    }.lparams(wrapContent, wrapContent)

                    ankoView({ AppCompatTextView(it) }, theme = 0) {
                        textColorResource = R.color.text_secondary
                        // The seconds value is turned into milliseconds, e.g. 1700000000 becomes
                        // 1700000000000; the Long multiply keeps it from overflowing.
                        text = DateFormatter.format(1000 * date)
                    }.lparams(wrapContent, wrapContent)

                    // This column starts empty and is filled by bindWinners.
                    lytWinnersPic = verticalLayout {
                    }.lparams(matchParent, wrapContent)

                    txtWinnersTitle = ankoView({ AppCompatTextView(it) }, theme = 0) {
                        padding = largeSpacing
                    }.lparams(matchParent, wrapContent) {
                        topMargin = largeSpacing
                    }

                    lytWinners = verticalLayout {
                        padding = this@ActivityWinnersUI.padding
                    }.lparams(matchParent, wrapContent) {
                        bottomMargin = largeSpacing
                    }
                }.apply {
                    // Wrapped height inside the scroll view, with isFillViewport letting the
                    // column stretch when its content is short.
                    layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
                }
            }.lparams(matchParent, matchParent)

            // The toolbar is added after the scroll view, so the FrameLayout draws it on top of
            // the content.
            toolbarUI = ToolbarSimpleUI(context, context.getString(strings.R.string.winners))
            addView(toolbarUI.view, ViewGroup.LayoutParams(matchParent, wrapContent))

            retryView = verticalLayout {
                visibility = View.GONE
                gravity = Gravity.CENTER
                ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                    // This resolves the theme's selectableItemBackground for touch feedback; if
                    // the attribute is missing, the id is 0 and setting it removes the background.
                    val attributes = this.context.obtainStyledAttributes(
                        intArrayOf(androidx.appcompat.R.attr.selectableItemBackground)
                    )
                    val resourceId = attributes.getResourceId(0, 0)
                    // The TypedArray is recycled once its single value has been read.
                    attributes.recycle()
                    setBackgroundResource(resourceId)
                    imageResource = R.drawable.ic_retry
                    supportImageTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(this.context, R.color.retry))

                    onClickAction {
                        retry()
                    }
                }.lparams(retryIconSize, retryIconSize)
                txtMessage = ankoView({ AppCompatTextView(it) }, theme = 0) {
                    textColorResource = R.color.retry
                    topPadding = this@ActivityWinnersUI.padding
                }.lparams(wrapContent, wrapContent)
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER
                bottomMargin = largeSpacing
            }

            // The factory builds a bar with a 2f stroke that grows, has no inset and is not
            // reversed.
            progressBar = ankoView(ProgressBarFactory(2.0f, true, 0.0f, false), theme = 0) {
                visibility = View.GONE
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER
            }
        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }

    private fun bindWinners(winnersData: WinnersData?) {
        // Both containers are emptied first, so binding again never duplicates views.
        lytWinnersPic.removeAllViews()
        lytWinners.removeAllViews()
        if (winnersData == null) {
            // With null data the title is cleared too, leaving the section empty.
            txtWinnersTitle.text = null
            return
        }

        // A null pics list adds nothing; each pic adds one full-width rounded image of
        // winnerPicSize height with 8dp margins.
        winnersData.pics?.forEach { pic ->
            lytWinnersPic.addView(
                RoundImageView(context).apply {
                    setRadius(cornerRadius)
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    load(pic)
                },
                LinearLayout.LayoutParams(matchParent, winnerPicSize).apply {
                    margin = padding
                }
            )
        }

        txtWinnersTitle.text = winnersData.winnerTitle

        // A null winners list adds nothing; each winner adds one padded TextView holding
        // user.fullName.
        winnersData.winners?.forEach { winner ->
            lytWinners.addView(
                TextView(context).apply {
                    padding = this@ActivityWinnersUI.padding
                    text = winner.user.fullName
                },
                ViewGroup.LayoutParams(wrapContent, wrapContent)
            )
        }
    }
}
