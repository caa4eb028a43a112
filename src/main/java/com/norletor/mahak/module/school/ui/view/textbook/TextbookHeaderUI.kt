/*
 * Builds a textbook header with either a download action button or a stream play button above a
 * row showing the download count and file size, and fills it from a Textbook. The init block
 * builds the view tree once and keeps the parts that change in fields. setTextbook then passes
 * each new Textbook to updateUi, which decides which button and labels show. Both buttons sit on
 * the same centred spot, start at scale 0 and grow in with a short animation after a 150 ms delay.
 * The stream button's click handler reads the stored textbook field at click time, so it acts on
 * the latest value given to setTextbook.
 */
package com.norletor.mahak.module.school.ui.view.textbook

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.norletor.mahak.core.data.model.AgeGroup
import com.norletor.mahak.module.school.ui.view.textbook.downloader.ButtonActionAdaultUI
import com.norletor.mahak.module.school.ui.view.textbook.downloader.ButtonActionChildUI
import com.norletor.mahak.module.school.ui.view.textbook.downloader.ButtonActionUI
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds
import drawable.DrawableHelper
import layout.DimenUtils
import dsl.ImageUtils
import layout.LayoutParamsHelper
import layout.ViewFactory
import layoutdsl.ViewPaddingHelper
import layout.ViewStyler
import formatting.formatByteSizeLocalized
import internals.ContextHelper
import school.model.Textbook
import playback.launchStream
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import base.BaseItemView
import helpers.ColorHelper
import helpers.ViewHelper

/**
 * ageGroup picks the action button variant once, at construction. The callback receives that
 * button's clicks through onClickButton.
 */
