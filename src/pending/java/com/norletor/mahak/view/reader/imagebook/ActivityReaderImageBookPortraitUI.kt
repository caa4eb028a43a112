/*
 * Builds a portrait image-book reader screen in code with Anko: a full-screen pager of pages, a
 * thin progress tray at the bottom, a row with previous and next buttons around a player
 * controller, and a top bar with a back button. setImageBook fills the shared pages list and
 * refreshes the adapter. setVoices decides whether the audio controls show and hands the voices to
 * the adapter. Touches on the pager's inner RecyclerView go through one GestureDetector, whose
 * single tap either toggles the player controller or slides the page buttons out or in. Each page
 * change reschedules the hide-controls runnable, updates pageIndicator and, when audio exists,
 * seeks the shared player to the matching item.
 */
package com.norletor.mahak.view.reader.imagebook

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import clicks.click
import com.norletor.mahak.R
import com.norletor.mahak.model.ImageBook
import com.norletor.mahak.model.Metadata
import com.norletor.mahak.module.widget.viewpager3.ViewPager3
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.PlayerControlView
import controller.ControllerInitializer
import dimens.dp
import dimension.dpInt
import imagereader.BackClickListener
import imagereader.ControllerListener
import imagereader.HideControlsRunnable
import imagereader.ImagePagerAdapter
import imagereader.NextClickListener
import imagereader.NextPageCounterListener
import imagereader.NextPageListener
import imagereader.PrevClickListener
import imagereader.PrevPageCounterListener
import imagereader.PrevPageListener
import imagereader.ProgressInitializer
import extensions.isRtl
import app.log.AppLogger
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.space
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import player.VideoPlayer
import transformer.ReaderPageTransformer

class ActivityReaderImageBookPortraitUI(context: ActivityReaderImageBook, val reader: ActivityReaderImageBook) : ActivityReaderImageBookUI(context) {

    /**
     * Root view built once in init and returned by getRootView.
     */
    @SuppressLint("ClickableViewAccessibility")
    val rootLayout : FrameLayout
    lateinit var pager : ViewPager3
    lateinit var playerControll : PlayerControlView
    lateinit var playerProgress : PlayerControlView
    lateinit var btnNext : View
    lateinit var btnPrev : View

    /**
     * Set by setVoices. It decides what a single tap does and whether page changes seek the
     * player.
     */
    var hasAudio = false
    /**
     * True while the button slide animation runs. The end action of either button clears it, and
     * single taps are ignored while it is true.
     */
    var transitioning = false

    /**
     * Pixel distances the next and prev buttons slide outward in animateButtonsOut. The sign is
     * flipped for RTL layouts.
     */
    val nextOffset = context.dp(92f)
    val prevOffset = context.dp(52f)

    /**
     * The adapter receives this same list in its constructor, so setImageBook changes it in place
     * and then notifies the adapter.
     */
    val pages = ArrayList<Any>()

    lateinit var adapterPager : ImagePagerAdapter
    /**
     * Posted 2000 ms after each page selection, with any earlier post removed first.
     */
    val hideControlsRunnable = HideControlsRunnable(this)

