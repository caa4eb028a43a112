/*
 * Builds a painting detail screen in code and keeps its rating widgets in step with a Metadata
 * object. The constructor assembles a frame that holds a scroll view and a hidden progress bar.
 * The scroll view holds a vertical column: a rounded image, dividers, a header with an avatar,
 * title, rating and text rows, and an interactive rating control. Image clicks and chosen ratings
 * go to the PaintingCallback together with the metadata held at that moment. The listener
 * overrides and updateProgressVisibility use the lateinit views, so they depend on init having
 * finished.
 */
package com.norletor.mahak.view.painting

import dimens.DpConverter
import layout.ViewFactory

import android.content.Context
import android.content.res.ColorStateList
import android.support.v4.media.session.e_2
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import androidx.activity.o_2
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.fragment.app.m_2

import b4.DrawableRadius

import c9.ChildViewBuilder

import ce.DrawableDsl

import com.norletor.mahak.R
import com.norletor.mahak.model.DimensionUtils
import com.norletor.mahak.model.Metadata
import com.norletor.mahak.view.content.ContentDimens
import com.norletor.mahak.view.content.RateChildUI
import com.norletor.mahak.view.content.ViewBuilders

import d5.ChildViews

import dj.ClickListeners

import scroll.ObservableScrollView
import e6.ProgressBarFactory

import g2.ChildViewFactory

import base.MembersView

import widget.RoundedImageView

import ir.afraapps.gviews.progressbar.MaterialProgressBar

import n7.PaintingCallback

import layouts.ContainerView
import layouts.ContentView
import dsl.CustomViewFactories
import layouts.ViewFactories
import dsl.ViewGroupFactories

import hierarchy.ViewHierarchy

import p2.ChildViewCreator

import w1.TextStyles

class ActivityPaintingUI(context: Context, val callback: PaintingCallback) : MembersView(context), Metadata.OnPropertyChangedListener {
    /**
     * Starts null and is never assigned inside this class. The image click, the rating callback
     * and updateProgressVisibility each read whatever value the owner has set at the time they
     * run.
     */
    var metadata: Metadata? = null
    /**
     * Each lateinit view below is assigned exactly once during init. A listener callback that
     * fired before construction finished would throw UninitializedPropertyAccessException.
     */
    lateinit var paintingImage: ImageView
    lateinit var authorAvatar: ImageView
    lateinit var headerIcon: ImageView
    lateinit var authorName: TextView
    lateinit var txtRateCount: TextView
    lateinit var txtRate: TextView
    lateinit var ratingIndicator: RatingBar
    lateinit var subtitleView: TextView
    lateinit var detailView: TextView
    lateinit var ratingBar: RateChildUI
    lateinit var progressbar: MaterialProgressBar
    /**
     * A val that must be assigned inside init, so it is set only at the very end, once the whole
     * tree is built. rootView returns it as this view's root.
     */
    val rootLayout: FrameLayout
    override val rootView: View
        get() = rootLayout

