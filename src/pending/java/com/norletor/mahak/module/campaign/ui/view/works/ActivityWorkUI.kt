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
import app.AppFlavor
import strings.Strings
import avatar.avatarPlaceholder
import base.BaseUI
import cl.A0_2
import cl.F0_2
import cl.U
import cl.d_2
import cl.l0_2
import cl.p0_2
import cl.q0_2
import cl.s0_2
import cl.v0_2
import cl.x0_2
import coil3.load
import coil3.request.placeholder
import com.norletor.mahak.core.data.model.Rate
import com.norletor.mahak.core.ui.ToolbarSimpleUI
import res.Colors
import util.Dimens
import res.Drawables
import design.Fonts
import backgrounds.itemBackground
import drawable.circleDrawable
import drawable.rippleDrawable
import drawable.roundDrawable
import el.a_2
import extensions.attach
import extensions.drawableIdByName
import extensions.includeUI
import extensions.onClick
import format.DateFormatter
import java.util.Locale
import listener.ActivityWorkListener
import model.ActivityWork
import observable.ObservableBoolean
import observable.ObservableInt
import observable.ObservableValue
import rounded.RoundCornerLayout
import widget.RoundedImageView
import scroll.ObservableScrollView

/**
 * Builds the detail screen for one activity work once, in init: media card, author row, rating
 * panel and rate/publish row. The bottom review/publish bar is added only when canReview is true.
 * setWork fills in or clears the content.
 */
