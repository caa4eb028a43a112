/*
 * Builds and drives the landscape reader screen for an image book: a full-screen pager of page
 * images, a thin playback progress bar along the bottom, a translucent text panel on one side,
 * previous and next buttons around a centred player control, and a top toolbar with a back button
 * and a chip that toggles the text panel. bindImageBook fills the shared page list and page count,
 * bindVoices attaches or detaches the shared player, and page selection then loads that page's
 * text, moves the player to the matching media item and reports the position to the callback after
 * a pause. One gesture detector is shared by the pager and its adapter, so a tap anywhere either
 * toggles the player controls or slides the page buttons off screen.
 */
package com.norletor.mahak.module.content.ui.view.reader.imagebook

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.PlayerControlView
import androidx.media3.ui.R as MediaR
import com.norletor.mahak.module.widget.viewpager3.ViewPager3
import app.config.AppConfig2
import config.R as ConfigR
import drawable.roundDrawable
import app.log.AppLogger
import app.markdown.MarkdownView
import app.content.model2.ImageBook
import app.content.model2.Metadata
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import pagecontrols.R as PageControlsR
import media.player.PlayerHolder
import playerui.R as PlayerR
import scroll.ObservableScrollView
import theme.R as ThemeR
import extensions.isRtl
import layout.DimenUtils
import extensions.onClick
import listener.onTap
import styles.setTextColorRes
import org.jetbrains.anko.space
import java.io.File
import kotlin.math.abs

/**
 * Landscape form of the image book reader. It keeps the page position and page count in the
 * inherited positionState and keepOnState, which the button observers read.
 */
@SuppressLint("UnsafeOptInUsageError")
class ActivityReaderImageBookLandscapeUI(context: Context, val callback: ImageBookPageCallback) : ActivityReaderImageBookUI(context) {

    /**
     * Created on first use, so plain-text books never build a markdown renderer.
     */
    private val markdown: MarkdownView by lazy { MarkdownView(context) }

    /**
     * Distances hideButtons slides the buttons, so they end up mostly off the screen edge.
     */
    private val nextOffset = DimenUtils.dipFloat(context, 92f)
    private val prevOffset = DimenUtils.dipFloat(context, 52f)

    /**
     * The adapter gets this very list, so applyImageBook clears and refills it in place and then
     * notifies the adapter.
     */
    private val pages = ArrayList<ImageBook.Page>()
    /**
     * Given to both the pager and the adapter, so touches on the pager and on page views go
     * through the same detector.
     */
    private val touchListener = TouchListener(GestureDetector(TapGestureListener()))

    lateinit var pager: ViewPager3
    private lateinit var adapterPager: ImageBookAdapter

    private lateinit var txtContent: TextView
    private lateinit var btnPrev: View
    private lateinit var btnNext: View
    private lateinit var chkText: CheckBox
    private lateinit var lytChkText: ViewGroup
    private lateinit var textScroller: ViewGroup
    private lateinit var playerControll: PlayerControlView
    private lateinit var playerProgress: PlayerControlView
    /**
     * Set by bindVoices. It decides whether a single tap toggles the player controls and whether
     * page changes seek the player.
     */
    private var hasVoices: Boolean = false
    /**
     * True while a button slide is running. showHideBackground ignores taps until an end action
     * clears it.
     */
    private var animating: Boolean = false

    private val root: View

