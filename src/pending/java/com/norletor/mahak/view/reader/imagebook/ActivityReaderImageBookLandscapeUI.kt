/*
 * Builds the landscape reader screen for an image book in code with Anko. The screen has a
 * full-screen page pager, a thin audio progress bar along the bottom, and a side panel with the
 * page's text that can be toggled. It also has previous and next buttons around a centred player
 * control, and a top bar with a back button and the text toggle. bindImageBook fills the pages
 * list that the pager adapter was built over, and bindVoices decides whether audio exists and
 * attaches the shared VideoPlayer to both player controls. Selecting a page reschedules
 * hideRunnable, moves pageIndicator, loads that page's text file into the panel and seeks the
 * player to the matching item. All touches on the pager pass through one GestureDetector: a tap
 * toggles the player control when there is audio, and otherwise slides the nav buttons out or
 * back.
 */
package com.norletor.mahak.view.reader.imagebook

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import clicks.onLayoutClick
import clicks.onViewClick
import com.norletor.mahak.R
import com.norletor.mahak.model.ImageBook
import com.norletor.mahak.model.Metadata
import com.norletor.mahak.module.widget.viewpager3.ViewPager3
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.PlayerControlView
import dimens.dpToPxFloat
import java.io.File
import kotlin.math.abs
import extensions.isRtl
import logging.Logger
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.space
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import player.VideoPlayer
import reader.BackgroundDrawable
import reader.ChkBackgroundDrawable
import reader.HideRunnable
import reader.ImagePagerAdapter
import reader.MarkdownRendererInitializer
import reader.NextPageBinder
import reader.NextPageUnbinder
import reader.PlayerVisibilityListener
import reader.PrevPageBinder
import reader.PrevPageUnbinder
import reader.ReaderHost
import shape.createBackground
import styles.colorRes
import views.fontPadding
import scroll.ObservableScrollView

/**
 * activity supplies the context and resources for building views; host is kept as readerHost and
 * handed to ImagePagerAdapter.
 */
