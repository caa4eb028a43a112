/*
 * Builds and binds the portrait layout for one page of an image book. A picture scroll view sits
 * underneath a second scroll view, whose transparent spacer lets the picture show through above
 * the page text. A bottom-aligned panel holds the narrator voice choices and a recording panel.
 * The constructor builds the whole tree once and keeps references to the parts that bindPage
 * changes later, so bindPage can be called again for each page the view shows. Choosing a voice
 * calls onPageTapped with the page index, while the record prompt and the start-recording button
 * both call onPageReset.
 */
package com.norletor.mahak.module.content.ui.view.reader.imagebook

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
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
import avatar.avatarPlaceholder
import base.BaseItemView
import uikit.setTextColorRes
import coil3.load
import coil3.request.error
import coil3.request.placeholder
import design.R
import drawable.circleDrawable
import drawable.roundDrawable
import org.jetbrains.anko.space as frameSpace
import org.jetbrains.anko.space as linearSpace
import app.log.AppLogger
import app.markdown.MarkdownView
import app.content.model2.ImageBook
import app.content.model2.Metadata
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView
import scroll.ObservableScrollView
import texts.R as TextsR
import dimens.dp
import extensions.includeUI
import extensions.onClick
import extensions.onClick as onThrottledClick
import widget.RoundImageView
import java.io.File

/**
 * Holds the bound page for the click handlers, which do nothing while it is null. The same touch
 * listener is attached to both scroll views, so gestures reach the caller whichever layer is on
 * top.
 */