    init {
        DpConverter.dpf(context, 8f)
        val itemPadding = DpConverter.dp(context, 8)
        val imageSize = DpConverter.dp(context, 24)
        val avatarSize = DpConverter.dp(context, 42)
        val cornerSize = DpConverter.dpf(context, 8f)
        // The image is two thirds of the usable width. On a 1080 px wide screen at density 3, 32dp
        // is 96 px, and (1080 - 96) * 0.66 = 649.44, which truncates to 649 px. The same value
        // later positions the progress bar.
        val imageHeight = ((ContentDimens.displayMetrics(context, "resources.displayMetrics").widthPixels - DpConverter.dp(context, 32)) * 0.66f).toInt()

        val root = ViewGroupFactories.FRAME_LAYOUT.invoke(ViewHierarchy.wrapContext(context, 0)) as View
        val frame = root as ContainerView
        val scrollContext = ViewFactory.backgroundContext(frame, R.color.background, frame, 0)
        val scrollView = ObservableScrollView(scrollContext)
        scrollView.isFillViewport = false
        val verticalFactory = CustomViewFactories.VERTICAL_LAYOUT
        val contentView = m_2.b(scrollView, 0, verticalFactory) as View
        val content = contentView as ContentView

        val image = RoundedImageView(ViewHierarchy.wrapContext(ViewHierarchy.getContext(content), 0))
        image.setRadiuses(floatArrayOf(cornerSize, cornerSize, cornerSize, cornerSize, 0f, 0f, 0f, 0f))
        image.adjustViewBounds = true
        // With adjustViewBounds on, the view sizes itself to the bitmap. The minimum height still
        // reserves imageHeight pixels while no image has loaded or when the picture is short.
        image.minimumHeight = imageHeight
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        // Shared element transitions pair views by this name, so it must match the name used by
        // the screen on the other side of the transition.
        image.transitionName = "ImagePaint"
        ClickListeners.hOnClick(image) {
            // Opens the first attachment of the painting, if any
            val uri = metadata?.attachments?.takeIf { list -> list.isNotEmpty() }?.get(0)?.uri
            // A null metadata, a null attachment list and an empty list all produce a null uri
            // here, and then the click does nothing.
            if (uri != null) {
                callback.onImageClick(image, uri)
            }
        }
        ViewHierarchy.addView(content, image)
        ContentView.lparams(image, MATCH_PARENT, WRAP_CONTENT)
        paintingImage = image

        // Divider below the image, shown for every flavor except Yarestan
        if ("Mahak" != "Yarestan") {
            val divider: AppCompatImageView = ViewBuilders.createImage(
                ViewHierarchy.wrapContext(ViewHierarchy.getContext(content), 0), null, 0,
                R.drawable.bg_divider
            )
            // Tinting the background lets the single divider drawable follow the accent colour
            // rather than a fixed colour.
            divider.setSupportBackgroundTintList(ColorStateList.valueOf(accentColor))
            ViewHierarchy.addView(content, divider)
            val dividerHeight = DpConverter.dp(content.context, 5)
            val dividerParams = LinearLayout.LayoutParams(MATCH_PARENT, dividerHeight)
            // The negative margin is half the 5dp height, so the divider rises 2.5dp and overlaps
            // the bottom edge of the image by half its thickness.
            dividerParams.topMargin = DpConverter.dpInt(content.context, -2.5f)
            divider.layoutParams = dividerParams
        }

        val linearFactory = ViewGroupFactories.LINEAR_LAYOUT
        // This row places the avatar beside the info column. It is attached to content only after
        // all its children are built.
        val headerView = ChildViewCreator.createChild(content, 0, linearFactory) as View
        val header = headerView as ContentView
        o_2.X(header, itemPadding)
        header.gravity = Gravity.CENTER_VERTICAL

        val imageFactory = ViewFactories.IMAGE_VIEW
        val avatarView = ChildViewFactory.createChild(header, 0, imageFactory) as View
        val avatar = avatarView as ImageView
        avatar.background = DrawableDsl.circleDrawable(avatar) {
            solidColor = -1
            shadowSize = DpConverter.dpf(avatar.context, 4f)
            shadowOffset = 0f
        }
        // The 5dp inner padding keeps the avatar picture inside the shadowed circle drawn as its
        // background.
        val avatarPadding = DpConverter.dp(avatar.context, 5)
        avatar.setPadding(avatarPadding, avatarPadding, avatarPadding, avatarPadding)
        ViewHierarchy.addView(header, avatarView)
        val avatarParams = LinearLayout.LayoutParams(avatarSize, avatarSize)
        // A child's own gravity overrides the parent's CENTER_VERTICAL. The avatar therefore stays
        // pinned near the top, 8dp down, however tall the info column grows.
        avatarParams.gravity = Gravity.TOP
        avatarParams.topMargin = itemPadding
        avatar.layoutParams = avatarParams
        authorAvatar = avatar

        val infoView = ViewBuilders.createChild(header, 0, verticalFactory) as View
        val info = infoView as ContentView
        o_2.X(info, itemPadding)

        // Views made directly from a factory are added to their parent explicitly once their own
        // children are in place, as at the addView calls further down.
        val titleRowView = linearFactory.invoke(ViewHierarchy.wrapContext(ViewHierarchy.getContext(info), 0)) as View
        val titleRow = titleRowView as ContentView
        titleRow.gravity = Gravity.CENTER_VERTICAL
        val iconView = imageFactory.invoke(ViewHierarchy.wrapContext(ViewHierarchy.getContext(titleRow), 0)) as View
        ViewHierarchy.addView(titleRow, iconView)
        val icon = iconView as ImageView
        // The header icon is a fixed 24dp square, with 4dp between it and the author name.
        val iconParams = LinearLayout.LayoutParams(imageSize, imageSize)
        iconParams.marginEnd = DpConverter.dp(titleRow.context, 4)
        icon.layoutParams = iconParams
        headerIcon = icon

        val textFactory = ViewFactories.TEXT_VIEW
        val nameView = ChildViews.createChild(titleRow, 0, textFactory) as View
        val name = nameView as TextView
        TextStyles.setTextColor(name, accentColor)
        TextStyles.setTitleFont(name)
        ViewHierarchy.addView(titleRow, nameView)
        ContentView.lparams(name, WRAP_CONTENT, WRAP_CONTENT)
        authorName = name
        ViewHierarchy.addView(info, titleRowView)
        ContentView.lparams(titleRowView as LinearLayout, WRAP_CONTENT, WRAP_CONTENT)

        val rateRowView = linearFactory.invoke(ViewHierarchy.wrapContext(ViewHierarchy.getContext(info), 0)) as View
        val rateRow = rateRowView as ContentView
        rateRow.gravity = Gravity.CENTER_VERTICAL
        // Forcing left-to-right keeps the numeric box ahead of the stars, even when the rest of
        // the layout mirrors for a right-to-left locale.
        rateRow.layoutDirection = View.LAYOUT_DIRECTION_LTR
        val rateBoxView = linearFactory.invoke(ViewHierarchy.wrapContext(ViewHierarchy.getContext(rateRow), 0)) as View
        val rateBox = rateBoxView as ContentView
        // The rounded, outlined box groups the rate count and the average rate text.
        rateBox.background = DrawableDsl.roundDrawable(rateBox) {
            DrawableRadius.setRadius(rateBox, "context", 30f, this)
            strokeWidth = ViewFactory.dpFromView(rateBox, "context", 1.5f)
            setStrokeColorRes(R.color.btn_pink_normal)
        }
        rateBox.gravity = Gravity.CENTER_VERTICAL
        o_2.X(rateBox, itemPadding)
        o_2.e0(rateBox, DpConverter.dp(rateBox.context, 2))

        // Empty until onChangedRateCount supplies a positive count.
        val rateCountTextView = textFactory.invoke(ViewHierarchy.wrapContext(ViewHierarchy.getContext(rateBox), 0)) as View
        val rateCount = rateCountTextView as TextView
        o_2.b0(rateCount, R.color.blueGray2)
        rateCount.textSize = 12f
        rateCount.includeFontPadding = false
        ViewHierarchy.addView(rateBox, rateCountTextView)
        val rateCountParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        rateCountParams.marginEnd = itemPadding
        rateCount.layoutParams = rateCountParams
        txtRateCount = rateCount

        // Filled by onChangedRate with the average as plain text.
        val rateTextView = ChildViews.createChild(rateBox, 0, textFactory) as View
        val rate = rateTextView as TextView
        TextStyles.setTextColor(rate, accentColor)
        rate.includeFontPadding = false
        ViewHierarchy.addView(rateBox, rateTextView)
        ContentView.lparams(rate, WRAP_CONTENT, WRAP_CONTENT)
        txtRate = rate

        ViewHierarchy.addView(rateRow, rateBoxView)
        val rateBoxParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        rateBoxParams.marginEnd = itemPadding
        (rateBoxView as LinearLayout).layoutParams = rateBoxParams

        val indicatorContext = ViewHierarchy.wrapContext(ViewHierarchy.getContext(rateRow), 0)
        // Read-only stars for the average rating. A 0.1 step lets fractional averages show, so
        // 3.76 rounds to the nearest step and displays as about 3.8 stars.
        val indicator: RatingBar = AppCompatRatingBar(indicatorContext, null, R.attr.ratingBar16Style)
        indicator.stepSize = 0.1f
        indicator.numStars = 5
        indicator.isIndicator = true
        ViewHierarchy.addView(rateRow, indicator)
        ContentView.lparams(indicator, WRAP_CONTENT, WRAP_CONTENT)
        ratingIndicator = indicator

        ViewHierarchy.addView(info, rateRowView)
        val rateRowParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        rateRowParams.topMargin = DimensionUtils.dp(info, "context", 2)
        (rateRowView as LinearLayout).layoutParams = rateRowParams

        val subtitleTextView = textFactory.invoke(ViewHierarchy.wrapContext(ViewHierarchy.getContext(info), 0)) as View
        TextStyles.setTitleFont(subtitleTextView as TextView)
        ViewHierarchy.addView(info, subtitleTextView)
        val subtitle = subtitleTextView as TextView
        ContentView.lparams(subtitle, WRAP_CONTENT, WRAP_CONTENT)
        subtitleView = subtitle

        val detailTextView = ChildViews.createChild(info, 0, textFactory) as View
        val detail = detailTextView as TextView
        detail.textSize = 12f
        o_2.b0(detail, R.color.blueGray2)
        ViewHierarchy.addView(info, detailTextView)
        ContentView.lparams(detail, WRAP_CONTENT, WRAP_CONTENT)
        detailView = detail

        ViewHierarchy.addView(header, infoView)
        ContentView.lparams(infoView as LinearLayout, WRAP_CONTENT, WRAP_CONTENT)
        ViewHierarchy.addView(content, headerView)
        val headerParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        headerParams.topMargin = itemPadding
        (headerView as LinearLayout).layoutParams = headerParams

        if ("Mahak" != "Yarestan") {
            val divider: AppCompatImageView = ViewBuilders.createImage(
                ViewHierarchy.wrapContext(ViewHierarchy.getContext(content), 0), null, 0,
                R.drawable.bg_divider
            )
            divider.setSupportBackgroundTintList(ColorStateList.valueOf(accentColor))
            ViewHierarchy.addView(content, divider)
            val dividerHeight = DpConverter.dp(content.context, 5)
            val dividerParams = LinearLayout.LayoutParams(MATCH_PARENT, dividerHeight)
            dividerParams.topMargin = itemPadding
            divider.layoutParams = dividerParams
        }

        // The user's own rating control. A chosen rate reaches callback.onRate only when metadata
        // is set; otherwise it is dropped.
        ratingBar = RateChildUI(context, false) { myRate ->
            metadata?.let { current -> callback.onRate(myRate, current) }
        }
        val rateContainer = ratingBar.container
        val rateParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        rateParams.gravity = Gravity.CENTER_HORIZONTAL
        rateParams.bottomMargin = itemPadding
        // Centred horizontally with 8dp below it, this control is the last item in the column.
        content.addView(rateContainer, rateParams)

        // The column is as tall as its children, and fillViewport was turned off above. With the
        // scroll view centred in the frame, short content therefore sits in the vertical middle.
        ViewHierarchy.addView(scrollView, contentView)
        (contentView as LinearLayout).layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        ViewHierarchy.addView(frame, scrollView)
        val scrollParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        scrollParams.gravity = Gravity.CENTER
        scrollView.layoutParams = scrollParams

        // The progress bar starts hidden. It is added after the scroll view, so it draws on top of
        // it.
        val progressView = ChildViewBuilder.createChild(frame, 0, ProgressBarFactory(0f, true, 0f, false)) as View
        (progressView as MaterialProgressBar).visibility = View.GONE
        ViewHierarchy.addView(frame, progressView)
        val progress = progressView as MaterialProgressBar
        val progressParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        progressParams.gravity = Gravity.CENTER_HORIZONTAL
        // Half the image height down from the frame's top. With a 649 px image that is 324 px,
        // about the middle of the image area while the content is empty.
        progressParams.topMargin = imageHeight / 2
        progress.layoutParams = progressParams
        progressbar = progress

        ViewHierarchy.addView(context, root)
        val layout = root as FrameLayout
        e_2.b(MATCH_PARENT, MATCH_PARENT, layout)
        rootLayout = layout
    }