class ActivityWorkUI(
    context: Context,
    private val workSetType:Int,
    private val campaignExpireTime:Long,
    canReview:Boolean,
    private val callback: ActivityWorkListener
): BaseUI(context) {

    private val mainImage = ObservableValue<String?>()
    private val videoIcon = ObservableValue<String?>()
    private val audioIcon = ObservableValue<String?>()
    private val canRate = ObservableBoolean()
    private val publishState = ObservableInt(0)
    private val interactive = ObservableBoolean(true)

    private val smallPadding = s0_2.d(context, 8f)

    private lateinit var publishStateUI: WorkPublishStateUI
    private lateinit var imgAvatar: ImageView
    private lateinit var imgFlag:ImageView
    private lateinit var txtName: TextView
    private lateinit var txtRateScore: TextView
    private lateinit var txtDate: TextView
    private lateinit var ratingBar: WorkRateUI
    private lateinit var lytRatePublish: ViewGroup
    private lateinit var toolbar: ToolbarSimpleUI

    private var work: ActivityWork? = null

    private var locked = false

    private val rootView:View

    init {

        // This local Int shadows the Float property smallPadding for the rest of init, so layout
        // code here uses the Int value.
        val smallPadding = s0_2.c(context, 8)
        val mediumPadding = s0_2.c(context, 24)

        val mediaWidth = s0_2.c(context, 60)
        val mediaPadding = s0_2.c(context, 16)
        val iconSize = s0_2.c(context, 64)
        val mediaCorner = s0_2.d(context, 15f)

        val displayMetrics = context.resources.displayMetrics
        val maxRatio = 0.66f
        // The media height is capped at 66% of the screen width minus an inset. For example, with
        // a 1080px width and a 96px inset, (1080 - 96) * 0.66 = 649.44, truncated to 649.
        val maxMediaHeight = ((displayMetrics.widthPixels - s0_2.c(context, 32)) * maxRatio).toInt()

        val root = l0_2.a.G().invoke(a_2.a.e(context, 0)) as A0_2
        v0_2.b(root, Colors.playerEditBackground)

        val scrollView = ObservableScrollView(a_2.a.e(a_2.a.d(root), 0))
        // The toolbar is only assigned further down in init. This callback dereferences the
        // lateinit field, so it relies on no scroll event arriving before construction finishes.
        // The background shows whenever the content is scrolled off the top.
        scrollView.setScrollViewCallbacks { scrollY ->

            toolbar.showToolbarBackground(scrollY > 0)

        }

        val content = d_2.a.g().invoke(a_2.a.e(a_2.a.d(scrollView), 0)) as F0_2
        content.a(x0_2.b(content), p0_2.a(), s0_2.c(content.context, 56))

        /**
         *
         * Portrait
         *
         * **/

        val portraitFrame = l0_2.a.G().invoke(a_2.a.e(a_2.a.d(content), 0)) as A0_2
        portraitFrame.background = portraitFrame.roundDrawable {
            allRoundRadius = mediaCorner
            backgroundColorRes = Colors.cardBackground
            shadowRadiusPx = s0_2.d(portraitFrame.context, 6f)
            shadowDx = 0f
            shadowDy = s0_2.d(portraitFrame.context, 2f)
        }

        val mediaHolder = d_2.a.g().invoke(a_2.a.e(a_2.a.d(portraitFrame), 0)) as F0_2
        val mediaFrame = l0_2.a.G().invoke(a_2.a.e(a_2.a.d(mediaHolder), 0)) as A0_2

        val mainImageView = RoundedImageView(a_2.a.e(a_2.a.d(mediaFrame), 0))
        // The first four values carry the corner radius and the last four are zero. The channel
        // row below supplies the rounded bottom through bottomRoundRadius, so the card reads as
        // one shape.
        mainImageView.setRadiuses(floatArrayOf(mediaCorner, mediaCorner, mediaCorner, mediaCorner, 0f, 0f, 0f, 0f))
        mainImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        mainImage.observe { _, url ->
            mainImageView.load(url)
        }
        mainImageView.onClick {
            work?.let { work ->
                mainImageView.transitionName = "ImageWork" + work.id
                // Tapping the image opens mediaUrl for type 0 and thumbnailUrl for type 1, and
                // does nothing for other types. The transition name is set before the callback so
                // it is unique per work, for example id 42 gives "ImageWork42".
                when (work.mediaType) {
                    0 -> work.mediaUrl?.let { url -> callback.onImageClick(mainImageView, url) }
                    1 -> work.thumbnailUrl?.let { url -> callback.onImageClick(mainImageView, url) }
                }
            }
        }
        a_2.a.c(mediaFrame, mainImageView)
        mediaFrame.a(mainImageView, p0_2.a(), maxMediaHeight)

        val videoIconView = AppCompatImageView(a_2.a.e(a_2.a.d(mediaFrame), 0), null, 0)
        v0_2.b(videoIconView, Drawables.playIconBackground)
        q0_2.j(videoIconView, s0_2.c(videoIconView.context, 3))
        q0_2.d(videoIconView, s0_2.c(videoIconView.context, 4))
        q0_2.e(videoIconView, s0_2.c(videoIconView.context, 2))
        videoIconView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        v0_2.d(videoIconView, Drawables.playIcon)
        videoIconView.supportImageTintList = ColorStateList.valueOf(themeColor)
        videoIconView.visibility = View.GONE
        // The URL is read from the current work rather than from the observed value. For type 1
        // both are mediaUrl.
        videoIconView.onClick {
            work?.mediaUrl?.let { url -> callback.onVideoClick(url) }
        }
        // Both null and empty URLs count as "no video", so the play icon is hidden for either.
        videoIcon.observe { _, url ->

            videoIconView.visibility = if(url.isNullOrEmpty()) View.GONE else View.VISIBLE

        }
        a_2.a.c(mediaFrame, videoIconView)
        val videoIconParams = FrameLayout.LayoutParams(iconSize, iconSize)
        videoIconParams.gravity = Gravity.CENTER
        videoIconView.layoutParams = videoIconParams

        val audioIconView = AppCompatImageView(a_2.a.e(a_2.a.d(mediaFrame), 0), null, 0)
        v0_2.b(audioIconView, Drawables.playIconBackground)
        q0_2.j(audioIconView, s0_2.c(audioIconView.context, 3))
        q0_2.d(audioIconView, s0_2.c(audioIconView.context, 4))
        q0_2.e(audioIconView, s0_2.c(audioIconView.context, 2))
        audioIconView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        v0_2.d(audioIconView, Drawables.playIcon)
        audioIconView.supportImageTintList = ColorStateList.valueOf(themeColor)
        audioIconView.visibility = View.GONE
        audioIconView.onClick {
            work?.mediaUrl?.let { url -> callback.onAudioClick(url) }
        }
        // The same rule as the video icon applies: a null or empty URL hides the audio icon.
        audioIcon.observe { _, url ->

            audioIconView.visibility = if(url.isNullOrEmpty()) View.GONE else View.VISIBLE

        }
        a_2.a.c(mediaFrame, audioIconView)
        val audioIconParams = FrameLayout.LayoutParams(iconSize, iconSize)
        audioIconParams.gravity = Gravity.CENTER
        audioIconView.layoutParams = audioIconParams

        publishStateUI = mediaFrame.includeUI(WorkPublishStateUI(context)) {
            gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL

            bottomMargin = s0_2.c(mediaFrame.context, 8)
        }

        a_2.a.c(mediaHolder, mediaFrame)
        mediaHolder.a(mediaFrame, p0_2.a(), maxMediaHeight)

        /**
         *
         * Channel
         *
         * **/

        val channelRow = l0_2.a.I().invoke(a_2.a.e(a_2.a.d(mediaHolder), 0)) as F0_2
        channelRow.background = channelRow.roundDrawable {
            bottomRoundRadius = mediaCorner
            backgroundColorRes = Colors.cardBackground
        }
        q0_2.c(channelRow, s0_2.c(channelRow.context, 16))
        q0_2.j(channelRow, s0_2.c(channelRow.context, 16))
        channelRow.gravity = Gravity.CENTER_VERTICAL

        val avatarFrame = l0_2.a.G().invoke(a_2.a.e(a_2.a.d(channelRow), 0)) as A0_2
        avatarFrame.background = avatarFrame.circleDrawable {
            // -1 as an ARGB int is 0xFFFFFFFF, which is opaque white.
            backgroundColor = -1
            shadowRadiusPx = s0_2.d(avatarFrame.context, 5f)
            shadowDx = 0f
            shadowDy = s0_2.d(avatarFrame.context, 3f)
        }

        val avatarView = RoundedImageView(a_2.a.e(a_2.a.d(avatarFrame), 0))
        avatarView.setCircle(true)
        avatarView.scaleType = ImageView.ScaleType.CENTER_CROP
        a_2.a.c(avatarFrame, avatarView)
        val avatarParams = FrameLayout.LayoutParams(p0_2.a(), p0_2.a())
        p0_2.d(avatarParams, s0_2.c(avatarFrame.context, 5))
        avatarView.layoutParams = avatarParams
        imgAvatar = avatarView

        a_2.a.c(channelRow, avatarFrame)
        val avatarFrameParams = LinearLayout.LayoutParams(mediaWidth, mediaWidth)
        avatarFrameParams.gravity = Gravity.TOP
        avatarFrameParams.topMargin = smallPadding
        avatarFrameParams.marginEnd = s0_2.c(channelRow.context, 10)
        avatarFrame.layoutParams = avatarFrameParams

        val infoColumn = d_2.a.g().invoke(a_2.a.e(a_2.a.d(channelRow), 0)) as F0_2

        val nameRow = l0_2.a.I().invoke(a_2.a.e(a_2.a.d(infoColumn), 0)) as F0_2
        nameRow.gravity = Gravity.CENTER_VERTICAL

        val flagView = U.a.F0().invoke(a_2.a.e(a_2.a.d(nameRow), 0)) as ImageView
        a_2.a.c(nameRow, flagView)
        val flagParams = LinearLayout.LayoutParams(mediumPadding, mediumPadding)
        flagParams.marginEnd = s0_2.c(nameRow.context, 4)
        flagView.layoutParams = flagParams
        imgFlag = flagView

        val nameView: TextView = AppCompatTextView(a_2.a.e(a_2.a.d(nameRow), 0))
        q0_2.f(nameView, Fonts.bold)
        v0_2.f(nameView, themeColor)
        v0_2.e(nameView, true)
        nameView.textSize = 14f
        a_2.a.c(nameRow, nameView)
        txtName = nameRow.a(nameView, p0_2.b(), p0_2.b()) as TextView

        a_2.a.c(infoColumn, nameRow)
        infoColumn.a(nameRow, p0_2.b(), p0_2.b())

        val rateRow = l0_2.a.I().invoke(a_2.a.e(a_2.a.d(infoColumn), 0)) as F0_2
        rateRow.gravity = Gravity.CENTER_VERTICAL

        val rateScoreBox = l0_2.a.I().invoke(a_2.a.e(a_2.a.d(rateRow), 0)) as F0_2
        rateScoreBox.background = rateScoreBox.roundDrawable {
            allRoundRadius = s0_2.d(rateScoreBox.context, 30f)
            backgroundColor = -1
        }
        rateScoreBox.gravity = Gravity.CENTER_VERTICAL
        q0_2.c(rateScoreBox, s0_2.c(rateScoreBox.context, 8))

        val starView = AppCompatImageView(a_2.a.e(a_2.a.d(rateScoreBox), 0), null, 0)
        v0_2.d(starView, Drawables.starIcon)
        starView.supportImageTintList = ColorStateList.valueOf(themeColor)
        a_2.a.c(rateScoreBox, starView)
        val starParams = LinearLayout.LayoutParams(mediaPadding, mediaPadding)
        starParams.marginEnd = s0_2.c(rateScoreBox.context, 2)
        starView.layoutParams = starParams

        val rateScoreView: TextView = AppCompatTextView(a_2.a.e(a_2.a.d(rateScoreBox), 0))
        v0_2.f(rateScoreView, themeColor)
        rateScoreView.textSize = 12f
        rateScoreView.includeFontPadding = false
        a_2.a.c(rateScoreBox, rateScoreView)
        txtRateScore = rateScoreBox.a(rateScoreView, p0_2.b(), p0_2.b()) as TextView

        val rateLabel = AppCompatTextView(a_2.a.e(a_2.a.d(rateScoreBox), 0))
        v0_2.f(rateLabel, themeColor)
        rateLabel.textSize = 10f
        rateLabel.includeFontPadding = false
        v0_2.g(rateLabel, Strings.rateScoreLabel)
        a_2.a.c(rateScoreBox, rateLabel)
        val rateLabelParams = LinearLayout.LayoutParams(p0_2.b(), p0_2.b())
        rateLabelParams.marginStart = smallPadding
        rateLabel.layoutParams = rateLabelParams

        a_2.a.c(rateRow, rateScoreBox)
        rateRow.a(rateScoreBox, p0_2.b(), p0_2.b())

        rateRow.b(x0_2.b(rateRow), 0, 1, 1f)

        val dateView: TextView = AppCompatTextView(a_2.a.e(a_2.a.d(rateRow), 0))
        dateView.textSize = 12f
        v0_2.f(dateView, themeColor)
        a_2.a.c(rateRow, dateView)
        txtDate = rateRow.a(dateView, p0_2.b(), p0_2.b()) as TextView

        a_2.a.c(infoColumn, rateRow)
        val rateRowParams = LinearLayout.LayoutParams(p0_2.b(), p0_2.b())
        rateRowParams.topMargin = s0_2.c(infoColumn.context, 2)
        rateRow.layoutParams = rateRowParams

        a_2.a.c(channelRow, infoColumn)
        channelRow.a(infoColumn, p0_2.a(), p0_2.b())

        a_2.a.c(mediaHolder, channelRow)
        mediaHolder.a(channelRow, p0_2.a(), p0_2.b())

        a_2.a.c(portraitFrame, mediaHolder)
        portraitFrame.a(mediaHolder, p0_2.a(), p0_2.b())

        if(AppFlavor.currentFlavor() != AppFlavor.Flavor.YARESTAN.key) {
            val shadowView = AppCompatImageView(a_2.a.e(a_2.a.d(portraitFrame), 0), null, 0)
            v0_2.b(shadowView, Drawables.shadow)
            shadowView.supportBackgroundTintList = ColorStateList.valueOf(themeColor)
            a_2.a.c(portraitFrame, shadowView)
            val shadowParams = FrameLayout.LayoutParams(p0_2.a(), s0_2.c(portraitFrame.context, 5))
            // The shadow strip is placed by maxMediaHeight so it lines up with the seam under the
            // media. With a 649px media height and a 7px offset, its top sits at 642. It is added
            // for every flavor except YARESTAN.
            shadowParams.topMargin = maxMediaHeight - s0_2.b(portraitFrame.context, 2.5f)
            shadowView.layoutParams = shadowParams
        }

        a_2.a.c(content, portraitFrame)
        content.a(portraitFrame, p0_2.a(), p0_2.b())

        /**
         *
         * Rate
         *
         * **/

        val rateFrame = l0_2.a.G().invoke(a_2.a.e(a_2.a.d(content), 0)) as A0_2
        rateFrame.background = rateFrame.roundDrawable {
            allRoundRadius = mediaCorner
            backgroundColor = -1
            shadowRadiusPx = s0_2.d(rateFrame.context, 6f)
            shadowDx = 0f
            shadowDy = s0_2.d(rateFrame.context, 2f)
        }
        // The rating panel starts hidden and is shown only through canRate, so it stays hidden
        // until setWork evaluates the rating condition.
        rateFrame.visibility = View.GONE

        canRate.observe { _, shouldRate ->

            rateFrame.visibility = if(shouldRate)
                View.VISIBLE
            else View.GONE

        }

        // Rating changes are dropped while no work is set.
        ratingBar = WorkRateUI(context) { rate ->

            work?.let { callback.onRate(rate, it) }

        }

        val ratingBarView = ratingBar.getView()
        val ratingBarParams = LinearLayout.LayoutParams(p0_2.a(), p0_2.b())
        ratingBarParams.gravity = Gravity.CENTER_HORIZONTAL
        p0_2.e(ratingBarParams, s0_2.c(rateFrame.context, 16))
        p0_2.c(ratingBarParams, s0_2.c(rateFrame.context, 28))
        rateFrame.addView(ratingBarView, ratingBarParams)

        a_2.a.c(content, rateFrame)
        val rateFrameParams = LinearLayout.LayoutParams(p0_2.a(), p0_2.b())
        rateFrameParams.topMargin = s0_2.c(content.context, 10)
        rateFrame.layoutParams = rateFrameParams

        /**
         *
         * Rate / Publish
         *
         * **/

        val ratePublishFrame = l0_2.a.G().invoke(a_2.a.e(a_2.a.d(content), 0)) as A0_2
        // The row starts hidden. setWork decides its visibility from the acceptance and rating
        // conditions.
        ratePublishFrame.visibility = View.GONE

        val ratePublishRow = l0_2.a.I().invoke(a_2.a.e(a_2.a.d(ratePublishFrame), 0)) as F0_2
        ratePublishRow.background = ratePublishRow.roundDrawable {
            allRoundRadius = s0_2.d(ratePublishRow.context, 50f)
            strokeColor = Colors.divider
            shadowRadiusPx = s0_2.d(ratePublishRow.context, 6f)
            shadowDx = 0f
            shadowDy = s0_2.d(ratePublishRow.context, 2f)
        }
        ratePublishRow.gravity = Gravity.CENTER_VERTICAL
        q0_2.c(ratePublishRow, s0_2.c(ratePublishRow.context, 24))

        ratePublishRow.onClick {
            work?.let { callback.onRatePublishClick(it) }
        }

        val rateActionStart: TextView = AppCompatTextView(a_2.a.e(a_2.a.d(ratePublishRow), 0))
        q0_2.f(rateActionStart, Fonts.bold)
        v0_2.g(rateActionStart, Strings.rateActionStart)
        v0_2.f(rateActionStart, themeColor)
        rateActionStart.textSize = 14f
        a_2.a.c(ratePublishRow, rateActionStart)
        ratePublishRow.a(rateActionStart, p0_2.b(), p0_2.b())

        val ratePublishIconView = U.a.F0().invoke(a_2.a.e(a_2.a.d(ratePublishRow), 0)) as ImageView
        ratePublishIconView.load(Drawables.ratePublishIcon)
        ratePublishIconView.scaleType = ImageView.ScaleType.CENTER
        a_2.a.c(ratePublishRow, ratePublishIconView)
        // Zero width with weight 1 lets the icon take all remaining width, which pushes the two
        // labels to the row's ends.
        val ratePublishIconParams = LinearLayout.LayoutParams(0, s0_2.c(ratePublishRow.context, 40), 1f)
        p0_2.e(ratePublishIconParams, s0_2.c(ratePublishRow.context, 4))
        ratePublishIconView.layoutParams = ratePublishIconParams

        val rateActionEnd: TextView = AppCompatTextView(a_2.a.e(a_2.a.d(ratePublishRow), 0))
        q0_2.f(rateActionEnd, Fonts.bold)
        v0_2.g(rateActionEnd, Strings.rateActionEnd)
        v0_2.f(rateActionEnd, themeColor)
        rateActionEnd.textSize = 14f
        a_2.a.c(ratePublishRow, rateActionEnd)
        ratePublishRow.a(rateActionEnd, p0_2.b(), p0_2.b())

        a_2.a.c(ratePublishFrame, ratePublishRow)
        ratePublishFrame.a(ratePublishRow, p0_2.a(), p0_2.b())

        a_2.a.c(content, ratePublishFrame)
        val ratePublishParams = LinearLayout.LayoutParams(p0_2.a(), p0_2.b())
        ratePublishParams.topMargin = s0_2.c(content.context, 10)
        ratePublishFrame.layoutParams = ratePublishParams
        lytRatePublish = ratePublishFrame

        a_2.a.c(scrollView, content)
        content.layoutParams = FrameLayout.LayoutParams(p0_2.a(), p0_2.b())

        a_2.a.c(root, scrollView)
        val scrollParams = FrameLayout.LayoutParams(p0_2.a(), p0_2.a())
        p0_2.c(scrollParams, s0_2.c(root.context, 10))
        scrollView.layoutParams = scrollParams

        /**
         *
         * Bottom Button & Toolbar
         *
         * **/

        toolbar = root.attach(ToolbarSimpleUI(context))

        if(canReview){

            val bottomBar = l0_2.a.G().invoke(a_2.a.e(a_2.a.d(root), 0)) as A0_2
            bottomBar.background = bottomBar.roundDrawable {
                backgroundColor = -1
                topRoundRadius = s0_2.d(bottomBar.context, 25f)
                shadowRadiusPx = s0_2.d(bottomBar.context, 10f)
                shadowDx = 0f
                shadowDy = 0f
            }

            val cornerLayout = RoundCornerLayout(a_2.a.e(a_2.a.d(bottomBar), 0))
            cornerLayout.setBorderSize(0f)
            cornerLayout.setCornerRadius(s0_2.d(cornerLayout.context, 25f))

            val buttonsRow = l0_2.a.I().invoke(a_2.a.e(a_2.a.d(cornerLayout), 0)) as F0_2
            buttonsRow.gravity = Gravity.CENTER_VERTICAL

            val reviewButton = AppCompatTextView(a_2.a.e(a_2.a.d(buttonsRow), 0))
            reviewButton.background = reviewButton.itemBackground {
                allRoundRadius = s0_2.d(reviewButton.context, 30f)
            }
            reviewButton.minWidth = s0_2.c(reviewButton.context, 50)
            q0_2.f(reviewButton, Fonts.semiBold)
            q0_2.h(reviewButton, Dimens.buttonTextSize)
            reviewButton.gravity = Gravity.CENTER
            q0_2.g(reviewButton, Colors.black100)
            v0_2.g(reviewButton, Strings.reviewAction)

            interactive.observe { _, isEnabled ->

                reviewButton.isEnabled = isEnabled

            }

            reviewButton.onClick {
                // The review button reports action code 3 through onReviewAction. The publish
                // button uses code 2 on the same callback, so the two must stay distinct.
                work?.let { callback.onReviewAction(it, 3) }
            }

            a_2.a.c(buttonsRow, reviewButton)
            buttonsRow.a(reviewButton, p0_2.b(), p0_2.b())

            buttonsRow.b(x0_2.b(buttonsRow), 0, 1, 1f)

            val publishButton = AppCompatTextView(a_2.a.e(a_2.a.d(buttonsRow), 0))
            publishButton.background = publishButton.rippleDrawable {
                allRoundRadius = s0_2.d(publishButton.context, 30f)
                strokeColor = Colors.transparent
            }
            publishButton.minWidth = s0_2.c(publishButton.context, 128)
            q0_2.c(publishButton, s0_2.c(publishButton.context, 16))
            q0_2.f(publishButton, Fonts.semiBold)
            q0_2.h(publishButton, Dimens.buttonTextSize)
            publishButton.gravity = Gravity.CENTER
            v0_2.g(publishButton, Strings.publishAction)
            v0_2.f(publishButton, -1)

            // Only states 0, 2 and 3 are handled. States 0 and 3 show the normal label and enable
            // the button, and state 2 shows the disabled label. Any other value, such as 1, leaves
            // the text and enabled state as they were.
            publishState.observe { _, state ->
                when (state) {
                    0 -> {
                        v0_2.g(publishButton, Strings.publishAction)
                        publishButton.isEnabled = true
                    }
                    2 -> {
                        v0_2.g(publishButton, Strings.publishActionDisabled)
                        publishButton.isEnabled = false
                    }
                    3 -> {
                        v0_2.g(publishButton, Strings.publishAction)
                        publishButton.isEnabled = true
                    }
                }
            }

            // This observer and the publishState observer both write publishButton.isEnabled, so
            // whichever fires last wins. Here the button stays disabled for an accepted work even
            // when interactive is true. The work is read when interactive changes, not when
            // setWork runs.
            interactive.observe { _, isEnabled ->

                publishButton.isEnabled = isEnabled && work?.isAccepted != true

            }

            publishButton.onClick {
                work?.let { callback.onReviewAction(it, 2) }
            }

            a_2.a.c(buttonsRow, publishButton)
            buttonsRow.a(publishButton, p0_2.b(), s0_2.c(buttonsRow.context, 56))

            a_2.a.c(cornerLayout, buttonsRow)
            val buttonsRowParams = FrameLayout.LayoutParams(p0_2.b(), p0_2.b())
            buttonsRowParams.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            buttonsRow.layoutParams = buttonsRowParams

            a_2.a.c(bottomBar, cornerLayout)
            val cornerParams = FrameLayout.LayoutParams(p0_2.a(), s0_2.c(bottomBar.context, 88))
            p0_2.c(cornerParams, s0_2.c(bottomBar.context, 24))
            cornerLayout.layoutParams = cornerParams

            a_2.a.c(root, bottomBar)
            val bottomBarParams = FrameLayout.LayoutParams(p0_2.a(), p0_2.b())
            p0_2.c(bottomBarParams, -s0_2.c(root.context, 10))
            // A negative bottom margin places the bar's lower edge past the root's bottom.
            bottomBarParams.bottomMargin = -s0_2.c(root.context, 10)
            bottomBarParams.gravity = Gravity.BOTTOM
            bottomBar.layoutParams = bottomBarParams

        }

        a_2.a.b(context, root)
        root.layoutParams = ViewGroup.MarginLayoutParams(p0_2.a(), p0_2.a())
        rootView = root

    }

    override fun getView(): View {
        return rootView
    }

    /**
     * Locking sets interactive to false, which disables the review button and the publish button.
     */
    fun setLocked(isLocked: Boolean) {

        locked = isLocked

        interactive.set(!isLocked)

    }

    /**
     * Call after construction. All lateinit views are assigned in init, and the bottom-bar
     * observers exist only when canReview was true.
     */
    fun setWork(activityWork: ActivityWork?) {

        this.work = activityWork

        // A null work clears text, images, media and the user's rate, disables rating, and hides
        // the rate/publish row, then returns before any per-work state is applied.
        if(activityWork == null){

            imgAvatar.setImageDrawable(null)

            txtName.text = null
            txtDate.text = null
            txtRateScore.text = null

            ratingBar.setMyRate(0)
            ratingBar.setRateEnabled(false)

            mainImage.set(null)
            videoIcon.set(null)
            audioIcon.set(null)

            lytRatePublish.visibility = View.GONE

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
        when (activityWork.mediaType) {


            0 -> {


                mainImage.set(activityWork.mediaUrl)

                videoIcon.set(null)

                audioIcon.set(null)

            }

            1 -> {


                videoIcon.set(activityWork.mediaUrl)

                mainImage.set(activityWork.thumbnailUrl)

                audioIcon.set(null)


            }

            2 -> {


                audioIcon.set(activityWork.mediaUrl)

                videoIcon.set(null)

                mainImage.set(null)


            }

            else -> {

                mainImage.set(null)

                videoIcon.set(null)

                audioIcon.set(null)

            }
        }

        // The placeholder is derived from the user, so it shows while the avatar loads and
        // whenever there is no avatar to load.
        activityWork.user.also {user->

            val avatar = user.avatar

            imgAvatar.load(avatar) {
                placeholder(avatarPlaceholder(user))
            }

            txtName.text = user.name

            val flag = user.country

            if(flag == null){
                imgFlag.visibility = View.GONE
            }else{
                // The country code is lowercased with Locale.ENGLISH, so "IR" becomes "flag_ir"
                // whatever the device locale is. A locale such as Turkish would otherwise change
                // how "I" is lowercased.
                val flagRes = context.drawableIdByName("flag_"+flag.lowercase(Locale.ENGLISH))

                // A non-positive resource id is treated as no matching flag drawable, and the flag
                // is hidden.
                if(flagRes <= 0){
                    imgFlag.visibility = View.GONE
                }else{
                    v0_2.d(imgFlag, flagRes)
                    imgFlag.visibility = View.VISIBLE
                }
            }

        }

        // Rating is offered only for work set type 1 and only while the campaign has not expired.
        // Both sides are in epoch seconds, so the current time in milliseconds is divided by 1000
        // before comparing. An expiry equal to the current second already counts as expired.
        val sudoType = (workSetType == 1)
                && (campaignExpireTime > System.currentTimeMillis()  / 1000L)

        canRate.set(sudoType)

        // The rate/publish row needs both an accepted work and the same open, type-1 condition
        // that shows the rating panel.
        lytRatePublish.visibility =
            if(activityWork.isAccepted && sudoType) View.VISIBLE
            else View.GONE

        // The overlay on the media receives the same publishState value that drives the publish
        // button.
        publishStateUI.setPublishState(activityWork.publishState)

        setRateState(activityWork.isRating)

        setRate(activityWork.rate)

        // The date is stored in seconds and the formatter takes milliseconds, so for example 1,000
        // becomes 1,000,000.
        txtDate.text = DateFormatter.format(activityWork.date * 1000)



    }

    private fun setRateState(isRating: Boolean){

        ratingBar.setRating(isRating)

    }

    /**
     * A null rate shows a score of "0" and resets the user's own rate to 0. A null myRate inside a
     * rate is likewise shown as 0.
     */
    private fun setRate(rate: Rate?){

        if(rate == null){

            txtRateScore.text = "0"

            ratingBar.setMyRate(0)

            return
        }

        ratingBar.setMyRate(rate.myRate ?: 0)

        txtRateScore.text = "${rate.getScore()}"

    }
}
