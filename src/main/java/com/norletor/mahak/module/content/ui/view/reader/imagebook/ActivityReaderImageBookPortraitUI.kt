/*
 * Builds the portrait reader screen for an image book: a full-screen pager of pages, a thin player
 * progress bar along the bottom, a row with previous and next buttons around the player controls,
 * and a top bar with a back button. The whole view tree is assembled once in the constructor.
 * bindImageBook fills the pager, and bindVoices decides whether the audio and video controls are
 * shown. Each page change updates positionState, which enables or disables the nav buttons, seeks
 * the shared player to that page's media item, and reports the page to the callback after a delay.
 * Taps either toggle the player controls or slide the nav buttons in and out, and keepOnState
 * carries the page count, which hides both nav buttons for books of one page or none.
 */
package com.norletor.mahak.module.content.ui.view.reader.imagebook

import util.Dimens
import extensions.isRtl
import util.Navigator
import helpers.ViewHelper

import controls.ResIds

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.PlayerControlView

import res.ColorIds
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds

import app.content.model2.ImageBook

import layout.DimenUtils
import dsl.ImageUtils
import layout.LayoutFactory
import dsl.LayoutFactory2
import org.jetbrains.anko.space
import app.content.model2.Metadata
import layout.ViewFactory
import layout.ViewStyler
import dsl.matchParent
import dsl.wrapContent

import com.norletor.mahak.module.widget.viewpager3.ViewPager3

import internals.ContextHelper

import media.player.PlayerHolder

import playerui.PlayerLayouts

import readerui.NavButtonLayouts

import drawable.DrawableHelper

import app.log.AppLogger

import kotlin.math.abs

@SuppressLint("UnsafeOptInUsageError")
class ActivityReaderImageBookPortraitUI(context: Context, val callback: ImageBookPageCallback) : ActivityReaderImageBookUI(context) {
    private lateinit var adapterPager: ImageBookAdapter
    private lateinit var pager: ViewPager3
    private lateinit var playerProgress: PlayerControlView
    private lateinit var playerControll: PlayerControlView
    private lateinit var btnPrev: View
    private lateinit var btnNext: View
    
    /**
     * Backing list handed to the adapter; bindImageBookPages clears and refills it in place, so
     * the adapter only sees changes after notifyDataSetChanged.
     */
    private val images = ArrayList<ImageBook.Page>()
    /**
     * Set while a slide animation runs and cleared by its end action; toggleNavButtons ignores
     * taps meanwhile, so rapid taps cannot start overlapping animations.
     */
    private var isAnimating = false
    /**
     * True when the book has audio or bindVoices received voice metadata; with isSinglePage it
     * decides whether taps toggle the player controls and whether page changes seek the player.
     */
    private var hasVoices = false
    private val rootView: View
    /**
     * Posted with a 2000 ms delay and rescheduled on every page change, so swiping quickly through
     * pages 3, 4 and 5 yields a single onPageSelected(5) two seconds after the last swipe.
     */
    private val seekTask = Runnable {
        callback.onPageSelected(positionState.value)
    }
    /**
     * One detector shared by the pager and the adapter, so touches on the pager and on page views
     * reach the same GestureListener.
     */
    private val touchListener = TouchListener(GestureDetector(GestureListener()))
    /**
     * True only when the bound book has video (hasVideo == 1); reset to false when no book is
     * bound.
     */
    private var isSinglePage: Boolean = false

