/*
 * Builds the full-screen reading layout for an image book: a page pager, a thin audio progress
 * bar, an audio control panel between previous and next buttons, and a top bar with a back button.
 * bindImageBook fills the pages list that the adapter reads, and bindVoices decides whether the
 * audio controls show, shifts the pager and passes the voices to the adapter. Page selections go
 * into positionState, which enables or disables the buttons, and when audio is on they seek the
 * shared player to the media item with the same index. Taps either toggle the audio panel or slide
 * the buttons aside, and the panel's own visibility changes drive the same slide.
 */
package com.norletor.mahak.module.content.ui.view.reader.imagebook

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.norletor.mahak.R
import app.content.model2.ImageBook
import app.content.model2.Metadata
import com.norletor.mahak.module.widget.viewpager3.ViewPager3
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.PlayerControlView
import dimens.dp
import dimens.dpFloat
import extensions.isRtl
import app.log.AppLogger
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.space
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import media.player.PlayerHolder
import kotlin.math.abs

class ActivityReaderImageBookLearnUI(book: ActivityReaderImageBook, host: ActivityReaderImageBook): ActivityReaderImageBookUI(book) {

    /**
     * Typed as the callback interface; here only its onPageSelected is called, through
     * hideRunnable.
     */
    private val host: ImageBookPageCallback = host
    /**
     * Distances hideButtons moves the buttons sideways; the next button moves farther than the
     * previous one.
     */
    private val nextButtonOffset = book.dpFloat(92f)
    private val prevButtonOffset = book.dpFloat(52f)
    /**
     * Set only in bindVoices; tap handling and page-to-track seeking both branch on it.
     */
    private var hasAudio = false
    /**
     * The adapter is given this same list, so bindImageBook clears and refills it in place and
     * then notifies the adapter.
     */
    private val pages: ArrayList<ImageBook.Page> = ArrayList()
    private lateinit var adapterPager: ImageBookAdapter
    lateinit var pager: ViewPager3
        private set
    private lateinit var playerProgress: PlayerControlView
    private lateinit var btnPrev: View
    private lateinit var playerControll: PlayerControlView
    private lateinit var btnNext: View
    /**
     * Posted 2000 ms after each page selection and removed at the next one, so the host hears
     * about a page only after the user stays on it for two seconds; positionState is read when it
     * runs, not when it is posted.
     */
    private val hideRunnable = Runnable { host.onPageSelected(positionState.value) }
    /**
     * While true, a tap does not start another slide; the end action of either button's animation
     * clears it.
     */
    private var buttonsAnimating = false
    @SuppressLint("ClickableViewAccessibility")
    private val root = run {
        // The pager and the adapter share one listener, so touches on a page and on the pager
        // reach the same GestureDetector.
        val touchListener = TouchListener(GestureDetector(GestureListener()))
        val margin = book.dp(8)
        val padding = book.dp(16)

        book.frameLayout {
            backgroundColorResource = R.color.background
            adapterPager = ImageBookAdapter(2, pages, host, touchListener).apply {
                setHasStableIds(true)
            }

            pager = ankoView({ ViewPager3(it) }, 0) {
                setAdapter(adapterPager)
                addPageChangeListener(PageChangeListener())
                setOnTouchListener(touchListener)
            }.lparams(matchParent, matchParent)

            // A bar as tall as margin (8dp), pinned to the bottom with its scrubber hidden; it
            // appears only when bindVoices finds audio.
            playerProgress = include<PlayerControlView>(R.layout.player_video_progress_controller_view) {
                visibility = View.GONE
                val progressView = findViewById<DefaultTimeBar>(R.id.exo_progress)
                progressView?.hideScrubber(true)
                // The player is set after layout here, and bindPlayerWhileAttached sets it again
                // on each attach and clears it on detach.
                post { player = PlayerHolder.instance }
                bindPlayerWhileAttached(this)
            }.lparams(matchParent, margin) {
                gravity = Gravity.BOTTOM
            }

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                btnPrev = include<View>(R.layout.btn_imagebook_prev) {
                    setOnClickListener { pager.setCurrentItem(pager.currentItem - 1, true) }
                    visibility = View.GONE
                    // Enabled only past the first page, so on page 0 the button is disabled.
                    positionState.observe { _, page -> isEnabled = page > 0 }
                    // keepOnState carries the page count from bindImageBook, so both buttons
                    // appear only for books with at least two pages.
                    keepOnState.observe { _, count -> visibility = if (count > 1) View.VISIBLE else View.GONE }
                }

                frameLayout {
                    playerControll = include<PlayerControlView>(R.layout.player_video_controller_view_imagebook) {
                        visibility = View.GONE
                        // Lets the panel's own show and hide slide the prev and next buttons out
                        // of its way.
                        addVisibilityListener(PlayerEventListener())
                        post { player = PlayerHolder.instance }
                        bindPlayerWhileAttached(this)
                    }.lparams(wrapContent, wrapContent) {
                        gravity = Gravity.CENTER
                    }
                }.lparams(0, wrapContent, 1f)

                btnNext = include<View>(R.layout.btn_imagebook_next) {
                    setOnClickListener { pager.setCurrentItem(pager.currentItem + 1, true) }
                    visibility = View.GONE
                    // With 5 pages, selecting page 4 gives 4 < 4, which disables the button;
                    // pages.size is read when the update fires.
                    positionState.observe { _, page -> isEnabled = page < pages.size - 1 }
                    keepOnState.observe { _, count -> visibility = if (count > 1) View.VISIBLE else View.GONE }
                }
            }.lparams(matchParent, context.dp(170)) {
                gravity = Gravity.BOTTOM
                bottomMargin = margin
            }

            frameLayout {
                view {
                    backgroundResource = R.drawable.bg_shadow_bottom
                }.lparams(matchParent, matchParent)

                linearLayout {
                    this.padding = padding
                    ankoView({ AppCompatImageView(it, null, R.style.ButtonTheme_Gray) }, R.style.ButtonTheme_Gray) {
                        setPadding(margin, margin, margin, margin)
                        imageResource = R.drawable.ic_vector_back
                        setOnClickListener { book.onBackPressed() }
                    }
                    space().lparams(0, 1, 1f)
                }.lparams(matchParent, wrapContent) {
                    gravity = Gravity.CENTER_VERTICAL
                }
            }.lparams(matchParent, context.dp(80))

        }.apply {
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        }
    }

    override fun getRootView(): View {
        return root
    }

    override fun setKeepOn(keep: Boolean) {
        pager.keepScreenOn = keep
    }

    override fun setPosition(page: Int) {
        pager.setCurrentItem(page, true)
    }

    override fun bindImageBook(book: ImageBook) {
        // Rebinding a book equal to the current one does nothing, so the adapter and pager
        // position stay as they are.
        if (imageBook != book) {
            this.imageBook = book
            pages.clear()
            if (book == null) {
                adapterPager.notifyDataSetChanged()
                playerProgress.visibility = View.GONE
                playerControll.hide()
                keepOnState.update(0)
            }
            else {
                adapterPager.setTitle(book.color)
                adapterPager.setShowLabels(book.isMarkdown != 0)
                // The page count is published before the list is refilled; its observers only
                // change the visibility of the buttons.
                keepOnState.update(book.pages.size)
                if (book.pages.isNotEmpty()) {
                    pages.addAll(book.pages)
                    adapterPager.notifyDataSetChanged()
                }
                else adapterPager.notifyDataSetChanged()
            }
        }
    }

    override fun bindVoices(voices: List<Metadata>) {
        AppLogger.e("loaded voices with size: ${voices.size}")
        // Audio counts as present if the book's flag is exactly 1 or any voice metadata arrived.
        hasAudio = imageBook?.hasAudio == 1 || voices.isNotEmpty()
        if (hasAudio) {
            // An 8dp bottom margin, the same height as the progress bar, keeps the bar from
            // covering the page; the cast holds because the pager sits in the root FrameLayout.
            pager.layoutParams = (pager.layoutParams as FrameLayout.LayoutParams).apply {
                bottomMargin = context.dp(8)
            }
            playerProgress.visibility = View.VISIBLE
            playerControll.show()
        }
        else {
            pager.layoutParams = (pager.layoutParams as FrameLayout.LayoutParams).apply {
                bottomMargin = 0
            }
            playerProgress.visibility = View.GONE
            playerControll.hide()
        }
        // Only item 0 is redrawn after the voices are handed over.
        adapterPager.setPages(voices)
        adapterPager.notifyItemChanged(0)
    }


    inner class PageChangeListener : ViewPager3.PageChangeListener {
        override fun onPageScrollStateChanged(page: Int) {}
        override fun onPageSelected(page: Int) {
            // Cancelling before reposting restarts the two-second wait on every selection, so
            // quick swiping reports only the page the user settles on.
            pager.removeCallbacks(hideRunnable)
            pager.postDelayed(hideRunnable, 2000)
            positionState.update(page)

            AppLogger.e("pager position: $page and player index: ${PlayerHolder.instance.currentMediaItemIndex}")

            // Keep the audio track in step with the visible page
            val player = PlayerHolder.instance
            // The page index is used directly as the media item index: selecting page 3 while the
            // player is on item 1 calls seekTo(3, 0), starting that item from its beginning.
            // Without audio the player is left alone.
            if (hasAudio && player.currentMediaItemIndex != page)
                player.seekTo(page, 0)
        }
        override fun onPageScrolled(page: Int, offset: Float, position: Int) {}

    }

    @SuppressLint("ClickableViewAccessibility")
    class TouchListener(private val detector: GestureDetector): View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent?): Boolean {
            if (event == null) return false
            return detector.onTouchEvent(event)
        }
    }

    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

        /**
         * Computed once, when the listener is created, from the screen width: 1080 px gives 360.
         */
        private val thirdWidth = (context.resources.displayMetrics.widthPixels / 3f).toInt()

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // With audio, a tap toggles the panel, and the panel's visibility listener then moves
            // the buttons. Without audio, a tap moves the buttons directly, but only when they are
            // shown and no slide is running.
            if (hasAudio) {
                if (playerControll.isVisible)
                    playerControll.hide()
                else
                    playerControll.show()
            }
            else if (!buttonsAnimating) {
                if (btnNext.visibility == View.VISIBLE) {
                    // Zero translation means the buttons are in place, so the tap slides them out;
                    // any other value slides them back.
                    if (btnNext.translationX == 0f) {
                        hideButtons()
                    }
                    else {
                        showButtons()
                    }
                }
            }
            return true
        }

        override fun onDown(e: MotionEvent): Boolean {
            // Returning true here makes GestureDetector keep handling the gesture, which it needs
            // to report confirmed taps and scrolls.
            return true
        }

        override fun onFling(
            e1: MotionEvent,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {

            var result = false

            try {
                val diffY = e2.y - e1.y
                val diffX = e2.x - e1.x

                if (abs(diffX) > abs(diffY)) {
                    if (abs(diffX) > 100 && abs(velocityX) > 100) {
                        result = true
                    }
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
            return false
        }

        // Consumes large vertical scrolls that start in the left or middle third of the screen
        override fun onScroll(
            e1: MotionEvent,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // distanceY is the previous y minus the current y, so it is positive when the finger
            // moves up. On a 1080 px screen, a scroll starting at rawX 900 passes neither third
            // and returns false.
            if (distanceY > 100 && distanceX <= 100) {
                if (e1.rawX < thirdWidth) return true
                else if (e1.rawX < thirdWidth * 2) return true
            }
            return false
        }
    }

    /**
     * The panel uses the shared player only while attached, so a detached view holds no player.
     */
    private fun bindPlayerWhileAttached(view: PlayerControlView) {
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) { view.player = PlayerHolder.instance }
            override fun onViewDetachedFromWindow(v: View) { view.player = null }
        })
    }

    inner class PlayerEventListener : PlayerControlView.VisibilityListener {
        override fun onVisibilityChange(visibility: Int) {
            // Both branches act only when btnNext is visible, meaning the book has more than one
            // page; INVISIBLE is ignored.
            if (visibility == View.VISIBLE) {
                btnNext.let {
                    if (it.visibility == View.VISIBLE) {
                        hideButtons()
                    }
                }
            }
            else if (visibility == View.GONE) {
                btnNext.let {
                    if (it.visibility == View.VISIBLE) {
                        showButtons()
                    }
                }
            }
        }

    }

    // Slides the navigation buttons out towards the screen edges
    private fun hideButtons() {
        buttonsAnimating = true
        // In a right-to-left layout the next button sits on the left, so it slides to negative x,
        // and the previous button moves the opposite way.
        val nextOffset = if (context.isRtl())
            -nextButtonOffset else nextButtonOffset
        btnNext.animate().translationX(nextOffset).apply {
            // Whichever animation ends first clears the flag.
            withEndAction { buttonsAnimating = false }
        }
        val prevOffset = if (context.isRtl())
            prevButtonOffset else -prevButtonOffset
        btnPrev.animate().translationX(prevOffset).apply {
            withEndAction { buttonsAnimating = false }
        }
    }

    /**
     * Brings both buttons back to zero translation, the same state onSingleTapConfirmed checks to
     * decide the next tap hides them.
     */
    private fun showButtons() {
        buttonsAnimating = true
        btnNext.animate().translationX(0f).apply {
            withEndAction { buttonsAnimating = false }
        }
        btnPrev.animate().translationX(0f).apply {
            withEndAction { buttonsAnimating = false }
        }
    }
}