    init {
        val dp8 = context.dip(8)
        val dp16 = context.dip(16)
        val dp32 = context.dip(32)
        val displayMetrics = context.resources.displayMetrics
        // the text panel takes a bit less than half of the screen width
        val textWidth = displayMetrics.widthPixels / 2.5f - dp32

        root = context.frameLayout {
            backgroundColorResource = ThemeR.color.image_book_background

            adapterPager = ImageBookAdapter(0, pages, callback, touchListener)
            adapterPager.setHasStableIds(true)

            pager = ankoView({ ViewPager3(it) }, 0) {
                adapter = adapterPager
                addPageChangeListener(PagerChangeListener())

                setOnTouchListener(touchListener)
            }.lparams(matchParent, matchParent)

            // An 8 dp bar with no scrubber, so it only shows progress. It stays hidden until
            // bindVoices finds audio.
            playerProgress = include<PlayerControlView>(PlayerR.layout.player_idn) {
                visibility = View.GONE
                findViewById<DefaultTimeBar>(MediaR.id.exo_progress)?.hideScrubber(true)
            }.lparams(matchParent, dp8) {
                gravity = Gravity.BOTTOM
            }

            // Hidden at first. It appears only through the chip's checkbox or when a selected page
            // has text and the box is checked.
            textScroller = frameLayout {
                visibility = View.GONE
                view {
                    background = roundDrawable {
                        solid(Color.WHITE)

                        radius(this@view.context.dip(16))
                        strokeWidth(this@view.context.dip(10f))
                        shadowDx(0f)
                        shadowDy(0f)
                    }
                    // Partly transparent, so the page image stays faintly visible behind the text.
                    alpha = 0.88f
                }.lparams(matchParent, matchParent)

                ankoView({ ObservableScrollView(it) }, 0) {
                    isFillViewport = true

                    txtContent = ankoView({ AppCompatTextView(it) }, 0) {
                        setPadding(dp8, dp8, dp8, dp8)
                        val appName = AppConfig2.appName
                        // These two brands get their own font, found by resource name at runtime.
                        if (appName == AppConfig2.AppBrand.AMEHRABANI.label || appName == AppConfig2.AppBrand.TOOTAK.label) {
                            val fontId = resources.getIdentifier("irkoodak_regular", "font", context.packageName)
                            typeface = ResourcesCompat.getFont(this.context, fontId)
                        }
                    }.apply {
                        layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
                    }
                }.lparams(matchParent, matchParent) {
                    topMargin = dp32
                    horizontalMargin = dp16
                    bottomMargin = dp16
                }
            }.lparams(textWidth.toInt(), matchParent) {
                topMargin = dp16
                bottomMargin = dp8
                horizontalMargin = dp8
            }

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                // previous button
                btnPrev = include<View>(PageControlsR.layout.page_prev_idn) {
                    onClick {
                        pager.setCurrentItem(pager.currentItem - 1)
                    }
                    visibility = View.GONE
                    // Disabled and dimmed to half opacity on the first page (position 0).
                    positionState.observe { _, n ->
                        isEnabled = n > 0
                        alpha = if (isEnabled) 1f else 0.5f
                    }

                    // Shown only when the book has more than one page, because keepOnState holds
                    // the page count.
                    keepOnState.observe { _, n ->
                        visibility = if (n > 1) View.VISIBLE else View.GONE
                    }
                }

                frameLayout {
                    playerControll = include<PlayerControlView>(PlayerR.layout.player_control_b_idn) {
                        findViewById<AppCompatImageView>(MediaR.id.exo_rew)?.apply {
                            supportImageTintList = ColorStateList.valueOf(textColor())
                        }
                        findViewById<AppCompatImageView>(MediaR.id.exo_ffwd)?.apply {
                            supportImageTintList = ColorStateList.valueOf(textColor())
                        }
                        visibility = View.GONE
                        // Ties the page buttons to the player controls: they slide back in when
                        // the controls appear and slide out when the controls hide.
                        addVisibilityListener { controlsVisibility ->
                            if (controlsVisibility == View.VISIBLE) restoreButtons() else hideButtons()
                        }
                    }.lparams(wrapContent, wrapContent) {
                        gravity = Gravity.CENTER
                    }
                }.lparams(0, wrapContent, 1f)

                // next button
                btnNext = include<View>(PageControlsR.layout.page_next_idn) {
                    onClick {
                        pager.setCurrentItem(pager.currentItem + 1)
                    }
                    visibility = View.GONE
                    positionState.observe { _, n ->
                        isEnabled = n < adapterPager.itemCount - 1
                        alpha = if (isEnabled) 1f else 0.5f
                    }
                    keepOnState.observe { _, n ->
                        visibility = if (n > 1) View.VISIBLE else View.GONE
                    }
                }
            }.lparams(matchParent, dip(170)) {
                gravity = Gravity.CENTER
            }

            frameLayout {
                view {
                    backgroundResource = ThemeR.drawable.image_book_toolbar_background
                }.lparams(matchParent, matchParent)

                linearLayout {
                    horizontalPadding = dp16
                    ankoView({ AppCompatImageView(it, null, ThemeR.style.image_book_toolbar_button) }, ThemeR.style.image_book_toolbar_button) {
                        setPadding(dp8, dp8, dp8, dp8)
                        imageResource = ThemeR.drawable.ic_back
                        setOnClickListener {
                            // Goes back only when the view was built with an Activity context.
                            // Otherwise the tap does nothing.
                            if (context is Activity) context.onBackPressed()
                        }
                    }
                    space().lparams(0, 1, 1f)

                    lytChkText = linearLayout {
                        background = roundDrawable {
                            radius(this@linearLayout.context.dip(40f))
                            colorRes(ThemeR.color.image_book_chip_background)
                        }
                        gravity = Gravity.CENTER_VERTICAL
                        horizontalPadding = dp16
                        verticalPadding = dp8

                        // imageBook is usually not bound yet during construction, so this starts
                        // hidden until applyImageBook or page selection updates it.
                        visibility = if (imageBook?.showText == 1) View.VISIBLE else View.GONE

                        // Tapping anywhere on the chip flips the checkbox, and its listener then
                        // shows or hides the panel.
                        onTap { chkText.isChecked = !chkText.isChecked }

                        ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                            imageResource = ThemeR.drawable.ic_text
                            visibility = View.GONE
                        }.lparams(wrapContent, wrapContent)

                        ankoView({ AppCompatTextView(it) }, 0) {
                            textResource = ConfigR.string.image_book_show_text
                            textSize = 16f
                            singleLine = true
                            includeFontPadding = false
                            setTextColorRes(ThemeR.color.image_book_chip_text)
                            horizontalPadding = dp8
                        }.lparams(wrapContent, wrapContent)

                        chkText = checkBox {
                            // Mirrors the panel, which is still hidden here, so the box starts
                            // unchecked.
                            isChecked = textScroller.visibility == View.VISIBLE

                            setOnCheckedChangeListener { _, checked ->
                                setTextVisible(checked)
                            }
                        }
                    }.lparams(wrapContent, wrapContent)
                }.lparams(matchParent, wrapContent) {
                    gravity = Gravity.CENTER_VERTICAL
                    topMargin = dip(6)
                }
            }.lparams(matchParent, dip(80))
        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }

    /**
     * Reports positionState as it is when the runnable fires, not the position at the time it was
     * posted.
     */
    private val positionRunnable = object : Runnable {
        override fun run() {
            callback.onPageSelected(positionState.value)
        }
    }

    fun setTextVisible(show: Boolean) {
        textScroller.visibility = if (show) View.VISIBLE else View.GONE
    }

    private inner class TapGestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * A third of the screen width, used to split touches into left, centre and right zones.
         */
        private val threshold = (context.resources.displayMetrics.widthPixels / 3f).toInt()

        /**
         * Every branch returns false, so flings are not consumed by the detector and are left to
         * the pager.
         */
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            if (e1 == null) return false
            try {
                val diffY = e2.y - e1.y
                val diffX = e2.x - e1.x
                if (abs(diffX) > abs(diffY) && abs(diffX) > 100) { // horizontal scroll
                    abs(velocityX)
                    return false
                }
                return false
            } catch (exception: Exception) {
                exception.printStackTrace()
                return false
            }
        }

        /**
         * Consumes the scroll only when distanceY exceeds 100 while distanceX stays at or below
         * 100, and the gesture started in the left or middle zone. With a 1080 px width the
         * threshold is 360, so a start at rawX 200 or 500 is consumed and a start at 800 is not.
         */
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (e1 == null) return false
            if (distanceY > 100 && distanceX <= 100) {
                if (e1.rawX < threshold) {
                    // left
                    return true
                } else if (e1.rawX < threshold * 2) {
                    // center
                    return true
                }
            }
            return false
        }

        /**
         * Claims each down event, so the rest of the gesture keeps reaching this detector and
         * single taps can be confirmed.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        /**
         * With audio, a tap toggles the player controls, whose visibility listener moves the
         * buttons. Without audio, it slides the buttons directly.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            if (hasVoices) {
                if (playerControll.isVisible())
                    playerControll.hide()
                else
                    playerControll.show()
            } else {
                showHideBackground()
            }

            return true
        }
    }

    private inner class PagerChangeListener : ViewPager3.PageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            // Debounces reporting. Each selection cancels the pending report and schedules a new
            // one, so flipping through three pages in two seconds produces one callback four
            // seconds after the last flip.
            pager.removeCallbacks(positionRunnable)
            pager.postDelayed(positionRunnable, 4_000)
            positionState.value = position

            // Text is shown only if the book allows and has text and the page's text path is not
            // blank. Every other case hides the chip and panel and clears the text.
            imageBook?.let {
                if (it.showText == 1 && it.hasText == 1) {
                    it.pages[position].text?.let { f ->
                        (if (f.isBlank()) null else f)?.let { ff ->
                            lytChkText.visibility = View.VISIBLE
                            // The panel follows the checkbox, so the reader's choice carries over
                            // from page to page.
                            textScroller.visibility = if (chkText.isChecked) View.VISIBLE else View.GONE
                            val file = File(ff)
                            // A missing or unreadable file gives null instead of throwing, which
                            // leaves the panel empty.
                            val t: String? = runCatching { file.readText() }.getOrNull()
                            if (it.isMarkdown != 0) {
                                if (t != null) {
                                    markdown.setMarkdown(txtContent, t)
                                } else {
                                    txtContent.text = null
                                }
                            } else txtContent.text = t
                        } ?: run {
                            lytChkText.visibility = View.GONE
                            textScroller.visibility = View.GONE
                            txtContent.text = null
                        }
                    } ?: run {
                        lytChkText.visibility = View.GONE
                        textScroller.visibility = View.GONE
                        txtContent.text = null
                    }
                } else {
                    lytChkText.visibility = View.GONE
                    textScroller.visibility = View.GONE
                    txtContent.text = null
                }
            }

            AppLogger.log.info("pager position: ${position.toString()} and player index: ${PlayerHolder.instance.currentMediaItemIndex}")
            val player = PlayerHolder.instance
            // The page index is used as the media item index. Seeking only on a mismatch avoids
            // restarting the item already playing for this page, and a seek starts the item from
            // 0.
            if (hasVoices && player.currentMediaItemIndex != position) {
                player.seekTo(position, 0)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    /**
     * Passes each touch to the shared detector. A null event is reported as not consumed.
     */
    private class TouchListener(private val gestureDetector: GestureDetector) : View.OnTouchListener {
        override fun onTouch(view: View, event: MotionEvent?): Boolean {
            if (event == null)
                return false
            return gestureDetector.onTouchEvent(event)
        }
    }

    /**
     * Does nothing during an animation or when the next button is hidden, as in a one-page book. A
     * translation of 0 means the buttons are in place, so they slide out, and otherwise they slide
     * back.
     */
    private fun showHideBackground() {
        if (animating) return
        if (btnNext.visibility == View.VISIBLE) {
            if (btnNext.translationX == 0f)
                hideButtons()
            else restoreButtons()
        }
    }

    private fun restoreButtons() {
        animating = true
        // Both animations clear the flag on finishing. They share the default duration, so they
        // end together.
        btnNext.animate().translationX(0f).withEndAction { animating = false }
        btnPrev.animate().translationX(0f).withEndAction { animating = false }
    }

    private fun hideButtons() {
        animating = true
        // In right-to-left layouts the buttons sit on the opposite sides, so the slide directions
        // are reversed to still move each button outward.
        btnNext.animate().translationX(if (context.isRtl()) -nextOffset else nextOffset).withEndAction { animating = false }
        btnPrev.animate().translationX(if (context.isRtl()) prevOffset else -prevOffset).withEndAction { animating = false }
    }

    override fun contentView(): View = root

    /**
     * Applied to the pager, so the screen stays on only while the reader is attached.
     */
    override fun setKeepOn(on: Boolean) {
        pager.keepScreenOn = on
    }

    /**
     * Rebinding is skipped when the new book equals the current one, which keeps the pager
     * position and adapter state.
     */
    override fun bindImageBook(imageBook: ImageBook) {
        if (this.imageBook != imageBook) {
            applyImageBook(imageBook)
        }
    }

    /**
     * With a null book, the empty list is pushed to the adapter and every text and player control
     * is hidden. The page count is set to 0, which hides both page buttons.
     */
    private fun applyImageBook(book: ImageBook?) {
        imageBook = book
        pages.clear()

        if (book == null) {
            adapterPager.notifyDataSetChanged()
            lytChkText.visibility = View.GONE
            playerProgress.visibility = View.GONE
            playerControll.hide()
            keepOnState.value = 0
            return
        }

        adapterPager.setTitle(book.color)
        adapterPager.setShowLabels(book.isMarkdown != 0)
        adapterPager.setShowPageNumbers(book.showText != 0)
        lytChkText.visibility = if (book.showText == 1) View.VISIBLE else View.GONE
        // The page count feeds keepOnState, whose observers show the buttons only for two or more
        // pages.
        keepOnState.value = book.pages.size
        if (book.pages.isNotEmpty()) {
            pages.addAll(book.pages)
        }
        adapterPager.notifyDataSetChanged()
    }

    /**
     * Scrolls with animation, which in turn triggers the page change listener.
     */
    override fun setPosition(position: Int) {
        pager.setCurrentItem(position, true)
    }

    override fun bindVoices(voices: List<Metadata>) {
        // Reads the bound book's hasAudio flag, so bindImageBook must come first for a book with
        // audio but an empty voice list.
        hasVoices = voices.isNotEmpty() || imageBook?.hasAudio == 1
        if (hasVoices) {
            playerControll.player = PlayerHolder.instance
            playerProgress.player = PlayerHolder.instance
            playerProgress.visibility = View.VISIBLE
            // Lifts the pager by the 8 dp height of the progress bar so the bar does not cover the
            // page. The else branch removes the margin again.
            pager.layoutParams = (pager.layoutParams as FrameLayout.LayoutParams).apply {
                bottomMargin = context.dip(8)
            }
            playerControll.show()
        } else {
            playerControll.player = null
            playerProgress.player = null
            playerProgress.visibility = View.GONE
            pager.layoutParams = (pager.layoutParams as FrameLayout.LayoutParams).apply {
                bottomMargin = 0
            }
            playerControll.hide()
        }

        // The adapter receives the voice list even when it is empty.
        adapterPager.setPages(voices)
    }

    companion object
}