class ActivityReaderImageBookLandscapeUI(
    activity: ActivityReaderImageBook,
    host: ActivityReaderImageBook
) : ActivityReaderImageBookUI(activity) {

    private val readerHost: ReaderHost = host
    /**
     * The renderer is built only the first time a markdown page with readable text is selected.
     */
    private val markdownRenderer = lazy(MarkdownRendererInitializer(activity))
    /**
     * Set when a slide starts and cleared by whichever button's end action runs first;
     * onSingleTapConfirmed ignores taps while it is set.
     */
    private var isAnimating = false
    private var hasAudio = false
    /**
     * The slide distances are in pixels, so at density 2.0 they are 184 px for next and 104 px for
     * prev.
     */
    val nextSlideOffset = activity.dpToPxFloat(92f)
    val prevSlideOffset = activity.dpToPxFloat(52f)
    /**
     * The adapter is constructed over this same list instance, so bindImageBook edits it in place
     * and then notifies, rather than replacing it.
     */
    private val pages = ArrayList<ImageBook.Page>()

    @SuppressLint("ClickableViewAccessibility")
    private val root: FrameLayout

    /**
     * Assigned while init builds the view tree; setCurrentPage, setKeepScreenOn and the page
     * listener all rely on it being set.
     */
    lateinit var pager: ViewPager3

    private lateinit var pagerAdapter: ImagePagerAdapter

    /**
     * A thin bar at the bottom that only shows playback progress; it is attached to the player
     * only while hasAudio is true.
     */
    private lateinit var progressControl: PlayerControlView
    private lateinit var txtContent: TextView
    private lateinit var textScroller: FrameLayout

    private lateinit var btnPrev: View
    private lateinit var btnNext: View
    /**
     * The centred play and pause control, toggled by single taps when audio exists.
     */
    private lateinit var playerControll: PlayerControlView
    private lateinit var chkText: CheckBox
    private lateinit var lytChkText: ViewGroup

    override fun getRootView(): View {
        return root
    }

    /**
     * The equality check makes rebinding the same book a no-op, so the pages are not cleared and
     * reloaded; for example, a five-page book sets the count to 5 and fills pages with five
     * entries.
     */
    override fun bindImageBook(book: ImageBook?) {
        if (imageBook == book) return
        imageBook = book
        // Cleared before both branches, so a null book or a book with no pages leaves the adapter
        // showing nothing.
        pages.clear()
        if (book == null) {
            pagerAdapter.notifyDataSetChanged()
            lytChkText.isVisible = false

            progressControl.visibility = View.GONE
            playerControll.hide()
            pageCounter.count = 0
        } else {
            pagerAdapter.color = book.color
            // Any nonzero isMarkdown value counts as markdown, while the text toggle appears only
            // when showText is exactly 1.
            pagerAdapter.markdown = book.isMarkdown != 0
            lytChkText.isVisible = book.showText == 1
            pageCounter.count = book.pages.size
            if (book.pages.isNotEmpty()) {
                pages.addAll(book.pages)
                pagerAdapter.notifyDataSetChanged()
            } else {
                pagerAdapter.notifyDataSetChanged()
            }

        }
    }


    /**
     * The flag sits on the pager, so it takes effect only while the pager is attached to a window.
     */
    override fun setKeepScreenOn(keepScreenOn: Boolean) {
        pager.keepScreenOn = keepScreenOn
    }

    /**
     * Scrolls smoothly, so PageChangeListener.onPageSelected runs for the new position as well.
     */
    override fun setCurrentPage(page: Int) {
        pager.setCurrentItem(page, true)
    }


    /**
     * Audio counts as present if the book flags it with 1 or any voices are given; hasAudio 0 with
     * an empty list detaches both controls.
     */
    override fun bindVoices(voices: List<Metadata>) {
        hasAudio = imageBook?.hasAudio == 1 || voices.isNotEmpty()
        if (hasAudio) {
            playerControll.player = VideoPlayer.get(context)
            progressControl.player = VideoPlayer.get(context)
            progressControl.visibility = View.VISIBLE
            // The 8 dp bottom margin equals the progress bar's height of spaceSmall, so the bar
            // sits below the pages instead of covering them.
            pager.updateLayoutParams<FrameLayout.LayoutParams> {
                this.bottomMargin = context.dip(8)
            }
            playerControll.show()
        } else {
            playerControll.player = null
            progressControl.player = null
            progressControl.visibility = View.GONE
            pager.updateLayoutParams<FrameLayout.LayoutParams> {
                this.bottomMargin = 0
            }
            playerControll.hide()
        }
        // Only item 0 is refreshed after the voices change.
        pagerAdapter.voices = voices

        pagerAdapter.notifyItemChanged(0)
    }



    /**
     * Slides next toward the end edge and prev toward the start edge; the signs flip in
     * right-to-left layouts, where the end edge is on the left. In a left-to-right layout next
     * moves +92 dp and prev moves −52 dp.
     */
    fun hideNavButtons() {
        isAnimating = true
        btnNext.animate().translationX(
            if (context.isRtl()) -nextSlideOffset
            else nextSlideOffset
        ).withEndAction {
            isAnimating = false
        }
        btnPrev.animate().translationX(
            if (context.isRtl()) prevSlideOffset
            else -prevSlideOffset
        ).withEndAction {
            isAnimating = false
        }
    }

    /**
     * Translation 0 is the state onSingleTapConfirmed treats as "shown".
     */
    fun showNavButtons() {
        isAnimating = true
        btnNext.animate().translationX(0f).withEndAction {
            isAnimating = false
        }
        btnPrev.animate().translationX(0f).withEndAction {
            isAnimating = false
        }
    }

    inner class PageChangeListener : ViewPager3.PageChangeListener() {
        override fun onPageScrolled(position: Int, positionOffsetPixels: Int, positionOffset: Float) {
        }

        /**
         * The pending hideRunnable is removed before it is reposted, so only one delayed hide is
         * queued, and it fires 4000 ms after the latest page change.
         */
        override fun onPageSelected(position: Int) {
            pager.removeCallbacks(hideRunnable)
            pager.postDelayed(hideRunnable, 4000)
            pageIndicator.setPosition(position)
            imageBook?.let {
                // Text is loaded only when hasText is 1 and the page's path is not blank. A failed
                // file read yields null, which clears the panel, and so does every other case.
                if (it.hasText == 1) {
                    it.pages[position].text
                        ?.takeIf { path -> path.isNotBlank() }
                        ?.let { path ->
                            val text = runCatching { File(path).readText() }.getOrNull()
                            // Markdown goes through the lazy renderer, while plain text is set
                            // directly.
                            if (it.isMarkdown != 0) {
                                if (text != null) {
                                    markdownRenderer.value.render(txtContent, text)
                                } else {
                                    txtContent.text = null
                                }
                            } else {
                                txtContent.text = text
                            }
                        } ?: run {
                        txtContent.text = null
                    }
                } else {
                    txtContent.text = null
                }
            }
            Logger.e("pager position: $position and player index: ${VideoPlayer.get(context).currentIndex()}")
            val player = VideoPlayer.get(context)
            // Seeks only when the player is on a different item: selecting page 3 while the player
            // is at index 2 calls seekTo(0, 3), but if it is already at 3 playback continues.
            if (hasAudio && player.currentIndex() != position) {
                player.seekTo(0L, position)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }


    /**
     * Forwards each event to the detector and reports its result as consumed; a null event is
     * never consumed.
     */
    @SuppressLint("ClickableViewAccessibility")
    class GestureTouchListener(private val gestureDetector: GestureDetector) :
        View.OnTouchListener {
        override fun onTouch(view: View, event: MotionEvent?): Boolean {
            if(event == null) return false
            return gestureDetector.onTouchEvent(event)
        }
    }


    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

        /**
         * A third of the screen width in pixels, taken when the listener is created; a 2400 px
         * screen gives 800.
         */
        private val thirdWidth = (context.resources.displayMetrics.widthPixels / 3f).toInt()

        /**
         * Returning true on down lets the detector go on receiving the rest of the gesture.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        /**
         * Returns false in every case, so flings are never consumed here and stay with the pager.
         */
        override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            try {
                val diffY = e2.y - e1.y
                val diffX = e2.x - e1.x
                if ((abs(diffX) > abs(diffY)) &&
                    (abs(diffX) > 100)
                ) {
                    abs(velocityX)
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }

            return false
        }

        /**
         * distanceX and distanceY are the movement since the previous scroll callback. A move is
         * consumed only when it is mostly vertical, with distanceY over 100 and distanceX at most
         * 100, and it began in the left or middle third. With 800 as a third, a start x of 1000
         * gives true and a start x of 2000 gives false.
         */
        override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (distanceY > 100 && distanceX <= 100) {
                return when {
                    e1.rawX < thirdWidth -> {
                        true
                    }
                    e1.rawX < thirdWidth * 2 -> {
                        true
                    }
                    else -> {
                        false
                    }
                }
            }
            return false
        }

        /**
         * Always consumes the tap. Without audio, the buttons move only when btnNext is visible,
         * and its translation decides the direction: 0 means shown, so they hide.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            if (hasAudio) {
                if (playerControll.isVisible) {
                    playerControll.hide()
                } else {
                    playerControll.show()
                }
            } else {
                if (isAnimating) return true
                if (btnNext.isVisible) {
                    if (btnNext.translationX == 0f) {
                        hideNavButtons()
                    } else {
                        showNavButtons()
                    }
                }
            }
            return true
        }


    }

    /**
     * Order matters here: pagerAdapter exists before the pager uses it, and textScroller is
     * assigned before chkText reads its visibility. The same touchListener goes both to the
     * adapter and to the pager's recyclerView.
     */
    init {
        val touchListener = GestureTouchListener(GestureDetector(GestureListener()))
        val spaceSmall = activity.dip(8)
        val spaceMedium = activity.dip(16)
        val spaceLarge = activity.dip(32)
        val displayMetrics = activity.resources.displayMetrics
        // The panel width is the screen width divided by 2.5, minus 32 dp: 2400 px at density 2
        // gives 960 − 64 = 896 px.
        val textWidth = displayMetrics.widthPixels / 2.5f - spaceLarge
        root = activity.frameLayout {
            backgroundColorResource = R.color.background
            //Center:
            pagerAdapter = ImagePagerAdapter(0, pages, readerHost, touchListener)
            // RecyclerView allows setHasStableIds only before an observer registers, so it must
            // come before setAdapter.
            pagerAdapter.setHasStableIds(true)
            pager = ankoView({ ViewPager3(it) }, theme = 0) {
                setAdapter(pagerAdapter)
                addOnPageChangeListener(PageChangeListener())
                recyclerView.setOnTouchListener(touchListener)
            }.lparams(matchParent, matchParent)

            //BottomController
            progressControl = include<PlayerControlView>(R.layout.player_video_progress_controller_view) {
                visibility = View.GONE
                // Hides the scrubber handle so the bar only displays progress.
                findViewById<DefaultTimeBar>(R.id.exo_progress)?.hideScrubber(true)
            }.lparams(matchParent, spaceSmall) {
                gravity = Gravity.BOTTOM
            }

            //Page text
            textScroller = frameLayout {
                // Starts hidden; only the checkbox's listener shows or hides it.
                visibility = View.GONE
                view {
                    background = createBackground(BackgroundDrawable(this))
                    // A translucent backdrop behind the scrolling text.
                    alpha = 0.88f
                }.lparams(matchParent, matchParent)
                ankoView({ ObservableScrollView(it) }, theme = 0) {
                    isFillViewport = true
                    txtContent = textView {
                        setPadding(spaceSmall, spaceSmall, spaceSmall, spaceSmall)
                    }.apply {
                        layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
                    }
                }.lparams(matchParent, matchParent) {
                    topMargin = spaceLarge
                    leftMargin = spaceMedium
                    rightMargin = spaceMedium
                    bottomMargin = spaceMedium
                }
            }.lparams(textWidth.toInt(), matchParent) {
                topMargin = spaceMedium
                bottomMargin = spaceSmall
                leftMargin = spaceSmall
                rightMargin = spaceSmall
            }

            //Navigations
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                // Steps back one page on click and starts hidden; after that its state is driven
                // by the binders registered on pageIndicator and pageCounter.
                btnPrev = include<View>(R.layout.btn_imagebook_prev) {
                    onViewClick {
                        pager.currentItem = pager.currentItem - 1
                    }
                    visibility = View.GONE
                    pageIndicator.addListener(PrevPageBinder(this))
                    pageCounter.addListener(PrevPageUnbinder(this))
                }
                frameLayout {
                    // Tints the play and pause icons with iconTint, and passes this UI to a
                    // visibility listener on the control.
                    playerControll = include<PlayerControlView>(R.layout.player_video_controller_view_imagebook) {
                        findViewById<AppCompatImageView>(R.id.exo_play)?.apply {
                            supportImageTintList = ColorStateList.valueOf(iconTint)
                        }
                        findViewById<AppCompatImageView>(R.id.exo_pause)?.apply {
                            supportImageTintList = ColorStateList.valueOf(iconTint)
                        }
                        visibility = View.GONE
                        addVisibilityListener(PlayerVisibilityListener(this@ActivityReaderImageBookLandscapeUI))
                    }.lparams(wrapContent, wrapContent) {
                        gravity = Gravity.CENTER
                    }
                }.lparams(width = 0, height = wrapContent, weight = 1f)
                // Steps forward one page on click; NextPageBinder also receives this UI.
                btnNext = include<View>(R.layout.btn_imagebook_next) {
                    onViewClick {
                        pager.currentItem = pager.currentItem + 1
                    }
                    visibility = View.GONE
                    pageIndicator.addListener(NextPageBinder(this, this@ActivityReaderImageBookLandscapeUI))
                    pageCounter.addListener(NextPageUnbinder(this))
                }

            }.lparams(matchParent, dip(170)) {
                gravity = Gravity.CENTER
            }

            //Top bar
            frameLayout {
                view {
                    backgroundResource = R.drawable.bg_shadow_bottom
                }.lparams(matchParent, matchParent)
                linearLayout {
                    horizontalPadding = spaceMedium
                    // Pressing it calls the activity's back handling.
                    ankoView({ AppCompatImageView(it, null, R.style.ButtonTheme_Gray) }, theme = R.style.ButtonTheme_Gray) {
                        setPadding(spaceSmall, spaceSmall, spaceSmall, spaceSmall)
                        imageResource = R.drawable.ic_vector_back
                        setOnClickListener { activity.onBackPressed() }
                    }
                    space().lparams(width = 0, height = 1, weight = 1f)
                    //CheckBox
                    lytChkText = linearLayout {
                        background = createBackground(ChkBackgroundDrawable(this))
                        gravity = Gravity.CENTER_VERTICAL
                        horizontalPadding = spaceMedium
                        verticalPadding = spaceSmall
                        // This starting visibility is replaced by bindImageBook on each bind,
                        // which shows the toggle only for showText 1.
                        visibility = if(imageBook?.showText == 1) View.VISIBLE else View.GONE
                        // A tap anywhere on the row flips the checkbox, whose listener then shows
                        // or hides textScroller.
                        onLayoutClick {
                            chkText.isChecked = !chkText.isChecked
                        }
                        ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                            imageResource = R.drawable.ic_vector_text
                            visibility = View.GONE
                        }.lparams(wrapContent, wrapContent)

                        textView {
                            textResource = R.string.content_display_text
                            textSize = 16f
                            fontPadding()
                            includeFontPadding = false
                            colorRes = R.color.text_state_color_primary
                            horizontalPadding = spaceSmall
                        }.lparams(wrapContent, wrapContent)

                        chkText = checkBox {
                            // Starts in the same state as the panel, which was created GONE, so
                            // the checkbox starts unchecked.
                            isChecked = textScroller.isVisible
                            setOnCheckedChangeListener { _, isChecked ->
                                textScroller.isVisible = isChecked
                            }
                        }
                    }.lparams(wrapContent, wrapContent)
                }.lparams(matchParent, wrapContent) {
                    gravity = Gravity.CENTER_VERTICAL
                    topMargin = dip(6)
                }
            }.lparams(matchParent, dip(80))
        }.apply {
            layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
        }
    }

    /**
     * Created from this UI after init finishes; onPageSelected removes and reposts it on every
     * page change.
     */
    val hideRunnable = HideRunnable(this)
}