class ItemImageBookPagePortraitFirstUI(
    context: Context,
    private val callback: ImageBookPageCallback,
    touchListener: View.OnTouchListener
) : BaseItemView(context) {

    private var page : ImageBook.Page? = null
    private var position: Int = 0
    /**
     * Height reserved for the picture area, which is 62.5% of the screen height in pixels. On a
     * 1920 px tall screen this is 1200 px. It is computed once, at construction.
     */
    private var pageHeight: Int = (context.resources.displayMetrics.heightPixels * 0.625F).toInt()
    private lateinit var imgPic: ImageView
    private lateinit var imgPicSpace: View
    /**
     * Tracks the shadow's target state, so setTopShadowVisible starts an animation only when the
     * state flips and not on every scroll event.
     */
    private var topShadowVisible: Boolean = false
    private lateinit var topShadow: View
    private lateinit var txtContent : TextView
    private lateinit var lytContent : ViewGroup
    private lateinit var txtSelect : TextView
    private lateinit var txtEmpty : TextView
    private lateinit var lytVoices : LinearLayout
    /**
     * Created on first use, so pages that never render markdown never build a MarkdownView.
     */
    private val markdownLazy = lazy { MarkdownView(context) }

    private fun getMarkdownConfig(): MarkdownView = markdownLazy.value

    private lateinit var recordUI: RecordUI
    private lateinit var lytSelectVoice : ViewGroup
    private val root: View

    init {
        // The shadow height is subtracted from the spacer below, so spacer plus shadow together
        // equal pageHeight. At density 3 the shadow is 18 px, leaving a 1182 px spacer out of a
        // 1200 px page height.
        val shadowHeight: Int = context.dip(6)
        root = context.frameLayout {
            backgroundColorResource = R.color.low_a
            // Bottom layer: the page picture, pushed down 56dp by the space and fitted to the full
            // width, with its height following the image's aspect ratio.
            scrollView {
                isFillViewport = true
                overScrollMode = View.OVER_SCROLL_NEVER
                frameLayout {
                    frameSpace().lparams(matchParent, dip(56))
                    imgPic = imageView {
                        adjustViewBounds = true
                        scaleType = ImageView.ScaleType.FIT_CENTER
                        visibility = View.GONE
                    }.lparams(matchParent, wrapContent)
                }.lparams(matchParent, wrapContent)
                setOnTouchListener(touchListener)
            }
            // Top layer holding the text. It is added after the picture scroll view in the same
            // FrameLayout, so it draws over it, and its transparent spacer keeps the text below
            // the picture area.
            lytContent = ankoView({ ObservableScrollView(it) }, theme = 0) {
                isFillViewport = true
                setFadingEdgeLength(dip(70))
                isVerticalFadingEdgeEnabled = true
                overScrollMode = View.OVER_SCROLL_NEVER
                // The shadow shows whenever the value reported by the scroll callback is above
                // zero, and hides when that value returns to zero.
                setScrollViewCallbacks { setTopShadowVisible(it > 0) }
                verticalLayout {
                    frameLayout {
                        frameSpace().lparams(matchParent, dip(50))
                        // Transparent spacer that is visible only when the page has a picture,
                        // pushing the shadow and text below the picture. Without a picture, only
                        // the 50dp space stays above the text.
                        imgPicSpace = view {
                            visibility = View.GONE
                        }.lparams(matchParent, pageHeight - shadowHeight)
                    }.lparams(matchParent, wrapContent)
                    // Starts fully transparent and is faded in and out by setTopShadowVisible.
                    topShadow = view {
                        backgroundResource = R.drawable.upper_j
                        alpha = 0F
                    }.lparams(matchParent, shadowHeight)

                    txtContent = ankoView({ AppCompatTextView(it) }, theme = 0) {
                        textAppearance = R.style.page_text
                        backgroundColorResource = R.color.low_a
                        val contentPadding = dip(16)
                        setPadding(contentPadding, contentPadding, contentPadding, contentPadding)
                        textSize = 16F
                    }.lparams(matchParent, wrapContent)
                }.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
                setOnTouchListener(touchListener)
            }.lparams(matchParent, matchParent)
            // Bottom-aligned panel whose children bindPage switches between the voice prompt with
            // avatars, the record-your-voice prompt, or neither, with the recording panel below
            // them.
            lytSelectVoice = verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL
                visibility = View.GONE
                txtSelect = ankoView({ AppCompatTextView(it) }, theme = 0) {
                    textSize = 16F
                    textResource = TextsR.string.select_voice
                    visibility = View.GONE
                    // Reads the page bound at click time, so a tap before any bindPage, or after
                    // binding null, does nothing.
                    onClick {
                        page?.apply { callback.onPageTapped(index) }
                    }
                }.lparams(wrapContent, wrapContent) {
                    margin = dip(16)
                }
                txtEmpty = ankoView({ AppCompatTextView(it) }, theme = 0) {
                    textColorResource = R.color.record_voice
                    textResource = TextsR.string.record_your_voice
                    visibility = View.GONE
                    onClick {
                        callback.onPageReset()
                    }
                }.lparams(wrapContent, wrapContent)
                lytVoices = linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    padding = dip(16)
                    clipToPadding = false
                    onClick {
                        page?.apply { callback.onPageTapped(index) }
                    }
                }.lparams(wrapContent, wrapContent)
                linearSpace().lparams(matchParent, dp(80))
                // The recording panel's start button calls onPageReset, the same callback as the
                // txtEmpty prompt.
                recordUI = includeUI(RecordUI(context, callback::onPageReset)) {
                    width = matchParent
                }

            }.lparams(matchParent, wrapContent) {
                gravity = Gravity.BOTTOM
            }
        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }

    /**
     * Repeated calls with the same value are ignored, and each real change animates the shadow's
     * alpha over 100 ms.
     */
    fun setTopShadowVisible(visible: Boolean) {
        if (visible) {
            if (!topShadowVisible) {
                topShadowVisible = true
                topShadow.animate().alpha(1F).setDuration(100).start()
            }
        } else {
            if (topShadowVisible) {
                topShadowVisible = false
                topShadow.animate().alpha(0F).setDuration(100).start()
            }
        }
    }

    override fun contentView(): View = root

    fun bindPage(
        color: String?,
        isMarkdown: Boolean, showText: Boolean,
        page: ImageBook.Page?,
        voices: List<Metadata>?,
        position: Int
    ) {
        // Stored so the click handlers act on the page that is currently bound.
        this.page = page
        this.position = position
        // Clears the avatars from the previous binding; without this, rebinding would append a
        // second set of narrators to the row.
        lytVoices.removeAllViews()

        // A null page blanks the view: the background is reset, and the picture, spacer, text
        // layer and bottom panel are hidden.
        if (page == null) {

            contentView().backgroundColorResource = R.color.low_a
            imgPic.visibility = View.GONE
            imgPicSpace.visibility = View.GONE
            txtContent.text = null
            lytContent.visibility = View.GONE
            lytSelectVoice.visibility = View.GONE

        } else {

            // With no pictures, the page color, if it parses (e.g. "#336699"), fills both the root
            // and the text background. If parseColor throws, both fall back to low_a.
            if (page.pics.isEmpty()) {
                AppLogger.log("page has not pic")
                AppLogger.log("page color $color")
                imgPic.visibility = View.GONE
                imgPicSpace.visibility = View.GONE
                color.runCatching {
                    val pasedColor = Color.parseColor(this)
                    contentView().backgroundColor = pasedColor
                    txtContent.backgroundColor = pasedColor
                }.onFailure {
                    contentView().backgroundColorResource = R.color.low_a
                    txtContent.backgroundColorResource = R.color.low_a
                }
            } else {
                // Only the first picture is shown, loaded from a local file path, and the spacer
                // is made visible so the text starts below it.
                AppLogger.log("page has pic: ${page.pics[0]}")
                contentView().backgroundColorResource = R.color.low_a
                txtContent.backgroundColorResource = R.color.low_a
                imgPic.load(File(page.pics[0]))
                imgPic.visibility = View.VISIBLE
                imgPicSpace.visibility = View.VISIBLE
            }
            // The isPageLocked result decides both whether the recording panel shows and whether
            // the record prompt appears when there are no voices.
            val recordingAllowedForThisPage = callback.isPageLocked()
            AppLogger.log("allow Voice recording? $recordingAllowedForThisPage")
            val content = page.text
            // Text is shown only when the caller allows it and the page names a text file.
            // Otherwise the text layer is hidden, which leaves the picture layer underneath to
            // receive touches.
            if(showText && !content.isNullOrEmpty()){
                // content holds the path of the page's text file; an unreadable file shows no text
                val text = runCatching {
                    File(content).readText()
                }.getOrNull()
                // Markdown mode renders the file contents through the lazily created MarkdownView,
                // treating an unreadable file as empty. Plain mode sets the text directly, which
                // is null for an unreadable file.
                if(isMarkdown){
                    getMarkdownConfig().setMarkdown(txtContent, text.orEmpty())
                }else{
                    txtContent.text = text
                }
                lytContent.visibility = View.VISIBLE
            }else{
                lytContent.visibility = View.GONE
                txtContent.text = null
            }
            recordUI.setRecordVisible(recordingAllowedForThisPage)
            // The bottom panel is visible for every non-null page; its children decide what it
            // actually shows.
            lytSelectVoice.visibility = View.VISIBLE

            // With no voices, the select prompt is hidden and the record prompt appears only when
            // isPageLocked returned true. With voices, the select prompt and the avatar row show
            // instead.
            if (voices == null || voices.isEmpty()){
                AppLogger.log("voice list is null or empty")
                txtSelect.visibility = View.GONE
                txtEmpty.visibility = if(recordingAllowedForThisPage)View.VISIBLE else View.GONE
            }else{
                txtEmpty.visibility = View.GONE
                txtSelect.visibility = View.VISIBLE
                lytVoices.apply {

                    val avatarSize = dip(40)
                    val avatarCorner = dip(5F)
                    val scrollMargin = dip(10)
                    // Each narrator adds a 40dp avatar inside a white circle with 10dp padding, so
                    // each frame is 60dp wide. The -10dp margins on both sides make neighbouring
                    // frames overlap by 20dp, so each extra narrator widens the row by 40dp.
                    voices.forEach { narrator ->
                        frameLayout {
                            background = circleDrawable {
                                solidColor = Color.WHITE
                                shadowRadius = avatarCorner
                                shadowOffset = 0F
                                val framePadding = this@frameLayout.dip(10)
                                this@frameLayout.setPadding(framePadding, framePadding, framePadding, framePadding)
                            }
                            ankoView({ RoundImageView(it) }, theme = 0) {
                                AppLogger.log("narrator avatar: ${narrator.user.avatar}")
                                isCircle = true
                                // The avatar placeholder is shown while the image loads and also
                                // replaces it if the load fails.
                                load(narrator.user.avatar) {
                                    placeholder(avatarPlaceholder(narrator.user))
                                    error(avatarPlaceholder(narrator.user))
                                }
                            }.lparams(avatarSize, avatarSize)
                        }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            // negative margin lets the narrator avatars overlap
                            horizontalMargin = -scrollMargin
                        }
                    }
                }
            }
        }
    }

    /**
     * Recording panel embedded at the bottom of the voice panel. It starts hidden and is shown
     * only through setRecordVisible.
     */
    private class RecordUI(
        context: Context,
        record : () -> Unit
    ) : BaseItemView(context) {

        private val root: View

        init {
            val rowMargin = context.dp(16)
            root = context.verticalLayout {
                visibility = View.GONE
                // Thin 5dp strip drawn above the panel, tinted low_j0.
                ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                    backgroundResource = R.drawable.c_lower
                    supportBackgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this.context, R.color.low_j0))
                }.lparams(matchParent, dp(5))
                frameLayout {
                    backgroundColorResource = R.color.record_panel
                    linearLayout {
                        verticalLayout {
                            padding = rowMargin
                            gravity = Gravity.CENTER_HORIZONTAL
                            ankoView({ AppCompatTextView(it) }, theme = 0) {
                                textResource = TextsR.string.record_info
                                val infoPadding = dip(8)
                                setPadding(infoPadding, infoPadding, infoPadding, infoPadding)
                            }.lparams(wrapContent, wrapContent)

                            // Start-recording button with a white rounded background and a 3dp
                            // low_j stroke, at least 123x40dp, which invokes the record lambda on
                            // click.
                            ankoView({ AppCompatTextView(it) }, theme = 0) {
                                background = roundDrawable {
                                    cornerRadius = dip(28F)
                                    strokeWidth = dip(3F)
                                    solidColor = Color.WHITE
                                    strokeColorRes = R.color.low_j
                                }
                                minWidth = dip(123)
                                minHeight = dip(40)
                                gravity = Gravity.CENTER
                                padding = rowMargin
                                textSize = 16F
                                setTextColorRes(R.color.low_j)
                                textResource = TextsR.string.start_recording
                                onThrottledClick {
                                    record()
                                }
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(wrapContent, wrapContent) {
                            gravity = Gravity.CENTER_VERTICAL
                        }

                        // A 137x104dp illustration sits at the bottom of the 117dp panel, beside
                        // the text column, with 16dp side margins.
                        imageView {
                            imageResource = R.drawable.ic_record_voice
                            scaleType = ImageView.ScaleType.FIT_CENTER
                        }.lparams(dp(137), dp(104)) {
                            gravity = Gravity.BOTTOM
                            horizontalMargin = rowMargin
                        }
                    }.lparams(wrapContent, matchParent) {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                }.lparams(matchParent, dip(117))
            }
        }

        override fun contentView(): View = root

        /**
         * Shows or hides the whole recording panel, strip included; GONE also removes its height
         * from the bottom panel.
         */
        fun setRecordVisible(visible: Boolean){
            contentView().visibility = if(visible)View.VISIBLE else View.GONE
        }
    }

}
