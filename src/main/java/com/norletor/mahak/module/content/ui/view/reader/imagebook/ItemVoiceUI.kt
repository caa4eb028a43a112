/*
 * Builds one selectable row for a voice recording on an image-book page. It keeps that row in step
 * with the voice's metadata and with downloads of the voice's sample files. The constructor builds
 * the whole view tree in code: a card with avatar, flag, name and rating summary, over which a
 * rating panel and a download overlay can be laid. setVoice stores the Metadata and binds it,
 * which also registers this view as its listener, so later rate changes arrive through the
 * Metadata callbacks. A card click either hands the voice to the page listener or, when the sample
 * folder is empty, opens the download overlay; startDownload then feeds FileDownloader, whose
 * callbacks drive the progress text and the closing message.
 */
package com.norletor.mahak.module.content.ui.view.reader.imagebook

import android.content.Context
import android.content.res.ColorStateList
import android.util.StateSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.AppCompatTextView
import app.config.AppConfig2
import strings.Strings
import helpers.ColorHelper as ContextColors
import download.FileDownloader
import dsl.CustomViewFactories
import layout.DimenUtils
import layout.LayoutParamsHelper
import layout.ViewStyler as PaddingHelper
import layouts.ViewFactories
import dsl.ViewGroupFactories
import layout.ViewStyler
import helpers.ColorHelper
import util.Navigator
import helpers.ViewHelper
import coil3.SingletonImageLoader as ImageLoaderProvider
import coil3.request.target
import coil3.request.CachePolicy
import coil3.request.ImageRequest as LoadRequest
import internals.ContextHelper as LayoutInternals
import base.BaseItemView
import app.content.model2.Metadata
import res.Colors
import res.Drawables
import resources.Styles
import drawable.DrawableHelper
import app.storage3.ContentDirectories
import themeattrs.ThemeAttrs
import widget.RoundImageView
import java.io.File
import java.util.Locale

/**
 * Implements both listener interfaces itself, so the same instance receives download results for
 * the files it requests and rate updates for the Metadata it binds. selectedVoiceId is compared
 * with each bound voice's serverId to mark the row selected.
 */