    fun updateProgressVisibility(visible: Boolean) {
        // Shows the spinner only while loading is requested and no metadata has arrived. Once
        // metadata is present, every call hides it, including calls with visible set to true.
        progressbar.visibility = if (visible && metadata == null) View.VISIBLE else View.GONE
    }

    override fun onChangedMyRate(integer: Int?) {
        // A null own-rate is passed on as 0.
        ratingBar.updateRate(integer ?: 0)
    }

    override fun onChangedRate(rate: Float?) {
        // A null average becomes 0f. The label uses the Float's default string, so 0f shows as
        // "0.0" and 4.5f as "4.5", and the stars receive the same value.
        val r = rate ?: 0f
        txtRate.text = "$r"
        ratingIndicator.rating = r
    }

    override fun onChangedRateCount(rateCount: Int) {
        // Zero or negative counts clear the label. A count of 12, for example, is passed as the
        // string "12" into the painting_rate_count format.
        txtRateCount.text = if (rateCount > 0) context.getString(R.string.painting_rate_count, "$rateCount") else null
    }

    override fun onChangedRating(rating: Boolean) {
        // Turns interaction on the own-rating control on or off according to the flag.
        ratingBar.enableRating(rating)
    }

    override fun onChangedLike(integer: Int?) {
    }

    override fun onChangedLikeCount(likeCount: Int) {
    }
}
