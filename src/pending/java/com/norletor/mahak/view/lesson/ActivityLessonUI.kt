/*
 * Builds the lesson screen's whole view tree in code with the Anko DSL and hands it out through
 * obj(). A root frame stacks four layers. At the bottom is a scrolling column with the title,
 * subtitle, a rounded cover with a video player over it, an expandable description,
 * pending-actions text, an info area and a horizontal related-content list. Above it sit a
 * toolbar, a bottom chat-action bar and a centered progress bar. Scroll offsets go to the toolbar,
 * and the share, report and contribute actions pass the current lesson to the
 * LessonActionListener. Callers fill the public views, contents and pendingActions after
 * construction.
 */
package com.norletor.mahak.view.lesson

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import backgrounds.itemBackground

import layout.ViewFactory

import callbacks.LessonActionListener

import com.norletor.mahak.R
import com.norletor.mahak.model.Content
import com.norletor.mahak.model.Lesson
import com.norletor.mahak.view.content.ActivityContent
import com.norletor.mahak.view.content.ContentAdapter
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView

import drawable.roundDrawable

import layoutext.spacer

import ir.afraapps.gviews.progressbar.MaterialProgressBar

import n9.g1_2

import observable.ObservableStringProperty

import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView

import player.VideoPlayer

import rendering.TextRenderer

import widget.RoundedFrameLayout

import dimens.dp
import dimens.dpFloat

import views.addView
import extensions.onClick
import views.onViewClick

import scroll.ObservableScrollView
import widgets.materialProgressBar