class ItemVoiceUI(
    context: Context,
    private val selectedVoiceId: Long,
    private val callback: ImageBookPageListener,
) : BaseItemView(context), FileDownloader.Listener, Metadata.MetadataListener {
    /**
     * Adapter position sent back with each rating the user picks, so the listener can tell which
     * row changed; it stays 0 until setPosition is called.
     */
    private var _position = 0
    fun setPosition(position: Int){ _position = position}
    /**
     * The voice that the click, rating and download handlers act on; it changes only through
     * setVoice, not bindVoice, and while it is null those handlers do nothing.
     */
    private var voice: Metadata? = null
    private var progressStep = 0f
    private var progressDone = 0f

    /**
     * View references filled in by the init block; every method below assumes construction has
     * finished, because reading a lateinit field earlier throws.
     */
    private lateinit var imgAvatar: AppCompatImageView
    private lateinit var imgFlag: AppCompatImageView
    private lateinit var txtName: TextView
    private lateinit var rateBar: AppCompatRatingBar
    private lateinit var txtRate: TextView
    private lateinit var imgMyRate: AppCompatImageView
    private lateinit var txtMyRate: TextView
    private lateinit var lytRateBar: ViewGroup
    private lateinit var lytRate: ViewGroup
    private lateinit var lytRating: ViewGroup
    private lateinit var lytDownload: ViewGroup
    private lateinit var txtDlProgress: TextView
    private lateinit var lytDlMessage: ViewGroup
    private lateinit var txtDlMessage: TextView
    private lateinit var lytDlStartAlert: ViewGroup

    /**
     * Outer vertical layout holding the card and, for some brands, a shadow strip; getView and
     * getItemView both return it.
     */
    private val rootView: View

    init {
        val verticalPadding = DimenUtils.dip(context, 8)
        val leftPadding = DimenUtils.dip(context, 16)
        val imgSize = DimenUtils.dip(context, 28)
        val iconSize = DimenUtils.dip(context, 56)
        val avatarSize = DimenUtils.dip(context, 66)

        // Two-state list: the selected state maps to the highlight color and the wildcard to 0, a
        // transparent fill, so the card background shows only while the row is selected. ViewGroup
        // passes setSelected down to its children, so selecting rootView reaches this card.
        val states = arrayOf(intArrayOf(android.R.attr.state_selected), StateSet.WILD_CARD)
        val colors = intArrayOf(ColorHelper.resolveColor(context, Colors.selectedBackground), 0)

        val rootLayout = CustomViewFactories.verticalLayout(LayoutInternals.wrapContext(context, 0))
        val card = ViewGroupFactories.frameLayout(
            LayoutInternals.wrapContext(LayoutInternals.contextOf(rootLayout), 0)
        )
        card.background = DrawableHelper.roundDrawable(card) {
            setFillColor(ColorStateList(states, colors))
        }
        // Clicks before setVoice, or after binding null, are ignored because voice is null then.
        ViewHelper.onCircleClick(card) {
            val currentVoice = voice
            if (currentVoice != null) {
                // A voice with serverId -1 goes straight to the listener with no file check. Any
                // other voice needs a non-null userId, or the !! throws. It counts as ready when
                // its sample folder lists at least one file. listFiles returns null for a missing
                // folder, which is treated like an empty one and opens the download overlay
                // instead.
                if (currentVoice.serverId == -1L) {
                    callback.onPageClicked(currentVoice)
                } else {
                    val list = ContentDirectories.instance.voiceSampleDir(
                        currentVoice.userId!!,
                        currentVoice.contentId
                    ).listFiles()
                    if (list != null && list.isNotEmpty()) {
                        callback.onPageClicked(currentVoice)
                    } else {
                        // Only the overlay is shown here; whether the start prompt or an earlier
                        // message appears inside it depends on what showDownloadMessage or
                        // startDownload last set.
                        lytDownload.setVisibility(View.VISIBLE)
                    }
                }
            }
        }

        val row = ViewGroupFactories.linearLayout(LayoutInternals.wrapContext(LayoutInternals.contextOf(card), 0))
        PaddingHelper.setVerticalPadding(row, verticalPadding)
        PaddingHelper.setHorizontalPadding(row, leftPadding)
        row.gravity = Gravity.CENTER_VERTICAL

        // Circular avatar with a padded solid background and slight elevation, so the picture sits
        // inside a ring; 66 dp square with an 8 dp margin on every side.
        val avatar = RoundImageView(LayoutInternals.wrapContext(LayoutInternals.contextOf(row), 0))
        avatar.isCircle = true
        avatar.background = DrawableHelper.circleDrawable(avatar) { setSolidColor(-1) }
        avatar.elevation = DimenUtils.dipFloat(avatar.context, 1.5f)
        avatar.translationZ = DimenUtils.dipFloat(avatar.context, 1.5f)
        val avatarPadding = DimenUtils.dip(avatar.context, 6)
        avatar.setPadding(avatarPadding, avatarPadding, avatarPadding, avatarPadding)
        LayoutInternals.addView(row, avatar)
        val avatarParams = LinearLayout.LayoutParams(avatarSize, avatarSize)
        LayoutParamsHelper.setMargin(avatarParams, verticalPadding)
        avatar.layoutParams = avatarParams
        imgAvatar = avatar

        val infoColumn = CustomViewFactories.verticalLayout(LayoutInternals.wrapContext(LayoutInternals.contextOf(row), 0))
        val nameRow = ViewGroupFactories.linearLayout(LayoutInternals.wrapContext(LayoutInternals.contextOf(infoColumn), 0))
        nameRow.gravity = Gravity.CENTER_VERTICAL
        val flag = AppCompatImageView(LayoutInternals.wrapContext(LayoutInternals.contextOf(nameRow), 0), null, 0)
        LayoutInternals.addView(nameRow, flag)
        val flagParams = LinearLayout.LayoutParams(imgSize, imgSize)
        flagParams.marginEnd = verticalPadding
        flag.layoutParams = flagParams
        imgFlag = flag

        val name = AppCompatTextView(LayoutInternals.wrapContext(LayoutInternals.contextOf(nameRow), 0))
        // Reads the theme's primary text color; getColor falls back to 0 when the attribute is
        // missing, and the TypedArray must be recycled once read.
        val attributes = name.context.obtainStyledAttributes(intArrayOf(ThemeAttrs.primaryTextColor))
        val nameColor = attributes.getColor(0, 0)
        attributes.recycle()
        name.setTextColor(nameColor)
        LayoutInternals.addView(nameRow, name)
        txtName = nameRow.lparams(name, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())
        LayoutInternals.addView(infoColumn, nameRow)
        infoColumn.lparams(nameRow, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())

        val rateRow = ViewGroupFactories.linearLayout(LayoutInternals.wrapContext(LayoutInternals.contextOf(infoColumn), 0))
        rateRow.gravity = Gravity.CENTER_VERTICAL
        // The average-rating row starts hidden and is shown by bindVoice only for voices whose
        // owner is 2.
        rateRow.visibility = View.GONE
        val ratingBarX = AppCompatRatingBar(
            LayoutInternals.wrapContext(LayoutInternals.contextOf(rateRow), Styles.ratingBarSmall)
        )
        ratingBarX.stepSize = 1f
        ratingBarX.numStars = 5
        // Display-only, so the user cannot change it; the user's own choice goes through the
        // rating panel instead.
        ratingBarX.setIsIndicator(true)
        LayoutInternals.addView(rateRow, ratingBarX)
        val ratingBarParams = LinearLayout.LayoutParams(LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())
        ratingBarParams.marginEnd = verticalPadding
        ratingBarX.layoutParams = ratingBarParams
        rateBar = ratingBarX

        val rateText = AppCompatTextView(LayoutInternals.wrapContext(LayoutInternals.contextOf(rateRow), 0))
        LayoutInternals.addView(rateRow, rateText)
        txtRate = rateRow.lparams(rateText, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())
        LayoutInternals.addView(infoColumn, rateRow)
        lytRateBar = infoColumn.lparams(rateRow, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())

        LayoutInternals.addView(row, infoColumn)
        val infoParams = LinearLayout.LayoutParams(0, LayoutParamsHelper.wrapContent(), 1f)
        infoParams.marginEnd = verticalPadding
        infoColumn.layoutParams = infoParams

        // Own-rating badge: an icon with the number centred on top, 56 dp square; tapping it opens
        // the rating panel. It stays hidden until bindVoice shows it under the same owner check as
        // the rating row.
        val rateFrame = ViewGroupFactories.frameLayout(LayoutInternals.wrapContext(LayoutInternals.contextOf(row), 0))
        rateFrame.visibility = View.GONE
        ViewHelper.onCircleClick(rateFrame, ::showRatingPanel)
        val myRateIcon = AppCompatImageView(LayoutInternals.wrapContext(LayoutInternals.contextOf(rateFrame), 0), null, 0)
        LayoutInternals.addView(rateFrame, myRateIcon)
        imgMyRate = rateFrame.lparams(myRateIcon, iconSize, iconSize)
        val myRateText = AppCompatTextView(LayoutInternals.wrapContext(LayoutInternals.contextOf(rateFrame), 0))
        ViewStyler.setTextColor(myRateText, -1)
        LayoutInternals.addView(rateFrame, myRateText)
        val myRateTextParams = FrameLayout.LayoutParams(LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())
        myRateTextParams.gravity = Gravity.CENTER
        myRateText.layoutParams = myRateTextParams
        txtMyRate = myRateText
        LayoutInternals.addView(row, rateFrame)
        lytRate = row.lparams(rateFrame, iconSize, iconSize)
        LayoutInternals.addView(card, row)

        // Added to the card after the row, so as a FrameLayout child this panel draws over the
        // row. Being clickable, it takes the taps that would otherwise reach the card's click
        // handler. Sound effects are off so that swallowing a tap makes no click sound.
        val ratingPanel = ViewGroupFactories.frameLayout(LayoutInternals.wrapContext(LayoutInternals.contextOf(card), 0))
        PaddingHelper.setBackgroundColorResource(ratingPanel, Colors.panelBackground)
        ratingPanel.isClickable = true
        ratingPanel.isSoundEffectsEnabled = false
        ratingPanel.visibility = View.GONE
        // Forced left-to-right so the stars keep the same order in right-to-left locales.
        ratingPanel.layoutDirection = View.LAYOUT_DIRECTION_LTR
        val ratingInput = AppCompatRatingBar(
            LayoutInternals.wrapContext(LayoutInternals.contextOf(ratingPanel), Styles.ratingBar)
        )
        ratingInput.stepSize = 1f
        ratingInput.numStars = 5
        // Only changes made by the user's touch are reported; setting rating from code leaves
        // fromUser false. The float rating becomes an int (4.0 gives 4) and is sent with the voice
        // and the row position.
        ratingInput.setOnRatingBarChangeListener { _, rating, fromUser ->
            if (fromUser) {
                val currentVoice = voice
                if (currentVoice != null) {
                    callback.onPageBound(rating.toInt(), currentVoice, _position)
                }
            }
        }
        LayoutInternals.addView(ratingPanel, ratingInput)
        val ratingInputParams = FrameLayout.LayoutParams(LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())
        ratingInputParams.gravity = Gravity.CENTER
        ratingInput.layoutParams = ratingInputParams

        // Two 1.5 dp divider lines pinned to the top and bottom edges frame the panel against the
        // row underneath.
        val topDivider = ViewFactories.view(LayoutInternals.wrapContext(LayoutInternals.contextOf(ratingPanel), 0))
        PaddingHelper.setBackgroundColorResource(topDivider, Colors.divider)
        LayoutInternals.addView(ratingPanel, topDivider)
        val topDividerParams = FrameLayout.LayoutParams(
            LayoutParamsHelper.matchParent(),
            DimenUtils.dipOfFloat(ratingPanel.context, 1.5f).toInt()
        )
        topDividerParams.gravity = Gravity.TOP
        topDivider.layoutParams = topDividerParams

        val bottomDivider = ViewFactories.view(LayoutInternals.wrapContext(LayoutInternals.contextOf(ratingPanel), 0))
        PaddingHelper.setBackgroundColorResource(bottomDivider, Colors.divider)
        LayoutInternals.addView(ratingPanel, bottomDivider)
        val bottomDividerParams = FrameLayout.LayoutParams(
            LayoutParamsHelper.matchParent(),
            DimenUtils.dipOfFloat(ratingPanel.context, 1.5f).toInt()
        )
        bottomDividerParams.gravity = Gravity.BOTTOM
        bottomDivider.layoutParams = bottomDividerParams
        LayoutInternals.addView(card, ratingPanel)
        lytRating = card.lparams(ratingPanel, LayoutParamsHelper.matchParent(), LayoutParamsHelper.matchParent())

        // Download overlay, added last so it lies over both the row and the rating panel. It holds
        // the progress text, the start prompt and the message panel, and the last two fill the
        // overlay.
        val downloadPanel = ViewGroupFactories.frameLayout(LayoutInternals.wrapContext(LayoutInternals.contextOf(card), 0))
        ViewStyler.setBackgroundColor(downloadPanel, 0xA0000000.toInt())
        downloadPanel.isClickable = true
        downloadPanel.isSoundEffectsEnabled = false
        downloadPanel.visibility = View.GONE

        val progressText = AppCompatTextView(LayoutInternals.wrapContext(LayoutInternals.contextOf(downloadPanel), 0))
        ViewStyler.setTextColor(progressText, -1)
        progressText.textSize = 16f
        LayoutInternals.addView(downloadPanel, progressText)
        val progressParams = FrameLayout.LayoutParams(LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())
        progressParams.gravity = Gravity.CENTER
        progressText.layoutParams = progressParams
        txtDlProgress = progressText

        // Start prompt: a question text with Cancel and Download buttons in the bottom-end corner.
        // Cancel hides the whole overlay without changing what is inside it.
        val startAlert = ViewGroupFactories.frameLayout(LayoutInternals.wrapContext(LayoutInternals.contextOf(downloadPanel), 0))
        val promptText = AppCompatTextView(LayoutInternals.wrapContext(LayoutInternals.contextOf(startAlert), 0))
        ViewStyler.setTextColor(promptText, -1)
        ViewStyler.setTextResource(promptText, Strings.downloadVoicePrompt)
        PaddingHelper.setVerticalPadding(promptText, verticalPadding)
        PaddingHelper.setHorizontalPadding(promptText, leftPadding)
        LayoutInternals.addView(startAlert, promptText)
        startAlert.lparams(promptText, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())

        val buttonRow = ViewGroupFactories.linearLayout(LayoutInternals.wrapContext(LayoutInternals.contextOf(startAlert), 0))
        buttonRow.gravity = Gravity.END
        val cancelButton = AppCompatTextView(LayoutInternals.wrapContext(LayoutInternals.contextOf(buttonRow), 0))
        ViewStyler.setTextColor(cancelButton, -1)
        ViewStyler.setTextResource(cancelButton, Strings.cancel)
        cancelButton.setPadding(verticalPadding, verticalPadding, verticalPadding, verticalPadding)
        cancelButton.gravity = Gravity.CENTER
        cancelButton.minWidth = DimenUtils.dip(cancelButton.context, 42)
        ViewHelper.onClick(cancelButton) {
            lytDownload.setVisibility(View.GONE)
        }
        LayoutInternals.addView(buttonRow, cancelButton)
        val cancelParams = LinearLayout.LayoutParams(LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())
        cancelParams.marginEnd = verticalPadding
        cancelButton.layoutParams = cancelParams

        val downloadButton = AppCompatTextView(LayoutInternals.wrapContext(LayoutInternals.contextOf(buttonRow), 0))
        ViewStyler.setTextColor(downloadButton, -1)
        ViewStyler.setTextResource(downloadButton, Strings.download)
        downloadButton.setPadding(verticalPadding, verticalPadding, verticalPadding, verticalPadding)
        downloadButton.gravity = Gravity.CENTER
        downloadButton.minWidth = DimenUtils.dip(downloadButton.context, 42)
        // Does nothing without a bound voice; otherwise hides the prompt so the progress text
        // underneath shows, then starts the downloads.
        ViewHelper.onClick(downloadButton) {
            if (voice != null) {
                lytDlStartAlert.setVisibility(View.GONE)
                startDownload()
            }
        }
        LayoutInternals.addView(buttonRow, downloadButton)
        buttonRow.lparams(downloadButton, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())
        LayoutInternals.addView(startAlert, buttonRow)
        val buttonRowParams = FrameLayout.LayoutParams(LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())
        buttonRowParams.gravity = Gravity.END or Gravity.BOTTOM
        buttonRow.layoutParams = buttonRowParams
        LayoutInternals.addView(downloadPanel, startAlert)
        lytDlStartAlert = downloadPanel.lparams(startAlert, LayoutParamsHelper.matchParent(), LayoutParamsHelper.matchParent())

        // Message panel, hidden until showDownloadMessage gets a non-empty message: a close
        // button, the message text and a Retry button aligned to the end.
        val messagePanel = CustomViewFactories.verticalLayout(LayoutInternals.wrapContext(LayoutInternals.contextOf(downloadPanel), 0))
        messagePanel.visibility = View.GONE
        val closeStyle = Styles.closeButton
        val closeButton = AppCompatImageView(
            LayoutInternals.wrapContext(LayoutInternals.contextOf(messagePanel), closeStyle),
            null,
            closeStyle
        )
        ViewStyler.setImageResource(closeButton, Drawables.close)
        closeButton.setSupportImageTintList(ColorStateList.valueOf(-1))
        closeButton.setPadding(verticalPadding, verticalPadding, verticalPadding, verticalPadding)
        ViewHelper.onClick(closeButton) {
            lytDownload.setVisibility(View.GONE)
        }
        LayoutInternals.addView(messagePanel, closeButton)
        messagePanel.lparams(closeButton, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())

        val messageText = AppCompatTextView(LayoutInternals.wrapContext(LayoutInternals.contextOf(messagePanel), 0))
        ViewStyler.setTextColor(messageText, -1)
        PaddingHelper.setVerticalPadding(messageText, verticalPadding)
        PaddingHelper.setHorizontalPadding(messageText, leftPadding)
        LayoutInternals.addView(messagePanel, messageText)
        val messageParams = LinearLayout.LayoutParams(LayoutParamsHelper.matchParent(), LayoutParamsHelper.wrapContent())
        messageParams.gravity = Gravity.CENTER_VERTICAL
        messageText.layoutParams = messageParams
        txtDlMessage = messageText

        val retryButton = AppCompatTextView(LayoutInternals.wrapContext(LayoutInternals.contextOf(messagePanel), 0))
        ViewStyler.setTextColor(retryButton, -1)
        ViewStyler.setTextResource(retryButton, Strings.retry)
        PaddingHelper.setVerticalPadding(retryButton, verticalPadding)
        PaddingHelper.setHorizontalPadding(retryButton, leftPadding)
        // Retry hides the message and runs the same download path as the first attempt, which also
        // resets the finished count.
        ViewHelper.onClick(retryButton) {
            lytDlMessage.setVisibility(View.GONE)
            startDownload()
        }
        LayoutInternals.addView(messagePanel, retryButton)
        val retryParams = LinearLayout.LayoutParams(LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())
        retryParams.gravity = Gravity.END
        retryButton.layoutParams = retryParams
        LayoutInternals.addView(downloadPanel, messagePanel)
        lytDlMessage = downloadPanel.lparams(messagePanel, LayoutParamsHelper.matchParent(), LayoutParamsHelper.matchParent())

        LayoutInternals.addView(card, downloadPanel)
        lytDownload = card.lparams(downloadPanel, LayoutParamsHelper.matchParent(), LayoutParamsHelper.matchParent())

        LayoutInternals.addView(rootLayout, card)
        // The card is 80 dp tall; the 5 dp shadow below it brings the content to the 85 dp given
        // to rootLayout further down.
        rootLayout.lparams(card, LayoutParamsHelper.matchParent(), DimenUtils.dip(rootLayout.context, 80))

        // The bottom shadow is added for every app name except the one matching the YARESTAN
        // label, tinted with the panel background color.
        if (AppConfig2.appName != AppConfig2.AppBrand.YARESTAN.label) {
            val shadow = AppCompatImageView(LayoutInternals.wrapContext(LayoutInternals.contextOf(rootLayout), 0), null, 0)
            ViewStyler.setBackgroundResource(shadow, Drawables.bottomShadow)
            shadow.setSupportBackgroundTintList(
                ColorStateList.valueOf(ContextColors.getColor(shadow.context, Colors.panelBackground))
            )
            LayoutInternals.addView(rootLayout, shadow)
            rootLayout.lparams(shadow, LayoutParamsHelper.matchParent(), DimenUtils.dip(rootLayout.context, 5))
        }

        LayoutInternals.addToContext(context, rootLayout)
        // Fixed 85 dp height set after the tree is built, the same whether or not the shadow was
        // added.
        val height = DimenUtils.dip(rootLayout.context, 85)
        rootLayout.layoutParams = ViewGroup.MarginLayoutParams(
            LayoutParamsHelper.matchParent(),
            height
        )
        rootView = rootLayout
    }

    /**
     * Shared ending for the download callbacks. An error with text shows the overlay and the
     * message, with the prompt hidden. onDownloadFinished passes false and null, which hides the
     * overlay and restores the prompt. onDownloadComplete passes true, which hides both. Every
     * case sends onPlayingChanged(false).
     */
    private fun showDownloadMessage(success: Boolean, message: String? = null) {
        txtDlMessage.text = message
        // A null message and an empty one are handled alike: both leave the message panel hidden.
        lytDlMessage.setVisibility(if (message?.isNotEmpty() == true) View.VISIBLE else View.GONE)
        // The overlay is closed unless a message is shown, and the progress text is cleared, so
        // the next open starts from a blank state.
        lytDownload.setVisibility(if (message?.isNotEmpty() == true) View.VISIBLE else View.GONE)
        txtDlProgress.setText("")
        // After a failure without a message, the start prompt is restored so the next opening of
        // the overlay asks again. A success, or a shown message, leaves it hidden.
        lytDlStartAlert.setVisibility(if (success || message?.isNotEmpty() == true) View.GONE else View.VISIBLE)
        // Balances the onPlayingChanged(true) sent by startDownload.
        callback.onPlayingChanged(false)
    }

    /**
     * Method-reference target for the badge click; the clicked view is unused. It only shows the
     * panel; hiding it is left to onIsRatingChanged.
     */
    private fun showRatingPanel(view: View){
        lytRating.setVisibility(View.VISIBLE)
    }

    /**
     * Applies selection to rootView; the card background follows because the state passes down to
     * children.
     */
    override fun onSelectedChanged(value: Boolean) {
        getItemView().isSelected = value
    }

    /**
     * While isRating is true, the panel is shown but its whole subtree and the badge are disabled;
     * false hides the panel and enables both again. bindVoice calls this with false, so rebinding
     * closes any open panel.
     */
    fun onIsRatingChanged(isRating: Boolean) {
        imgMyRate.setEnabled(!isRating)
        lytRating.setVisibility(if (isRating) View.VISIBLE else View.GONE)
        BaseItemView.setTreeEnabled(lytRating, !isRating)
    }

    /**
     * Like updates from Metadata are ignored; this row has no view for them.
     */
    override fun onILikedChanged(iLiked: Int?) {
    }

    override fun onLikeCountChanged(likeCount: Int) {
    }

    /**
     * Returns rootView, the same object as getView.
     */
    fun getItemView(): View = rootView

    override fun getView(): View = rootView

    /**
     * First text shown in the overlay before any progress value arrives.
     */
    override fun onDownloadStart() {
        txtDlProgress.setText("...")
    }

    // progressDone counts finished attachments, progressStep is the share of one attachment
    override fun onDownloadProgress(progress: Float) {
        // Shows the finished share before counting the current call. With 4 attachments
        // progressStep is 0.25; once two files have reported 1f, progressDone is 2 and the next
        // update shows %50. A call with progress exactly 1f still shows the old count, and only
        // then adds one.
        txtDlProgress.setText("%${(progressDone*progressStep*100).toInt()}")
        if (progress == 1f){
            progressDone++
        }
    }

    /**
     * Rate count is not shown in this row.
     */
    override fun onRateCountChanged(rateCount: Int) {
    }

    override fun onDownloadError(message: String?) {
        showDownloadMessage(false, message)
    }

    /**
     * A cancelled download leaves the overlay and the playing state as they are.
     */
    override fun onDownloadCancel() {
    }

    /**
     * Treated as a failure with a fixed message, so the overlay stays open on the message panel
     * with Retry.
     */
    override fun onNetworkUnavailable() {
        showDownloadMessage(false, context.getString(Strings.networkUnavailable))
    }

    /**
     * A null rate shows zero stars and clears the number text; a rate of 3.5 gives the text 3.5.
     */
    override fun onRateChanged(rate: Float?) {
        rateBar.rating = rate ?: 0f
        txtRate.text = rate?.toString()
    }

    /**
     * Passes success false with no message: the overlay closes and the start prompt comes back,
     * unlike onDownloadComplete, which leaves the prompt hidden.
     */
    override fun onDownloadFinished() {
        showDownloadMessage(false, null)
    }

    override fun onDownloadComplete() {
        showDownloadMessage(true)
    }

    /**
     * With no own rating, the empty icon gets the panel background tint and no number. With a
     * rating such as 4, the filled icon gets the rated tint and shows 4.
     */
    override fun onMyRateChanged(myRate: Int?) {
        val tintRes = if (myRate == null) Colors.panelBackground else Colors.rated
        imgMyRate.setSupportImageTintList(ColorStateList.valueOf(ContextColors.getColor(imgMyRate.context, tintRes)))
        ViewStyler.setImageResource(imgMyRate, if (myRate == null) Drawables.rateEmpty else Drawables.rateFilled)
        txtMyRate.text = myRate?.toString()
    }

    /**
     * The only way to change the stored voice; pass null to clear the row.
     */
    fun setVoice(voice: Metadata?) {
        this.voice = voice
        bindVoice(voice)
    }

    /**
     * Updates only the views and the listener registration; the voice field used by clicks and
     * downloads stays as it was.
     */
    fun bindVoice(voice: Metadata?) {
        // Null resets images, ratings, selection and the badge's enabled state, and hides both
        // rating views.
        if (voice == null) {
            imgAvatar.setImageDrawable(null)
            imgFlag.setImageDrawable(null)
            imgMyRate.setImageDrawable(null)
            rateBar.rating = 0f
            txtRate.text = null
            txtMyRate.text = null
            imgMyRate.setEnabled(false)
            getItemView().isSelected = false
            lytRate.setVisibility(View.GONE)
            lytRateBar.setVisibility(View.GONE)
        } else {
            // Selected when the voice's serverId equals the selectedVoiceId given at construction.
            getItemView().isSelected = voice.serverId == selectedVoiceId
            val userO = voice.user
            txtName.text = userO.fullName
            // The avatar loads asynchronously into imgAvatar through the shared image loader, with
            // memory caching on.
            val loader = ImageLoaderProvider.get(imgAvatar.context)
            val request = LoadRequest.Builder(imgAvatar.context).data(userO.avatar).target(imgAvatar)
            request.memoryCachePolicy(CachePolicy.ENABLED)
            loader.enqueue(request.build())
            val country = userO.country
            if (country == null) {
                imgFlag.visibility = View.GONE
            } else {
                // Locale.ENGLISH keeps the lowercase form independent of the device locale, so
                // country IR looks up flag_ir. A result of 0 or less means no such resource, and
                // the flag is hidden.
                val countryCode = country.lowercase(Locale.ENGLISH)
                val resId = Navigator.getResourceId(context, "flag_$countryCode")
                if (resId > 0) {
                    ViewStyler.setImageResource(imgFlag, resId)
                    imgFlag.visibility = View.VISIBLE
                } else {
                    imgFlag.visibility = View.GONE
                }
            }
            // A rebound row never keeps an overlay that was opened for an earlier voice.
            lytDownload.setVisibility(View.GONE)
            lytRate.setVisibility(if (voice.owner == 2) View.VISIBLE else View.GONE)
            lytRateBar.setVisibility(if (voice.owner == 2) View.VISIBLE else View.GONE)

            // Pushes the current values through the same callbacks that Metadata uses, then
            // registers this view so later changes arrive there too.
            onRateChanged(voice.rate)
            onMyRateChanged(voice.myRate)
            onIsRatingChanged(false)
            voice.setListener(this)
        }
    }

    /**
     * Shows the overlay with only the progress text and tells the listener playback started. It
     * then requests every attachment that has a uri, saving each as index.m4a in the voice's
     * sample folder, the same folder the card click checks.
     */
    private fun startDownload() {
        if (voice == null) {
            return
        }
        lytDlStartAlert.setVisibility(View.GONE)
        lytDlMessage.setVisibility(View.GONE)
        lytDownload.setVisibility(View.VISIBLE)
        var started = false // at least one attachment shall start
        callback.onPlayingChanged(true)
        // Reset so a retry counts finished files from zero; progressStep is the share of one
        // attachment, so 3 attachments give about 0.333.
        progressDone = 0f
        voice!!.attachments?.run {
            progressStep = 1f/this.size.toFloat()
            forEach { attachment ->
                attachment.uri?.run {
                    // Inside run, this is the attachment uri, while this@ItemVoiceUI is the
                    // listener for progress and results. A null userId throws at the !!.
                    FileDownloader.download(
                        this, File(
                            ContentDirectories.instance.voiceSampleDir(voice!!.userId!!, voice!!.contentId),
                            "${attachment.index}.m4a"
                        ), this@ItemVoiceUI
                    )
                    started = true
                }
            }
        }
        // Nothing was requested, for instance when attachments is null or no attachment has a uri.
        // In that case no download callback comes, so the overlay closes and the playing flag is
        // reset here.
        if (!started) {
            lytDlStartAlert.setVisibility(View.GONE)
            lytDlMessage.setVisibility(View.GONE)
            lytDownload.setVisibility(View.GONE)
            callback.onPlayingChanged(false)
        }
    }

}
