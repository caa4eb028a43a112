/*
 * Builds a scrollable detail screen for one campaign work. The screen shows the work's media (an
 * image, or a centred play icon), the author's avatar, flag and name, a score and a date. It can
 * also show a rating panel, an accepted-work row and, when reviewing is allowed, a bottom bar with
 * two action buttons. The init block builds the whole view tree once and binds views to the
 * observable fields, so setWork and setLocked only push values and views react. Every click
 * handler reads the stored work when the click happens, so taps before setWork, or after
 * setWork(null), reach no callback.
 */
package com.norletor.mahak.module.campaign.ui.view.works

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
import com.norletor.mahak.BuildConfig
import strings.Strings
import avatar.avatarPlaceholder
import base.BaseUI
import org.jetbrains.anko.*
import org.jetbrains.anko.internals.AnkoInternals
import viewdsl.dipFloat
import coil3.load
import coil3.request.placeholder
import com.norletor.mahak.core.data.model.Rate
import com.norletor.mahak.core.ui.ToolbarSimpleUI
import res.Colors
import com.norletor.mahak.R.dimen as Dimens
import res.Drawables
import design.Fonts
import backgrounds.itemBackground
import drawable.circleDrawable
import design.rippleDrawable
import drawable.roundDrawable
import views.attach
import extensions.drawableIdByName
import extensions.includeUI
import extensions.onClick
import util.DateFormatter
import java.util.Locale
import app.campaign3.WorkActionListener as ActivityWorkListener
import app.campaign.model.Work as ActivityWork
import observable.ObservableBooleanProperty as ObservableBoolean
import observable.ObservableIntProperty
import observable.ObservableValue
import widget.RoundedFrameLayout as RoundCornerLayout
import widget.RoundedImageView
import scroll.ObservableScrollView

/**
 * workSetType and campaignExpireTime are read only in setWork, where they decide whether rating is
 * open. canReview is read only in init, so whether the bottom bar exists is fixed when the UI is
 * built.
 */