class ActivityLessonUI(
    context: Context,
    private val videoPlayer: VideoPlayer,
    private val callback: LessonActionListener
) : ViewFactory(context) {

    /**
     * Created on first use, which is the first value rendered by the pending-actions text view.
     */
    private val themeHolder by lazy { TextRenderer.create(context) }

    /**
     * Read when share, report or contribute fires, not when the views are built; while it is null
     * those actions return without calling the callback.
     */
    var lesson: Lesson? = null

    private val rootView: FrameLayout
    lateinit var progressBar: MaterialProgressBar

    /**
     * Handed to contentAdapter at construction as the data behind the related-content row.
     */
    val contents = arrayListOf<Content>()


    /**
     * Each new value is rendered into the pending-actions text view; a null or empty value hides
     * that view.
     */
    val pendingActions = ObservableStringProperty()

    /**
     * A click opens ActivityContent with the item's id and pic; the cast means every item reported
     * here must be a Content or the click throws ClassCastException.
     */
    var contentAdapter = ContentAdapter(contents) { view, anyContent ->
        val content = anyContent as Content

        ActivityContent.start(context, content.id, content.pic)
    }

    lateinit var infoLayout: LinearLayout
    lateinit var relatedSection: LinearLayout

    lateinit var chatContributeView: TextView

    lateinit var chatBlockedView: TextView

    lateinit var coverImage: ImageView
    lateinit var moreButton: TextView

    lateinit var toolbar: ToolbarLessonUI

    lateinit var titleView: TextView
    lateinit var subtitleView: TextView
    lateinit var txtDesc: TextView

    lateinit var playerView: PlayerView

    init {

        // Card width is the screen width minus 32dp. For example, 1080px at density 3 gives 1080 -
        // 96 = 984px, and the cover and player both use it.
        val screenWidth: Int = context.resources.displayMetrics.widthPixels - context.dp(32)
        val spacingSmall = context.dp(8)
        val spacingNormal = context.dp(16)
        val spacingBig = context.dp(24)
        val spacing = context.dp(32)

        rootView = context.frameLayout {

            backgroundColorResource = R.color.background

            ankoView({ ObservableScrollView(it) }, theme = 0) {

                isFillViewport = true
                // toolbar is lateinit and only assigned further down in this init block, so this
                // lambda must not run before that assignment.
                setScrollViewCallbacks { scrollY -> toolbar.onContentScrolled(scrollY) }

                verticalLayout {

                    // Leaves 56dp empty at the top, where the toolbar is drawn over the scroll
                    // view.
                    spacer().lparams(matchParent, this.context.dp(56))

                    titleView = textView {
                        textAppearance = R.style.TextViewAppearance_Toolbar
                        // Reads colorPrimary from the current theme; getColor falls back to 0,
                        // fully transparent, when the attribute is unset, and recycle releases the
                        // TypedArray.
                        val arr = this.context.obtainStyledAttributes(intArrayOf(R.attr.colorPrimary))
                        val color = arr.getColor(0, 0)
                        arr.recycle()
                        setTextColor(color)
                        horizontalPadding = spacingNormal
                    }.lparams(width = wrapContent, height = wrapContent)

                    subtitleView = textView {
                        textSize = 12f
                        textColorResource = R.color.text_6_color
                        horizontalPadding = spacingNormal
                    }.lparams(width = wrapContent, height = wrapContent)

                    // Sized by its lparams below: screenWidth wide and 0.562 of that high, close
                    // to 16:9. For example, 984px wide gives (984 * 0.562).toInt() = 553px high.
                    ankoView({ RoundedFrameLayout(it) }, theme = 0) {

                        borderSize = 0f
                        radius = this.context.dpFloat(10f)

                        // Sits under the player in the same frame, so it is what shows while the
                        // player is GONE.
                        coverImage = imageView {
                            scaleType = ImageView.ScaleType.CENTER_CROP
                        }.lparams(screenWidth, matchParent)

                        // Starts GONE and becomes visible through PlayerStateListener. attach is
                        // posted so it runs on a later main-thread message, after this view has
                        // been added to the card.
                        playerView = include<PlayerView>(R.layout.player_video_simple) {

                            this.setControllerAutoShow(true)
                            this.showController()

                            this.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL

                            this.visibility = View.GONE

                            this.post { videoPlayer.attach(this) }

                            videoPlayer.addPlayerListener(PlayerStateListener(this))

                        }

                    }.lparams(screenWidth, (screenWidth * 0.562f).toInt()) {
                        gravity = Gravity.CENTER_HORIZONTAL
                        bottomMargin = spacing
                    }

                    txtDesc = textView {
                        // Collapsed to five lines with a trailing ellipsis until moreButton
                        // expands it.
                        maxLines = 5
                        ellipsize = TextUtils.TruncateAt.END
                        horizontalPadding = spacingNormal
                    }

                    // More
                    moreButton = textView {
                        backgroundResource = R.drawable.bg_item_round_selector
                        textResource = R.string.more
                        textColorResource = R.color.blueGray4
                        textSize = 18f
                        padding = spacingSmall
                        visibility = View.GONE
                        onClick {
                            // One-way expansion from 5 to 200 lines: nothing here sets the limit
                            // back, and the button hides itself so it cannot be pressed again.
                            txtDesc.maxLines = 200
                            visibility = View.GONE
                        }
                    }.lparams(width = wrapContent, height = wrapContent) {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }

                    // Pending actions
                    textView {
                        verticalPadding = spacingSmall
                        horizontalPadding = spacingNormal
                        visibility = View.GONE

                        // Runs for every new value, so the view stays GONE until a non-empty
                        // string arrives and hides again when the value is cleared.
                        pendingActions.observe { _, actions ->
                            TextRenderer.render(this, themeHolder, actions)
                            this.visibility =
                                if (actions.isNullOrEmpty()) View.GONE else View.VISIBLE
                        }
                    }.lparams(width = matchParent, height = wrapContent) {
                        topMargin = spacingSmall
                    }

                    infoLayout = verticalLayout {
                    }.lparams(width = matchParent, height = wrapContent)

                    // Starts GONE and nothing in this class makes it visible, so whoever fills
                    // contents must also show the section.
                    relatedSection = verticalLayout {

                        visibility = View.GONE

                        textView {
                            textAppearance = R.style.TextViewAppearance_Toolbar
                            verticalPadding = spacingSmall
                            horizontalPadding = spacingNormal
                            val arr = this.context.obtainStyledAttributes(intArrayOf(R.attr.colorPrimary))
                            val color = arr.getColor(0, 0)
                            arr.recycle()
                            setTextColor(color)
                            textResource = R.string.content_related_title
                        }.lparams(width = wrapContent, height = wrapContent)

                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager =
                                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                            itemAnimator = DefaultItemAnimator()
                            adapter = contentAdapter
                            horizontalPadding = spacingSmall
                            // With clipToPadding off, items scroll through the 8dp side padding
                            // instead of being cut at it.
                            clipToPadding = false
                        }.lparams(width = matchParent, height = wrapContent)

                    }.lparams(width = matchParent, height = wrapContent) {
                        bottomMargin = spacing
                    }

                    // Reserves 72dp at the end of the column, under the area covered by the bottom
                    // chat-action bar.
                    spacer().lparams(matchParent, this.context.dp(72))

                }.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)

            }.lparams(width = matchParent, height = matchParent)


            // Toolbar Content
            toolbar = ToolbarLessonUI(context, {

                // The first lambda is the share action and the trailing one is report; each
                // captures the current lesson into a local so a null lesson ends the click early.
                val lesson = lesson ?: return@ToolbarLessonUI

                callback.onShareLesson(lesson)

            }) {

                val lesson = lesson ?: return@ToolbarLessonUI

                callback.onReportLesson(lesson)
            }
            // Added after the scroll view, so it draws on top of the content it reacts to.
            addView(toolbar)

            // Chat Actions View
            frameLayout {

                background = roundDrawable {
                    gradientColor = themeColor
                    corner = this@frameLayout.context.dpFloat(30f)
                    // Only the top-left corner gets a 10dp radius; top-right and bottom-left are
                    // square.
                    radiusTopLeft = this@frameLayout.context.dpFloat(10f)
                    radiusTopRight = 0f
                    radiusBottomLeft = 0f
                }

                horizontalPadding = spacingBig

                // Starts GONE like chatBlockedView and shares its centered spot, so showing both
                // would overlap them; a click forwards lesson to onContributeLesson only when it
                // is non-null.
                chatContributeView = textView {

                    background = itemBackground {
                        corner = this@textView.context.dpFloat(40f)
                    }
                    textAppearance = R.style.TextViewAppearance_Bold
                    textColor = Color.WHITE
                    horizontalPadding = spacingBig
                    verticalPadding = spacingSmall
                    includeFontPadding = false
                    textSize = 18F
                    textResource = R.string.lesson_chat_contribute_title
                    visibility = View.GONE
                    onViewClick {
                        lesson?.let { callback.onContributeLesson(it) }
                    }
                }.lparams {
                    gravity = Gravity.CENTER
                }

                chatBlockedView = textView {
                    textColor = Color.WHITE
                    horizontalPadding = spacingSmall
                    textSize = 18F
                    textResource = R.string.lesson_chat_blocked_title
                    visibility = View.GONE
                }.lparams {
                    gravity = Gravity.CENTER
                }

            }.lparams(matchParent, this.context.dp(91)) {
                // Negative margins push the 91dp bar 10dp past the left, right and bottom edges of
                // the root. The root clips its children, so 81dp of the bar's height stays on
                // screen.
                rightMargin = -this@frameLayout.context.dp(10)
                leftMargin = rightMargin
                bottomMargin = -this@frameLayout.context.dp(10)

                gravity = Gravity.BOTTOM
            }

            // Progressbar
            progressBar = materialProgressBar {

                // Last child of the root, so when shown it draws above every other layer, toolbar
                // and chat bar included.
                visibility = View.GONE

            }.lparams {
                gravity = Gravity.CENTER
            }

        }.apply {
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        }

    }

    /**
     * Returns the frame built once in init; every call gets the same instance.
     */
    override fun obj(): View {
        return rootView
    }

    /**
     * Shows the player view for every playback state except 1 and hides it for 1. It keeps the
     * view only as a View because nothing but its visibility is changed.
     */
    class PlayerStateListener(playerView: PlayerView) : g1_2.c_2 {

        val view: View = playerView

        override fun Y(playbackState: Int) {
            // hidden while the player is idle (state 1)
            view.visibility = if (playbackState != 1) View.VISIBLE else View.GONE
        }
    }
}