    init {
        val margin = DimenUtils.dip(context, 8)
        val horizontalPadding = DimenUtils.dip(context, 16)

        val root = LayoutFactory.frameLayout(ContextHelper.wrapContext(context, 0))
        ViewStyler.setBackgroundColorResource(root, ColorIds.readerBackground)

        // The adapter receives the images list itself, not a copy made here, plus the callback and
        // the shared touch listener.
        adapterPager = ImageBookAdapter(1, images, callback, touchListener).apply {
            setHasStableIds(true)
        }

        val viewPager = ViewPager3(ContextHelper.wrapContext(ContextHelper.contextOf(root), 0)).apply {
            clipChildren = false
            clipToPadding = false
            setOffscreenPageLimit(3)
            adapter = adapterPager
            addPageChangeListener(PagerChangeListener())
            setOnTouchListener(touchListener)
        }
        ContextHelper.addView(root, viewPager)
        pager = root.lparams(viewPager, matchParent(), matchParent())

        val progressInflater = ContextHelper.wrapContext(ContextHelper.contextOf(root), 0)
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Starts hidden with its scrubber removed, so it only shows progress; its height is the 8
        // dp margin and it sits at the bottom edge.
        val progressView = progressInflater.inflate(PlayerLayouts.playerProgressPortraitLayout, root, false) as PlayerControlView
        progressView.visibility = View.GONE
        progressView.findViewById<DefaultTimeBar>(ResIds.exo_progress)?.hideScrubber(true)
        // The player is assigned after the first layout pass and again on every attach, and
        // bindPlayerWhileAttached clears it on detach.
        progressView.post { progressView.player = PlayerHolder.instance }
        bindPlayerWhileAttached(progressView)
        ContextHelper.addView(root, progressView)
        progressView.layoutParams = FrameLayout.LayoutParams(matchParent(), margin).apply {
            gravity = Gravity.BOTTOM
        }
        playerProgress = progressView

        val navigationRow = LayoutFactory.linearLayout(ContextHelper.wrapContext(ContextHelper.contextOf(root), 0))
        navigationRow.gravity = Gravity.CENTER_VERTICAL

        val prevInflater = ContextHelper.wrapContext(ContextHelper.contextOf(navigationRow), 0)
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val prevButton = prevInflater.inflate(NavButtonLayouts.prevButton, navigationRow, false)
        ViewHelper.onClick(prevButton) {
            pager.setCurrentItem(pager.currentItem - 1)
        }
        prevButton.visibility = View.GONE
        // On the first page the button is disabled and drawn at half opacity.
        positionState.observe { _, position ->
            prevButton.isEnabled = position > 0
            prevButton.alpha = if (prevButton.isEnabled) 1f else 0.5f
        }
        // keepOnState holds the page count, so a book with zero or one page hides the button.
        keepOnState.observe { _, count ->
            prevButton.visibility = if (count <= 1) View.GONE else View.VISIBLE
        }
        ContextHelper.addView(navigationRow, prevButton)
        btnPrev = prevButton

        val playerContainer = LayoutFactory.frameLayout(ContextHelper.wrapContext(ContextHelper.contextOf(navigationRow), 0))
        val controlInflater = ContextHelper.wrapContext(ContextHelper.contextOf(playerContainer), 0)
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val controlView = controlInflater.inflate(PlayerLayouts.playerControll148Layout, playerContainer, false) as PlayerControlView
        controlView.visibility = View.GONE
        controlView.findViewById<View>(ResIds.rounded_plate_background)?.background = DrawableHelper.circleDrawable(controlView) {
            color(Color.WHITE)
            strokeWidth(DimenUtils.dipFloat(controlView.context, 3f))
        }
        // The navigation buttons follow the player controls: shown with them, slid away otherwise
        controlView.addVisibilityListener { visibility ->
            if (visibility == View.VISIBLE) {
                showNavButtons()
            } else {
                slideOutNavButtons()
            }
        }
        controlView.post { controlView.player = PlayerHolder.instance }
        bindPlayerWhileAttached(controlView)
        ContextHelper.addView(playerContainer, controlView)
        controlView.layoutParams = FrameLayout.LayoutParams(wrapContent(), wrapContent()).apply {
            gravity = Gravity.CENTER
        }
        playerControll = controlView
        ContextHelper.addView(navigationRow, playerContainer)
        // The player container takes all width left between the two buttons through weight 1 and
        // zero width.
        navigationRow.lparamsWithWeight(playerContainer, 0, wrapContent(), 1f)

        val nextInflater = ContextHelper.wrapContext(ContextHelper.contextOf(navigationRow), 0)
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val nextButton = nextInflater.inflate(NavButtonLayouts.nextButton, navigationRow, false)
        ViewHelper.onClick(nextButton) {
            pager.setCurrentItem(pager.currentItem + 1)
        }
        nextButton.visibility = View.GONE
        positionState.observe { _, position ->
            nextButton.isEnabled = position < adapterPager.itemCount - 1
            nextButton.alpha = if (nextButton.isEnabled) 1f else 0.5f
        }
        keepOnState.observe { _, count ->
            nextButton.visibility = if (count <= 1) View.GONE else View.VISIBLE
        }
        ContextHelper.addView(navigationRow, nextButton)
        btnNext = nextButton

        ContextHelper.addView(root, navigationRow)
        // The 170 dp row sits 8 dp above the bottom, just over the 8 dp progress bar.
        navigationRow.layoutParams = FrameLayout.LayoutParams(matchParent(), DimenUtils.dip(root.context, 170)).apply {
            gravity = Gravity.BOTTOM
            bottomMargin = margin
        }

        val topBar = LayoutFactory.frameLayout(ContextHelper.wrapContext(ContextHelper.contextOf(root), 0))
        val topBarBackground = ViewFactory.view(ContextHelper.wrapContext(ContextHelper.contextOf(topBar), 0))
        ImageUtils.setBackgroundResource(topBarBackground, ImageResourceIds.toolbarBackground)
        ContextHelper.addView(topBar, topBarBackground)
        topBar.lparams(topBarBackground, matchParent(), matchParent())

        val topColumn = LayoutFactory2.verticalLayout(ContextHelper.wrapContext(ContextHelper.contextOf(topBar), 0))
        // A 28 dp spacer above the toolbar inside the top column.
        topColumn.lparams(topColumn.space(), matchParent(), Dimens.dp(28))

        val toolbar = LayoutFactory.linearLayout(ContextHelper.wrapContext(ContextHelper.contextOf(topColumn), 0))
        ViewStyler.setHorizontalPadding(toolbar, horizontalPadding)
        toolbar.gravity = Gravity.CENTER_VERTICAL
        val iconStyle = ThemeResIds.toolbarButton
        val backButton = AppCompatImageView(ContextHelper.wrapContext(ContextHelper.contextOf(toolbar), iconStyle), null, iconStyle)
        backButton.setPadding(margin, margin, margin, margin)
        ImageUtils.setImageResource(backButton, ImageResourceIds.toolbarIcon)
        ViewHelper.onClick(backButton) {
            Navigator.back(context)
        }
        ContextHelper.addView(toolbar, backButton)
        ContextHelper.addView(topColumn, toolbar)
        topColumn.lparams(toolbar, matchParent(), Dimens.dp(56))
        ContextHelper.addView(topBar, topColumn)
        topBar.lparams(topColumn, matchParent(), wrapContent())

        ContextHelper.addView(root, topBar)
        // The 80 dp top bar is added last, so it draws over the top of the pager.
        root.lparams(topBar, matchParent(), DimenUtils.dip(root.context, 80))
        ContextHelper.addRootView(context, root)
        root.layoutParams = ViewGroup.MarginLayoutParams(matchParent(), matchParent())
        rootView = root
    }