    init {

        // One detector and one listener are shared by the pager's RecyclerView and the adapter's
        // pages.
        val gestureDetector = GestureDetector(ReaderGestureListener())
        val touchListener = PagerTouchListener(gestureDetector)
        val trayHeight = context.dpInt(8)
        val margin = context.dpInt(16)

        rootLayout = context.frameLayout {

            backgroundColorResource = R.color.background

            adapterPager = ImagePagerAdapter(1, pages, reader, touchListener).apply {
                setHasStableIds(true)
            }

            pager = ankoView({ ViewPager3(it) }, 0) {

                setAdapter(adapterPager)

                addOnPageChangeListener(PageChangeListener())

                // Set on the inner RecyclerView so that taps and scrolls on pages reach the
                // gesture detector.
                recyclerView.setOnTouchListener(touchListener)

                setPageTransformer(ReaderPageTransformer())

            }.lparams(matchParent, matchParent)

            // Progress tray, trayHeight (8dp) tall and pinned to the bottom. It stays hidden until
            // setVoices finds audio, and its scrubber is hidden.
            playerProgress = include<PlayerControlView>(R.layout.player_video_progress_controller_view) {
                visibility = View.GONE
                findViewById<DefaultTimeBar>(R.id.exo_progress)?.hideScrubber(true)
                post(ProgressInitializer(this, context, 1))
            }.lparams(matchParent, trayHeight) {
                gravity = Gravity.BOTTOM
            }

            // The bottom row is 170dp tall and lifted by trayHeight so it sits above the progress
            // tray. The weighted middle frame centres the controller between the two buttons.
            linearLayout {

                gravity = Gravity.CENTER_VERTICAL

                btnPrev = include<View>(R.layout.btn_imagebook_prev) {

                    click(PrevClickListener(this@ActivityReaderImageBookPortraitUI))
                    visibility = View.GONE

                    // The prev button reacts to both the current-page and the page-count
                    // indicators.
                    pageIndicator.addListener(PrevPageListener(this))
                    pageCounter.addListener(PrevPageCounterListener(this))

                }

                frameLayout {

                    playerControll = include<PlayerControlView>(R.layout.player_video_controller_view_imagebook) {

                        visibility = View.GONE

                        addVisibilityListener(ControllerListener(this@ActivityReaderImageBookPortraitUI, 1))

                        post(ControllerInitializer(this, context, 1))

                    }.lparams(wrapContent, wrapContent) {
                        gravity = Gravity.CENTER
                    }

                }.lparams(0, wrapContent, 1f)

                btnNext = include<View>(R.layout.btn_imagebook_next) {

                    click(NextClickListener(this@ActivityReaderImageBookPortraitUI))
                    visibility = View.GONE
                    // The next-page listener also gets this UI object, unlike its prev
                    // counterpart.
                    pageIndicator.addListener(NextPageListener(this, this@ActivityReaderImageBookPortraitUI))
                    pageCounter.addListener(NextPageCounterListener(this))

                }

            }.lparams(matchParent, this.context.dpInt(170)) {
                gravity = Gravity.BOTTOM
                bottomMargin = trayHeight
            }

            // Top bar, 80dp tall: a shadow background under a row whose weighted space keeps the
            // back button at the start edge.
            frameLayout {

                view {
                    backgroundResource = R.drawable.bg_shadow_bottom
                }.lparams(matchParent, matchParent)

                linearLayout {

                    horizontalPadding = margin

                    ankoView({ AppCompatImageView(it, null, R.style.ButtonTheme_Gray) }, R.style.ButtonTheme_Gray) {
                        setPadding(trayHeight, trayHeight, trayHeight, trayHeight)
                        imageResource = R.drawable.ic_vector_back
                        click(BackClickListener(context))
                    }

                    space().lparams(0, 1, 1f)

                }.lparams(matchParent, wrapContent) {
                    gravity = Gravity.CENTER_VERTICAL
                }

            }.lparams(matchParent, this.context.dpInt(80))

        }.apply {
            // Gives the detached root view match-parent params before it is handed out.
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        }

    }



    override fun getRootView(): View {
        return rootLayout
    }

    override fun setKeepScreenOn2(isKeepScreenOn: Boolean) {
        pager.setKeepScreenOn(isKeepScreenOn)
    }

    override fun setCurrentPage(position: Int) {
        // Moves to the page with a smooth scroll; onPageSelected then runs for the new position.
        pager.setCurrentItem(position, true)
    }

    /**
     * Returns early when the new book equals the current one. A null book empties the pages, hides
     * the audio controls and sets the counter to 0. Otherwise the adapter gets the book's colour,
     * isMarkdown becomes true for any nonzero value, and the counter gets the page count (for
     * example, 12 pages gives 12). The pages are then copied into the shared list.
     */
    override fun setImageBook(imageBook: ImageBook?) {

        if (this@ActivityReaderImageBookPortraitUI.imageBook == imageBook) return

        this@ActivityReaderImageBookPortraitUI.imageBook = imageBook
        pages.clear()
        if (imageBook == null) {
            adapterPager.notifyDataSetChanged()
            playerProgress.visibility = View.GONE
            playerControll.hide()
            pageCounter.setPosition(0)
        } else {
            adapterPager.color = imageBook.color
            adapterPager.isMarkdown = imageBook.isMarkdown != 0
            pageCounter.setPosition(imageBook.pages.size)

            if (imageBook.pages.isNotEmpty()) {
                pages.addAll(imageBook.pages)
                adapterPager.notifyDataSetChanged()
            } else {
                adapterPager.notifyDataSetChanged()
            }
        }
    }