class ActivityWorkUI(
    context: Context,
    private val workSetType:Int,
    private val campaignExpireTime:Long,
    canReview:Boolean,
    private val callback: ActivityWorkListener
): BaseUI(context) {

    /**
     * Each time this is set, its URL is loaded into the main image view; setWork sets it to null
     * for type 2 and for unknown types.
     */
    private val mainImage = ObservableValue<String?>()
    private val videoIcon = ObservableValue<String?>()
    private val audioIcon = ObservableValue<String?>()
    /**
     * Drives the visibility of the rating panel; it starts false, so the panel stays hidden until
     * setWork finds rating open.
     */
    private val canRate = ObservableBoolean(false)
    /**
     * The publish button observer handles only 0, 2 and 3; any other value leaves the button's
     * text and enabled state as they were.
     */
    private val publishState = ObservableIntProperty(0)
    /**
     * Holds the inverse of the locked flag and starts true; the bottom-bar buttons observe it.
     */
    private val interactive = ObservableBoolean(true)

    private val smallPadding = context.dipFloat(8f)

    /**
     * Every lateinit view below is assigned inside init, so each one is set before setWork or the
     * scroll callback can read it.
     */
    private lateinit var publishStateUI: WorkPublishStateUI
    private lateinit var imgAvatar: ImageView
    private lateinit var imgFlag:ImageView
    private lateinit var txtName: TextView
    private lateinit var txtRateScore: TextView
    private lateinit var txtDate: TextView
    private lateinit var ratingBar: WorkRateUI
    private lateinit var lytRatePublish: ViewGroup
    private lateinit var toolbar: ToolbarSimpleUI

    /**
     * The work currently shown; it is null until setWork is called with a value.
     */
    private var work: ActivityWork? = null

    private var locked = false

    private val rootView:View

    init {

        // This Int local shadows the Float field of the same name, so inside init smallPadding
        // means the Int dip value.
        val smallPadding = context.dip(8)
        val mediumPadding = context.dip(24)

        val mediaWidth = context.dip(60)
        val mediaPadding = context.dip(16)
        val iconSize = context.dip(64)
        val mediaCorner = context.dipFloat(15f)

        val displayMetrics = context.resources.displayMetrics
        val maxRatio = 0.66f
        // Media height is 66% of the screen width minus 32dp; e.g. 1080px width at density 3 gives
        // (1080 - 96) * 0.66 = 649.44, truncated to 649px.
        val maxMediaHeight = ((displayMetrics.widthPixels - context.dip(32)) * maxRatio).toInt()

        // Children are added in the order scroll view, toolbar, then optional bottom bar;
        // FrameLayout draws later children on top, so the toolbar and bottom bar overlay the
        // scrolled content.
        val root = _FrameLayout(AnkoInternals.wrapContextIfNeeded(context, 0))
        root.backgroundResource = Colors.playerEditBackground

        val scrollView = ObservableScrollView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(root), 0))
        // The toolbar shadow shows only once content has scrolled away from the top. toolbar is
        // assigned further down in init, but this callback runs on scroll, after init has
        // finished.
        scrollView.setScrollViewCallbacks { scrollY ->

            toolbar.setShadowVisible(scrollY > 0)

        }

        val content = _LinearLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(scrollView), 0)).apply { orientation = LinearLayout.VERTICAL }
        // A 56dp spacer at the top of the content keeps the first card clear of the toolbar, which
        // is drawn over the scroll view.
        with(content) { content.space().lparams(matchParent, content.context.dip(56)) }

        /**
         *
         * Portrait
         *
         * **/

        val portraitFrame = _FrameLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(content), 0))
        // The card behind the media and channel row, with rounded corners and a shadow offset 2dp
        // downward.
        portraitFrame.background = portraitFrame.roundDrawable {
            allRoundRadius = mediaCorner
            backgroundColorRes = Colors.cardBackground
            shadowRadiusPx = portraitFrame.context.dipFloat(6f)
            shadowDx = 0f
            shadowDy = portraitFrame.context.dipFloat(2f)
        }

        val mediaHolder = _LinearLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(portraitFrame), 0)).apply { orientation = LinearLayout.VERTICAL }
        val mediaFrame = _FrameLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(mediaHolder), 0))

        val mainImageView = RoundedImageView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(mediaFrame), 0))
        // Only the first four of the eight radii are non-zero, which rounds the image at the top.
        // The channel row below rounds only its bottom corners, so together they form one card.
        mainImageView.setRadiuses(floatArrayOf(mediaCorner, mediaCorner, mediaCorner, mediaCorner, 0f, 0f, 0f, 0f))
        mainImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        mainImage.observe { _, url ->
            mainImageView.load(url)
        }
        // The transition name is built from the work id on each click. Type 0 passes url and type
        // 1 passes thumbnail to onViewAction. Type 2 and unknown types do nothing.
        mainImageView.onClick {
            work?.let { work ->
                mainImageView.transitionName = "ImageWork" + work.id
                when (work.type) {
                    0 -> work.url?.let { url -> callback.onViewAction(mainImageView, url) }
                    1 -> work.thumbnail?.let { url -> callback.onViewAction(mainImageView, url) }
                }
            }
        }
        AnkoInternals.addView(mediaFrame, mainImageView)
        // The height is fixed to maxMediaHeight whatever the image's aspect ratio; CENTER_CROP
        // fills it by cropping.
        with(mediaFrame) { mainImageView.lparams(matchParent, maxMediaHeight) }

        // The video and audio icons sit centred in the same frame. setWork sets at most one of
        // their URLs per type, so at most one icon shows at a time.
        val videoIconView = AppCompatImageView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(mediaFrame), 0), null, 0)
        videoIconView.backgroundResource = Drawables.playIconBackground
        videoIconView.verticalPadding = videoIconView.context.dip(3)
        videoIconView.leftPadding = videoIconView.context.dip(4)
        videoIconView.rightPadding = videoIconView.context.dip(2)
        videoIconView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        videoIconView.imageResource = Drawables.playIcon
        videoIconView.supportImageTintList = ColorStateList.valueOf(themeColor())
        videoIconView.visibility = View.GONE
        // Sends the work's url to onCampaignOpened; the audio icon sends the same url to
        // onTextAction instead.
        videoIconView.onClick {
            work?.url?.let { url -> callback.onCampaignOpened(url) }
        }
        // The icon's visibility depends only on whether the URL is null or empty; the URL itself
        // is read from work on click.
        videoIcon.observe { _, url ->

            videoIconView.visibility = if(url.isNullOrEmpty()) View.GONE else View.VISIBLE

        }
        AnkoInternals.addView(mediaFrame, videoIconView)
        val videoIconParams = FrameLayout.LayoutParams(iconSize, iconSize)
        videoIconParams.gravity = Gravity.CENTER
        videoIconView.layoutParams = videoIconParams

        val audioIconView = AppCompatImageView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(mediaFrame), 0), null, 0)
        audioIconView.backgroundResource = Drawables.playIconBackground
        audioIconView.verticalPadding = audioIconView.context.dip(3)
        audioIconView.leftPadding = audioIconView.context.dip(4)
        audioIconView.rightPadding = audioIconView.context.dip(2)
        audioIconView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        audioIconView.imageResource = Drawables.playIcon
        audioIconView.supportImageTintList = ColorStateList.valueOf(themeColor())
        audioIconView.visibility = View.GONE
        audioIconView.onClick {
            work?.url?.let { url -> callback.onTextAction(url) }
        }
        audioIcon.observe { _, url ->

            audioIconView.visibility = if(url.isNullOrEmpty()) View.GONE else View.VISIBLE

        }
        AnkoInternals.addView(mediaFrame, audioIconView)
        val audioIconParams = FrameLayout.LayoutParams(iconSize, iconSize)
        audioIconParams.gravity = Gravity.CENTER
        audioIconView.layoutParams = audioIconParams

        // The publish state badge is overlaid at the bottom centre of the media, 8dp above its
        // edge.
        publishStateUI = mediaFrame.includeUI(WorkPublishStateUI(context)) {
            (this as FrameLayout.LayoutParams).gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL

            bottomMargin = mediaFrame.context.dip(8)
        }

        AnkoInternals.addView(mediaHolder, mediaFrame)
        with(mediaHolder) { mediaFrame.lparams(matchParent, maxMediaHeight) }

        /**
         *
         * Channel
         *
         * **/

        val channelRow = _LinearLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(mediaHolder), 0))
        // Only the bottom corners are rounded, completing the card under the image's rounded top.
        channelRow.background = channelRow.roundDrawable {
            bottomCornerRadius = mediaCorner
            backgroundColorRes = Colors.cardBackground
        }
        channelRow.horizontalPadding = channelRow.context.dip(16)
        channelRow.verticalPadding = channelRow.context.dip(16)
        channelRow.gravity = Gravity.CENTER_VERTICAL

        val avatarFrame = _FrameLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(channelRow), 0))
        avatarFrame.background = avatarFrame.circleDrawable {
            // -1 as an ARGB int is opaque white.
            backgroundColor = -1
            shadowRadiusPx = avatarFrame.context.dipFloat(5f)
            shadowDx = 0f
            shadowDy = avatarFrame.context.dipFloat(3f)
        }

        val avatarView = RoundedImageView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(avatarFrame), 0))
        avatarView.setCircle(true)
        avatarView.scaleType = ImageView.ScaleType.CENTER_CROP
        AnkoInternals.addView(avatarFrame, avatarView)
        val avatarParams = FrameLayout.LayoutParams(matchParent, matchParent)
        // A 5dp margin inside the 60dp frame leaves a white ring of the frame's circle around the
        // avatar.
        avatarParams.margin = avatarFrame.context.dip(5)
        avatarView.layoutParams = avatarParams
        imgAvatar = avatarView

        AnkoInternals.addView(channelRow, avatarFrame)
        val avatarFrameParams = LinearLayout.LayoutParams(mediaWidth, mediaWidth)
        avatarFrameParams.gravity = Gravity.TOP
        avatarFrameParams.topMargin = smallPadding
        avatarFrameParams.marginEnd = channelRow.context.dip(10)
        avatarFrame.layoutParams = avatarFrameParams

        val infoColumn = _LinearLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(channelRow), 0)).apply { orientation = LinearLayout.VERTICAL }

        val nameRow = _LinearLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(infoColumn), 0))
        nameRow.gravity = Gravity.CENTER_VERTICAL

        val flagView = ImageView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(nameRow), 0))
        AnkoInternals.addView(nameRow, flagView)
        // The flag reuses mediumPadding, so it is 24dp square.
        val flagParams = LinearLayout.LayoutParams(mediumPadding, mediumPadding)
        flagParams.marginEnd = nameRow.context.dip(4)
        flagView.layoutParams = flagParams
        imgFlag = flagView

        val nameView: TextView = AppCompatTextView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(nameRow), 0))
        nameView.textAppearance = Fonts.bold
        nameView.textColor = themeColor()
        nameView.singleLine = true
        nameView.textSize = 14f
        AnkoInternals.addView(nameRow, nameView)
        // lparams returns the view it is called on, so txtName ends up as nameView.
        txtName = with(nameRow) { nameView.lparams(wrapContent, wrapContent) }

        AnkoInternals.addView(infoColumn, nameRow)
        with(infoColumn) { nameRow.lparams(wrapContent, wrapContent) }

        val rateRow = _LinearLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(infoColumn), 0))
        rateRow.gravity = Gravity.CENTER_VERTICAL

        val rateScoreBox = _LinearLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(rateRow), 0))
        rateScoreBox.background = rateScoreBox.roundDrawable {
            allRoundRadius = rateScoreBox.context.dipFloat(30f)
            backgroundColor = -1
        }
        rateScoreBox.gravity = Gravity.CENTER_VERTICAL
        rateScoreBox.horizontalPadding = rateScoreBox.context.dip(8)

        val starView = AppCompatImageView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(rateScoreBox), 0), null, 0)
        starView.imageResource = Drawables.starIcon
        starView.supportImageTintList = ColorStateList.valueOf(themeColor())
        AnkoInternals.addView(rateScoreBox, starView)
        // The star icon reuses mediaPadding, so it is 16dp square.
        val starParams = LinearLayout.LayoutParams(mediaPadding, mediaPadding)
        starParams.marginEnd = rateScoreBox.context.dip(2)
        starView.layoutParams = starParams

        val rateScoreView: TextView = AppCompatTextView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(rateScoreBox), 0))
        rateScoreView.textColor = themeColor()
        rateScoreView.textSize = 12f
        rateScoreView.includeFontPadding = false
        AnkoInternals.addView(rateScoreBox, rateScoreView)
        txtRateScore = with(rateScoreBox) { rateScoreView.lparams(wrapContent, wrapContent) }

        val rateLabel = AppCompatTextView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(rateScoreBox), 0))
        rateLabel.textColor = themeColor()
        rateLabel.textSize = 10f
        rateLabel.includeFontPadding = false
        rateLabel.textResource = Strings.rateScoreLabel
        AnkoInternals.addView(rateScoreBox, rateLabel)
        val rateLabelParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
        rateLabelParams.marginStart = smallPadding
        rateLabel.layoutParams = rateLabelParams

        AnkoInternals.addView(rateRow, rateScoreBox)
        with(rateRow) { rateScoreBox.lparams(wrapContent, wrapContent) }

        with(rateRow) { rateRow.space().lparams(0, 1, 1f) }

        val dateView: TextView = AppCompatTextView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(rateRow), 0))
        dateView.textSize = 12f
        dateView.textColor = themeColor()
        AnkoInternals.addView(rateRow, dateView)
        txtDate = with(rateRow) { dateView.lparams(wrapContent, wrapContent) }

        AnkoInternals.addView(infoColumn, rateRow)
        val rateRowParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
        rateRowParams.topMargin = infoColumn.context.dip(2)
        rateRow.layoutParams = rateRowParams

        AnkoInternals.addView(channelRow, infoColumn)
        with(channelRow) { infoColumn.lparams(matchParent, wrapContent) }

        AnkoInternals.addView(mediaHolder, channelRow)
        with(mediaHolder) { channelRow.lparams(matchParent, wrapContent) }

        AnkoInternals.addView(portraitFrame, mediaHolder)
        with(portraitFrame) { mediaHolder.lparams(matchParent, wrapContent) }

        // The tinted 5dp shadow strip is added for every flavor except the one named here. Its top
        // margin centres it on the media's bottom edge: with maxMediaHeight 649px at density 3,
        // dip(2.5f) is 7px, so the strip runs from 642px to 657px.
        if(BuildConfig.FLAVOR != "Yarestan") {
            val shadowView = AppCompatImageView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(portraitFrame), 0), null, 0)
            shadowView.backgroundResource = Drawables.shadow
            shadowView.supportBackgroundTintList = ColorStateList.valueOf(themeColor())
            AnkoInternals.addView(portraitFrame, shadowView)
            val shadowParams = FrameLayout.LayoutParams(matchParent, portraitFrame.context.dip(5))
            shadowParams.topMargin = maxMediaHeight - portraitFrame.context.dip(2.5f)
            shadowView.layoutParams = shadowParams
        }

        AnkoInternals.addView(content, portraitFrame)
        with(content) { portraitFrame.lparams(matchParent, wrapContent) }

        /**
         *
         * Rate
         *
         * **/

        val rateFrame = _FrameLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(content), 0))
        rateFrame.background = rateFrame.roundDrawable {
            allRoundRadius = mediaCorner
            backgroundColor = -1
            shadowRadiusPx = rateFrame.context.dipFloat(6f)
            shadowDx = 0f
            shadowDy = rateFrame.context.dipFloat(2f)
        }
        // Hidden until canRate becomes true.
        rateFrame.visibility = View.GONE

        canRate.observe { _, shouldRate ->

            rateFrame.visibility = if(shouldRate)
                View.VISIBLE
            else View.GONE

        }

        // The chosen rate is forwarded with the current work to onWorkPositioned; if no work is
        // set, the choice is dropped.
        ratingBar = WorkRateUI(context) { rate ->

            work?.let { callback.onWorkPositioned(rate, it) }

        }

        // The rating view gets 16dp vertical and 28dp horizontal margins inside the rounded panel.
        val ratingBarView = ratingBar.getView()
        val ratingBarParams = LinearLayout.LayoutParams(matchParent, wrapContent)
        ratingBarParams.gravity = Gravity.CENTER_HORIZONTAL
        ratingBarParams.verticalMargin = rateFrame.context.dip(16)
        ratingBarParams.horizontalMargin = rateFrame.context.dip(28)
        rateFrame.addView(ratingBarView, ratingBarParams)

        AnkoInternals.addView(content, rateFrame)
        val rateFrameParams = LinearLayout.LayoutParams(matchParent, wrapContent)
        rateFrameParams.topMargin = content.context.dip(10)
        rateFrame.layoutParams = rateFrameParams

        /**
         *
         * Rate / Publish
         *
         * **/

        val ratePublishFrame = _FrameLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(content), 0))
        // Hidden at first; setWork shows it only for an accepted work while rating is open.
        ratePublishFrame.visibility = View.GONE

        val ratePublishRow = _LinearLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(ratePublishFrame), 0))
        ratePublishRow.background = ratePublishRow.roundDrawable {
            allRoundRadius = ratePublishRow.context.dipFloat(50f)
            strokeColor = Colors.divider
            shadowRadiusPx = ratePublishRow.context.dipFloat(6f)
            shadowDx = 0f
            shadowDy = ratePublishRow.context.dipFloat(2f)
        }
        ratePublishRow.gravity = Gravity.CENTER_VERTICAL
        ratePublishRow.horizontalPadding = ratePublishRow.context.dip(24)

        // Tapping anywhere on the rounded row calls onWorkSelected with the current work.
        ratePublishRow.onClick {
            work?.let { callback.onWorkSelected(it) }
        }

        val rateActionStart: TextView = AppCompatTextView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(ratePublishRow), 0))
        rateActionStart.textAppearance = Fonts.bold
        rateActionStart.textResource = Strings.rateActionStart
        rateActionStart.textColor = themeColor()
        rateActionStart.textSize = 14f
        AnkoInternals.addView(ratePublishRow, rateActionStart)
        with(ratePublishRow) { rateActionStart.lparams(wrapContent, wrapContent) }

        val ratePublishIconView = ImageView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(ratePublishRow), 0))
        ratePublishIconView.load(Drawables.ratePublishIcon)
        ratePublishIconView.scaleType = ImageView.ScaleType.CENTER
        AnkoInternals.addView(ratePublishRow, ratePublishIconView)
        // With zero width and weight 1, the icon fills the space left between the start and end
        // labels.
        val ratePublishIconParams = LinearLayout.LayoutParams(0, ratePublishRow.context.dip(40), 1f)
        ratePublishIconParams.verticalMargin = ratePublishRow.context.dip(4)
        ratePublishIconView.layoutParams = ratePublishIconParams

        val rateActionEnd: TextView = AppCompatTextView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(ratePublishRow), 0))
        rateActionEnd.textAppearance = Fonts.bold
        rateActionEnd.textResource = Strings.rateActionEnd
        rateActionEnd.textColor = themeColor()
        rateActionEnd.textSize = 14f
        AnkoInternals.addView(ratePublishRow, rateActionEnd)
        with(ratePublishRow) { rateActionEnd.lparams(wrapContent, wrapContent) }

        AnkoInternals.addView(ratePublishFrame, ratePublishRow)
        with(ratePublishFrame) { ratePublishRow.lparams(matchParent, wrapContent) }

        AnkoInternals.addView(content, ratePublishFrame)
        val ratePublishParams = LinearLayout.LayoutParams(matchParent, wrapContent)
        ratePublishParams.topMargin = content.context.dip(10)
        ratePublishFrame.layoutParams = ratePublishParams
        lytRatePublish = ratePublishFrame

        AnkoInternals.addView(scrollView, content)
        // Content fills the width and wraps its height, so the scroll view scrolls once it is
        // taller than the screen.
        content.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)

        AnkoInternals.addView(root, scrollView)
        val scrollParams = FrameLayout.LayoutParams(matchParent, matchParent)
        // The 10dp side margins inset the whole scroll area from the root's edges.
        scrollParams.horizontalMargin = root.context.dip(10)
        scrollView.layoutParams = scrollParams

        /**
         *
         * Bottom Button & Toolbar
         *
         * **/

        toolbar = root.attach(ToolbarSimpleUI(context))

        // When canReview is false, nothing here is built, so publishState and interactive have no
        // observers and setLocked changes no visible state.
        if(canReview){

            val bottomBar = _FrameLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(root), 0))
            bottomBar.background = bottomBar.roundDrawable {
                backgroundColor = -1
                topCornerRadius = bottomBar.context.dipFloat(25f)
                shadowRadiusPx = bottomBar.context.dipFloat(10f)
                shadowDx = 0f
                shadowDy = 0f
            }

            val cornerLayout = RoundCornerLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(bottomBar), 0))
            cornerLayout.setBorderSize(0f)
            cornerLayout.setCornerRadius(cornerLayout.context.dipFloat(25f))

            val buttonsRow = _LinearLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(cornerLayout), 0))
            buttonsRow.gravity = Gravity.CENTER_VERTICAL

            val reviewButton = AppCompatTextView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(buttonsRow), 0))
            reviewButton.background = reviewButton.itemBackground {
                allRoundRadius = reviewButton.context.dipFloat(30f)
            }
            reviewButton.minWidth = reviewButton.context.dip(50)
            reviewButton.textAppearance = Fonts.semiBold
            reviewButton.textSizeDimen = Dimens.buttonTextSize
            reviewButton.gravity = Gravity.CENTER
            reviewButton.textColorResource = Colors.black100
            reviewButton.textResource = Strings.reviewAction

            // The review button is enabled exactly when interactive is true.
            interactive.observe { _, isEnabled ->

                reviewButton.isEnabled = isEnabled

            }

            reviewButton.onClick {
                // Review passes 3 to onWorkMoved; the publish button below passes 2.
                work?.let { callback.onWorkMoved(it, 3) }
            }

            AnkoInternals.addView(buttonsRow, reviewButton)
            with(buttonsRow) { reviewButton.lparams(wrapContent, wrapContent) }

            with(buttonsRow) { buttonsRow.space().lparams(0, 1, 1f) }

            val publishButton = AppCompatTextView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(buttonsRow), 0))
            publishButton.background = publishButton.context.rippleDrawable {
                allRoundRadius = publishButton.context.dipFloat(30f)
                strokeColor = Colors.transparent
            }
            publishButton.minWidth = publishButton.context.dip(128)
            publishButton.horizontalPadding = publishButton.context.dip(16)
            publishButton.textAppearance = Fonts.semiBold
            publishButton.textSizeDimen = Dimens.buttonTextSize
            publishButton.gravity = Gravity.CENTER
            publishButton.textResource = Strings.publishAction
            publishButton.textColor = -1

            // States 0 and 3 both show the publish label and enable the button, while 2 shows the
            // disabled label and disables it. The interactive observer below also writes
            // isEnabled, so whichever observer fires last decides the enabled state.
            publishState.observe { _, state ->
                when (state) {
                    0 -> {
                        publishButton.textResource = Strings.publishAction
                        publishButton.isEnabled = true
                    }
                    2 -> {
                        publishButton.textResource = Strings.publishActionDisabled
                        publishButton.isEnabled = false
                    }
                    3 -> {
                        publishButton.textResource = Strings.publishAction
                        publishButton.isEnabled = true
                    }
                }
            }

            interactive.observe { _, isEnabled ->

                publishButton.isEnabled = isEnabled && work?.isAccepted != true

            }

            publishButton.onClick {
                work?.let { callback.onWorkMoved(it, 2) }
            }

            AnkoInternals.addView(buttonsRow, publishButton)
            // The publish button is 56dp tall and at least 128dp wide; a weighted space in between
            // pushes it to the end of the row.
            with(buttonsRow) { publishButton.lparams(wrapContent, buttonsRow.context.dip(56)) }

            AnkoInternals.addView(cornerLayout, buttonsRow)
            val buttonsRowParams = FrameLayout.LayoutParams(matchParent, wrapContent)
            buttonsRowParams.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            buttonsRow.layoutParams = buttonsRowParams

            AnkoInternals.addView(bottomBar, cornerLayout)
            // The inner rounded layout is 88dp tall and inset 24dp from each side of the bar.
            val cornerParams = FrameLayout.LayoutParams(matchParent, bottomBar.context.dip(88))
            cornerParams.horizontalMargin = bottomBar.context.dip(24)
            cornerLayout.layoutParams = cornerParams

            AnkoInternals.addView(root, bottomBar)
            val bottomBarParams = FrameLayout.LayoutParams(matchParent, wrapContent)
            // The negative margins place the bar 10dp past the root's left, right and bottom
            // edges, so only its rounded top and top shadow fall inside the root.
            bottomBarParams.horizontalMargin = -root.context.dip(10)
            bottomBarParams.bottomMargin = -root.context.dip(10)
            bottomBarParams.gravity = Gravity.BOTTOM
            bottomBar.layoutParams = bottomBarParams

        }

        AnkoInternals.addView(context, root)
        root.layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        rootView = root

    }

    /**
     * Returns the root built in init; the same instance is returned on every call.
     */
    override fun getView(): View {
        return rootView
    }

    /**
     * Stores the flag and sets interactive to its inverse, so locking disables both bottom-bar
     * buttons when they exist.
     */
    fun setLocked(isLocked: Boolean) {

        locked = isLocked

        interactive.set(!isLocked)

    }

    /**
     * Stores the work for the click handlers, then pushes its fields into the views and
     * observables. Passing null clears the texts, images, icons, rating and flag and hides the
     * accepted row, but leaves canRate and publishState at their previous values.
     */
    fun setWork(activityWork: ActivityWork?) {

        this.work = activityWork

        if(activityWork == null){

            imgAvatar.setImageDrawable(null)

            txtName.text = null
            txtDate.text = null
            txtRateScore.text = null

            // The rating is reset to 0 and the stars are disabled, so nothing can be rated while
            // no work is shown.
            ratingBar.setRating(0)
            ratingBar.setStarsEnabled(false)

            mainImage.set(null)
            videoIcon.set(null)
            audioIcon.set(null)

            lytRatePublish.visibility = View.GONE
            imgFlag.visibility = View.GONE
            // The badge gets null, while the publish button keeps whatever publishState last held.
            publishStateUI.setPublishState(null)

            return
        }

        /**
         *
         * Publish State
         *
         * **/

        publishState.set(activityWork.publishState)

        /**
         *
         * Type
         *
         * **/

        // 0: media shown as the main image, 1: media with a separate cover image, 2: media without image
        when (activityWork.type) {


            // The url is the image itself; an image tap sends this same url to onViewAction.
            0 -> {


                mainImage.set(activityWork.url)

                videoIcon.set(null)

                audioIcon.set(null)

            }

            // The thumbnail becomes the image while the url drives the play icon. An image tap
            // sends the thumbnail, and a play icon tap sends the url to onCampaignOpened.
            1 -> {


                videoIcon.set(activityWork.url)

                mainImage.set(activityWork.thumbnail)

                audioIcon.set(null)


            }

            // Only the audio icon shows, over an empty image, and image taps do nothing for this
            // type.
            2 -> {


                audioIcon.set(activityWork.url)

                videoIcon.set(null)

                mainImage.set(null)


            }

            else -> {

                // Unknown types clear all three, so no media or play icon is shown.
                mainImage.set(null)

                videoIcon.set(null)

                audioIcon.set(null)

            }
        }

        activityWork.user.also {user->

            val avatar = user.avatar

            // The placeholder is built from the user and shows while the avatar loads.
            imgAvatar.load(avatar) {
                placeholder(avatarPlaceholder(user))
            }

            txtName.text = user.fullName

            val flag = user.country

            if(flag == null){
                imgFlag.visibility = View.GONE
            }else{
                // The drawable is looked up by name, e.g. country "DE" becomes flag_de.
                // Locale.ENGLISH keeps the lowercasing the same on every device locale.
                val flagRes = context.drawableIdByName("flag_"+flag.lowercase(Locale.ENGLISH))

                // A result of zero or less means no drawable by that name was found, so the flag
                // is hidden instead of showing a wrong image.
                if(flagRes <= 0){
                    imgFlag.visibility = View.GONE
                }else{
                    imgFlag.imageResource = flagRes
                    imgFlag.visibility = View.VISIBLE
                }
            }

        }

        // Rating is open only for workSetType 1 while the expiry, in seconds, is later than now.
        // For example, expiry 5000 and now 4,999,000ms gives 4999, so it is open.
        val sudoType = (workSetType == 1)
                && (campaignExpireTime > System.currentTimeMillis()  / 1000L)

        canRate.set(sudoType)

        // The row needs both an accepted work and open rating; either one alone keeps it hidden.
        lytRatePublish.visibility =
            if(activityWork.isAccepted && sudoType) View.VISIBLE
            else View.GONE

        publishStateUI.setPublishState(activityWork.publishState)

        // setRateState runs before setRate, so the Boolean overload of setRating is applied before
        // the numeric one.
        setRateState(activityWork.isFlagged)

        setRate(activityWork.rate)

        // createdAt is scaled by 1000 before formatting, so it is read as seconds, like
        // campaignExpireTime.
        txtDate.text = DateFormatter.format(activityWork.createdAt * 1000)



    }

    /**
     * Passes the flag to the Boolean overload of setRating on the rating view.
     */
    private fun setRateState(isRating: Boolean){

        ratingBar.setRating(isRating)

    }

    /**
     * With no rate, the score shows "0" and the rating resets to 0. Otherwise the rating is the
     * user's own rate, or 0 when it is null, and the score text is the rate's overall score.
     */
    private fun setRate(rate: Rate?){

        if(rate == null){

            txtRateScore.text = "0"

            ratingBar.setRating(0)

            return
        }

        ratingBar.setRating(rate.myRate ?: 0)

        txtRateScore.text = "${rate.score}"

    }
}