class TextbookHeaderUI(
    context: Context, private val ageGroup: Int,
    private val callback: TextbookView
) : BaseItemView(context) {

    private val root: View
    lateinit var txtDownLoadCount: TextView
    lateinit var txtFileSize: TextView
    lateinit var btnAction: ButtonActionUI
    lateinit var btnStream: View

    init {

        val padIcon = DimenUtils.dp(context, 4)
        val padText = DimenUtils.dp(context, 12)
        val actionButtonSize = DimenUtils.dp(context, 108)
        val paddingV = DimenUtils.dpFloat(context, 8f)

        // The header starts hidden; only updateUi, through setVisible, makes it appear.
        val container = ViewFactory.frameLayout(ContextHelper.wrapContext(context, 0))
        container.visibility = View.GONE

        val row = ViewFactory.linearLayout(
            ContextHelper.wrapContext(ContextHelper.contextOf(container), 0)
        )
        row.gravity = Gravity.CENTER_VERTICAL
        ViewStyler.setVerticalPadding(row, DimenUtils.dp(row.context, 8))

        val downloadCountText = AppCompatTextView(
            ContextHelper.wrapContext(ContextHelper.contextOf(row), 0)
        )
        ViewStyler.setHorizontalPadding(downloadCountText, padText)
        ViewStyler.setTextColorRes(downloadCountText, ThemeResIds.textSecondary)
        downloadCountText.textSize = 12f
        downloadCountText.gravity = Gravity.CENTER_VERTICAL
        downloadCountText.supportCompoundDrawablesTintList = ColorStateList.valueOf(
            ColorHelper.resolveColor(downloadCountText.context, ThemeResIds.textSecondary)
        )
        downloadCountText.compoundDrawablePadding = padIcon
        // Puts the download icon on the end side of the count text, tinted the same secondary
        // colour as the text.
        downloadCountText.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            ImageResourceIds.icDownload,
            0
        )
        // This is the first value only. updateUi re-reads the flag each time an attachment is
        // bound, and the stream-only case hides the label whatever the flag says.
        downloadCountText.visibility = if (AppPrefs.isShowDownloadCount) View.VISIBLE else View.GONE
        ContextHelper.addChild(row, downloadCountText)
        txtDownLoadCount = downloadCountText

        val spacer = ViewPaddingHelper.space(row)
        // A zero-width spacer with weight 1 takes up the free width, which pushes the file size
        // label to the far end of the row.
        row.applyWeightedLayoutParams(spacer, 0, DimenUtils.dp(row.context, 1), 1f)

        val fileSizeText = AppCompatTextView(
            ContextHelper.wrapContext(ContextHelper.contextOf(row), 0)
        )
        ViewStyler.setHorizontalPadding(fileSizeText, padText)
        fileSizeText.textSize = 12f
        ViewStyler.setTextColorRes(fileSizeText, ThemeResIds.textSecondary)
        fileSizeText.visibility = if (AppPrefs.isShowFileSize) View.VISIBLE else View.GONE
        ContextHelper.addChild(row, fileSizeText)
        txtFileSize = fileSizeText

        ContextHelper.addChild(container, row)
        row.layoutParams = FrameLayout.LayoutParams(
            LayoutParamsHelper.matchParent,
            LayoutParamsHelper.wrapContent
        ).apply {
            // The label row sits at the bottom of the frame, under the centred button.
            gravity = Gravity.BOTTOM
        }

        // Both variants get the same size, padding and click target; only the class depends on the
        // age group.
        btnAction = if (AgeGroup.isChild(ageGroup)) {
            ButtonActionChildUI(
                context,
                callback::onClickButton,
                actionButtonSize,
                paddingV
            )
        } else {
            ButtonActionAdaultUI(
                context,
                callback::onClickButton,
                actionButtonSize,
                paddingV
            )
        }
        container.addView(
            btnAction.getRootView(),
            FrameLayout.LayoutParams(actionButtonSize, actionButtonSize).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            }
        )
        // Hidden here; updateUi shows it only when the textbook has an attachment.
        btnAction.getRootView().visibility = View.GONE

        val streamContainer = ViewFactory.frameLayout(
            ContextHelper.wrapContext(ContextHelper.contextOf(container), 0)
        )
        streamContainer.visibility = View.GONE
        // play icon takes half of the scaled inner diameter of the button
        val iconSize = (((actionButtonSize - 2 * paddingV) * .79f).toInt() * .5f).toInt()
        streamContainer.background = DrawableHelper.circleDrawable(streamContainer) {
            solidColor(Color.WHITE)
            radius(paddingV)
        }
        // Debounced. It does nothing unless a textbook is set and that textbook has a stream;
        // otherwise it launches the stream with the textbook's title, description and picture.
        ViewHelper.debounceClick(streamContainer) {
            textbook?.let { item ->
                item.stream?.let { stream ->
                    launchStream(
                        stream, context,
                        item.title, item.desc, item.pic)
                }
            }
        }
        val streamIcon = AppCompatImageView(
            ContextHelper.wrapContext(ContextHelper.contextOf(streamContainer), 0),
            null,
            0
        )
        streamIcon.supportImageTintList = ColorHelper.resolveColorStateList(context, ThemeResIds.iconTint)
        ImageUtils.setImageRes(streamIcon, ImageResourceIds.icPlay)
        ContextHelper.addChild(streamContainer, streamIcon)
        streamIcon.layoutParams = FrameLayout.LayoutParams(iconSize, iconSize).apply {
            gravity = Gravity.CENTER
        }
        ContextHelper.addChild(container, streamContainer)
        // Same size and gravity as the action button, so both occupy one spot, and updateUi makes
        // only one of them visible at a time.
        streamContainer.layoutParams = FrameLayout.LayoutParams(actionButtonSize, actionButtonSize).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        }
        btnStream = streamContainer

        // Both buttons start collapsed so that runActionButtonIn and runStreamButtonIn have
        // something to grow from.
        btnAction.getRootView().scaleX = 0f
        btnAction.getRootView().scaleY = 0f
        btnStream.scaleX = 0f
        btnStream.scaleY = 0f

        ContextHelper.addRoot(context, container)
        container.layoutParams = ViewGroup.MarginLayoutParams(
            LayoutParamsHelper.matchParent,
            LayoutParamsHelper.wrapContent
        )
        root = container

    }

    override fun getRootView(): View {
        return root
    }

    private var textbook: Textbook? = null
    /**
     * updateUi runs with the new value before the field is stored. The stream click handler
     * therefore sees the new textbook only after this returns.
     */
    fun setTextbook(textbook: Textbook?) {
        updateUi(textbook)
        this.textbook = textbook
    }

    private var shown = true

    private fun updateUi(textbook: Textbook?) {
        // A null textbook, or one of type 8 or 9, hides the whole header.
        if (textbook == null || textbook.type == 8 ||
            textbook.type == 9
        ) {
            setVisible(false)
        } else {
            setVisible(true)
            val attachment = textbook.getFirstAttachment()
            // With neither an attachment nor a stream there is nothing to offer, so the header is
            // hidden again right after being shown.
            if (attachment == null && textbook.stream == null) {
                setVisible(false)
            } else {
                // Stream-only case: the action button and both labels are hidden, and the play
                // button grows in 150 ms later.
                if (attachment == null) {
                    btnAction.setVisible(false)
                    btnStream.visibility = View.VISIBLE
                    txtDownLoadCount.visibility = View.GONE
                    txtFileSize.visibility = View.GONE
                    btnStream.postDelayed({
                        runStreamButtonIn()
                    }, 150L)
                } else {
                    // Attachment case: the action button is bound to the textbook, its type, its
                    // first attachment and whether it has more than one.
                    btnStream.visibility = View.GONE
                    btnAction.setVisible(true)
                    btnAction.bindAttachment(
                        textbook,
                        textbook.type, attachment, textbook.hasMultipleAttachments()
                    )
                    // A null download count is shown as an empty string.
                    txtDownLoadCount.text = textbook.downloadCount?.toString() ?: ""
                    // With an attachment, each label follows its AppPrefs flag.
                    txtDownLoadCount.visibility = if (AppPrefs.isShowDownloadCount) View.VISIBLE else View.GONE
                    // Formats the first attachment's size for the current locale.
                    txtFileSize.text =
                        formatByteSizeLocalized(attachment.size, getContext())
                    txtFileSize.visibility = if (AppPrefs.isShowFileSize) View.VISIBLE else View.GONE
                    getRootView().postDelayed({
                        runActionButtonIn()
                    }, 150L)
                }
            }
        }
    }

    private fun runActionButtonIn() {
        // Animates from the current scale to full size over 200 ms. If the scale is already 1,
        // nothing visibly changes.
        btnAction.getRootView().animate().setDuration(200L).scaleX(1f).scaleY(1f)
    }

    private fun runStreamButtonIn() {
        btnStream.animate().setDuration(200L).scaleX(1f).scaleY(1f)
    }

    /** Shows or hides the whole header. */
    fun setVisible(visible: Boolean) {
        shown = visible
        root.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // The names the screen (ActivityTextbook) uses for these members.
    fun setShown(visible: Boolean) = setVisible(visible)
    /**
     * Despite its name, this runs the stream button's grow-in animation, not a click.
     */
    fun streamButtonClick() = runStreamButtonIn()
    /**
     * Likewise, this runs the action button's grow-in animation.
     */
    fun fileSizeClick() = runActionButtonIn()

}