    override fun contentView(): View = rootView

    /**
     * Links the player to the view only while it is attached to a window, so a detached control
     * view holds no player.
     */
    private fun bindPlayerWhileAttached(view: PlayerControlView) {
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) { view.player = PlayerHolder.instance }
            override fun onViewDetachedFromWindow(v: View) { view.player = null }
        })
    }

    /**
     * The keep-screen-on flag is set on the pager, so it applies only while the pager is attached
     * and visible.
     */
    override fun setKeepOn(on: Boolean) {
        pager.keepScreenOn = on
    }

    override fun setPosition(pos: Int) {
        pager.setCurrentItem(pos, true)
    }

    /**
     * Rebinds only when a different book (by equality) arrives; passing the same book again leaves
     * the pager and its position untouched.
     */
    override fun bindImageBook(p: ImageBook) {
        if (imageBook != p) {
            bindImageBookPages(p)
        }
    }

    override fun bindVoices(list: List<Metadata>) {
        AppLogger.log("loaded voices with size: " + list.size)
        // Audio comes from the book flag or from any voice metadata; video makes the book a
        // single-page player case.
        hasVoices = imageBook?.hasAudio == 1 || list.isNotEmpty()
        isSinglePage = imageBook?.hasVideo == 1
        
        // With neither audio nor video the pager loses its bottom margin and both player views
        // hide; otherwise an 8 dp margin leaves room for the progress bar.
        if (!hasVoices && !isSinglePage) {
            pager.layoutParams = (pager.layoutParams as FrameLayout.LayoutParams).apply {
                bottomMargin = 0
            }
            playerProgress.visibility = View.GONE
            playerControll.hide()
        } else {
            pager.layoutParams = (pager.layoutParams as FrameLayout.LayoutParams).apply {
                bottomMargin = DimenUtils.dip(context, 8)
            }
            playerProgress.visibility = View.VISIBLE
            playerControll.show()
        }
        // The metadata goes to the adapter in both branches, even when it is empty.
        adapterPager.setPages(list)
    }

    private fun bindImageBookPages(p: ImageBook?) {
        imageBook = p
        images.clear()
        
        // No book: the pager empties, player views hide and the page count drops to 0, which hides
        // both nav buttons.
        if (p == null) {
            adapterPager.notifyDataSetChanged()
            playerProgress.visibility = View.GONE
            playerControll.hide()
            keepOnState.value = 0
            isSinglePage = false
            return
        }

        isSinglePage = p.hasVideo == 1
        adapterPager.setTitle(p.color)
        adapterPager.setShowLabels(p.isMarkdown != 0)
        adapterPager.setShowPageNumbers(p.showText != 0)
        // Set before the pages are added, so nav button visibility follows the new count
        // immediately.
        keepOnState.value = p.pages.size
        
        // Both branches notify the adapter; an empty book leaves the pager with no pages after the
        // earlier clear.
        if (p.pages.isNotEmpty()) {
            images.addAll(p.pages)
            adapterPager.notifyDataSetChanged()
        } else {
            adapterPager.notifyDataSetChanged()
        }
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * A third of the screen width in pixels, e.g. 1080 px gives 360.
         */
        private val thirdWidth = (context.resources.displayMetrics.widthPixels / 3f).toInt()

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (e1 == null) return false
            // Consumes a scroll step that moved more than 100 px upward and at most 100 px
            // sideways when the gesture began in the left two thirds; with thirdWidth 360, a start
            // at x 500 passes the 720 check, while a start at x 800 returns false.
            if (distanceY > 100f && distanceX <= 100f) {
                if (e1.rawX < thirdWidth) {
                    return true
                }
                if (e1.rawX < thirdWidth * 2) {
                    return true
                }
            }
            return false
        }

        /**
         * Every path here returns false, so flings are not consumed by this listener.
         */
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            if (e1 == null) return false
            return try {
                val diffY = e2.y - e1.y
                val diffX = e2.x - e1.x
                if (abs(diffX) > abs(diffY) && abs(diffX) > 100f && abs(velocityX) > 100f) {
                    return false
                }
                false
            } catch (ex: Exception) {
                ex.printStackTrace()
                false
            }
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // With audio or video a tap toggles the player controls, whose visibility listener
            // then moves the nav buttons; without them a tap slides the nav buttons directly.
            if (hasVoices || isSinglePage) {
                if (playerControll.isFullyVisible()) {
                    playerControll.hide()
                } else {
                    playerControll.show()
                }
            } else {
                toggleNavButtons()
            }
            return true
        }

        /**
         * Returning true on down lets the touch listener claim the gesture, so later scroll, fling
         * and tap events reach this detector.
         */
        override fun onDown(e: MotionEvent): Boolean = true
    }

    /**
     * Passes each event to the detector; a null event is not consumed.
     */
    private class TouchListener(private val gestureDetector: GestureDetector) : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent?): Boolean {
            return if (event != null) gestureDetector.onTouchEvent(event) else false
        }
    }

    private inner class PagerChangeListener : ViewPager3.PageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {
            // Cancels any pending report before scheduling a new one, so only the page that stays
            // selected for two seconds is reported.
            pager.removeCallbacks(seekTask)
            pager.postDelayed(seekTask, 2000)
            positionState.value = position
            
            AppLogger.log("pager position: " + position + " and player index: " + PlayerHolder.instance.currentMediaItemIndex)
            val player = PlayerHolder.instance
            // Page index and media item index match one to one; the seek is skipped when the
            // player is already on that item, so its current item is not restarted.
            if ((isSinglePage || hasVoices) && player.currentMediaItemIndex != position) {
                player.seekTo(position, 0)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    private fun toggleNavButtons() {
        // Acts only when the next button is shown (more than one page) and no slide is running; a
        // translation of 0 means the buttons are on screen.
        if (!isAnimating && btnNext.visibility == View.VISIBLE) {
            if (btnNext.translationX == 0f) {
                slideOutNavButtons()
            } else {
                showNavButtons()
            }
        }
    }

    /**
     * Slide distances: 92 dp for the next button, 52 dp for the previous one.
     */
    private val nextOffset = DimenUtils.dipFloat(context, 92f)
    private val prevOffset = DimenUtils.dipFloat(context, 52f)
    
    // Moves both buttons off the screen edges, mirrored for right-to-left layouts
    private fun slideOutNavButtons() {
        isAnimating = true
        // Both end actions clear isAnimating, so the flag drops as soon as either slide ends.
        btnNext.animate().translationX(if (isRtl()) -nextOffset else nextOffset).withEndAction { isAnimating = false }
        btnPrev.animate().translationX(if (isRtl()) prevOffset else -prevOffset).withEndAction { isAnimating = false }
    }

    /**
     * Brings both buttons back to their laid-out positions.
     */
    private fun showNavButtons() {
        isAnimating = true
        btnNext.animate().translationX(0f).withEndAction { isAnimating = false }
        btnPrev.animate().translationX(0f).withEndAction { isAnimating = false }
    }

    companion object
}