    override fun setVoices(voices: List<Metadata>) {

        AppLogger.e("loaded voices with size: ${voices.size}")

        // Audio counts as present if the book flag equals 1 or any voice was loaded. For example,
        // a flag of 0 with 2 voices gives true.
        hasAudio = imageBook?.hasAudio == 1 || voices.isNotEmpty()

        if (hasAudio) {
            // The 8dp bottom margin equals trayHeight, so the pager ends above the visible
            // progress tray. It drops back to 0 when there is no audio.
            pager.layoutParams = (pager.layoutParams as FrameLayout.LayoutParams).apply {
                bottomMargin = context.dpInt(8)
            }
            playerProgress.visibility = View.VISIBLE
            playerControll.show()

        } else {

            pager.layoutParams = (pager.layoutParams as FrameLayout.LayoutParams).apply {
                bottomMargin = 0
            }
            playerProgress.visibility = View.GONE
            playerControll.hide()
        }
        adapterPager.voices = voices
        // Only item 0 is rebound after the voices change.
        adapterPager.notifyItemChanged(0)
    }

    fun animateButtonsOut() {

        transitioning = true

        // The animators start on their own. Next slides toward the end edge (+nextOffset in LTR,
        // −nextOffset in RTL), and prev slides toward the opposite edge.
        btnNext.animate()
                .translationX(if (context.isRtl()) -nextOffset else nextOffset)
                .withEndAction {
                    transitioning = false
                }

        btnPrev.animate()
                .translationX(if (context.isRtl()) prevOffset else -prevOffset)
                .withEndAction {
                    transitioning = false
                }

    }

    fun animateButtonsIn() {

        transitioning = true

        // Sliding both buttons back to translation 0 undoes animateButtonsOut.
        btnNext.animate()
                .translationX(0f)
                .withEndAction {
                    transitioning = false
                }

        btnPrev.animate()
                .translationX(0f)
                .withEndAction {
                    transitioning = false
                }

    }

    @SuppressLint("ClickableViewAccessibility")
    class PagerTouchListener(val detector: GestureDetector) : View.OnTouchListener {
        override fun onTouch(view: View, event: MotionEvent?): Boolean {
            return if (event == null) false else detector.onTouchEvent(event)
        }
    }

    inner class PageChangeListener : ViewPager3.PageChangeListener() {

        override fun onPageScrolled(position: Int, positionOffsetPixels: Int, positionOffset: Float) {
        }

        /**
         * Each selection restarts the 2-second hide-controls timer. With audio, the player moves
         * to the start of the item whose index equals the page, unless it is already there.
         */
        override fun onPageSelected(position: Int) {

            pager.removeCallbacks(hideControlsRunnable)
            pager.postDelayed(hideControlsRunnable, 2000)

            pageIndicator.setPosition(position)

            AppLogger.e("pager position: $position and player index: ${VideoPlayer.get(context).currentIndex()}")
            val videoPlayer = VideoPlayer.get(context)
            if (hasAudio && videoPlayer.currentIndex() != position) {
                videoPlayer.seek(0L, position)
            }

        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    inner class ReaderGestureListener : GestureDetector.SimpleOnGestureListener() {

        /**
         * One third of the screen width in pixels.
         */
        private val edgeWidth: Int = (context.resources.displayMetrics.widthPixels / 3f).toInt()

        /**
         * Returns true only when the finger moved more than 100 px upward and at most 100 px
         * horizontally since the previous scroll callback, and the gesture started in the left two
         * thirds (the condition reduces to rawX < 2 × edgeWidth). For example, at width 1080,
         * edgeWidth is 360, so a start x of 500 (below 720) returns true.
         */
        override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {

            if (distanceY > 100) {

                if (distanceX > 100) {
                    return false
                } else {
                    if (e1.rawX < edgeWidth || e1.rawX < edgeWidth * 2) {
                        return true
                    }
                }
            }

            return false
        }

        /**
         * Every path returns false, so flings are never consumed here.
         */
        override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            try {
                val diffY = e2.y - e1.y
                val diffX = e2.x - e1.x
                if (Math.abs(diffX) > Math.abs(diffY) && Math.abs(diffX) > 100f) {
                    Math.abs(velocityX)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            return false
        }

        /**
         * Returning true on down makes the detector claim the gesture, so later events and tap
         * confirmation keep arriving.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        /**
         * With audio, a tap toggles the player controller. Without audio, if no slide is running
         * and the next button is visible, translation 0 means the buttons are shown, so they slide
         * out; otherwise they slide back in. The tap is always consumed.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {

            if (hasAudio) {

                if (playerControll.isVisible()) {
                    playerControll.hide()
                } else {
                    playerControll.show()
                }

            } else {

                if (!transitioning) {

                    if (btnNext.isVisible) {
                        if (btnNext.translationX == 0f) {
                            animateButtonsOut()
                        } else {
                            animateButtonsIn()
                        }
                    }
                }
            }

            return true
        }

    }


}
