/*
 * Builds the whole competition screen in code and keeps references to its views so that other code
 * can fill and show them. The init block creates a FrameLayout. Its first child is a scrolling
 * column with the title, cover image or video, description, rich text, countdown, winners, awards
 * and a horizontal list of sources. The toolbar, a bottom action bar and a centred progress bar
 * are added after it, so they draw on top of the column. Most sections start GONE and are shown by
 * outside code; the rich text view and the player view make themselves visible. User actions go
 * out through CompetitionCallback and through the content adapter's item click.
 */
package com.norletor.mahak.view.competition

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

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.doOnAttach
import androidx.core.view.doOnDetach
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import callbacks.CompetitionCallback

import click.OnItemClickListener
import extensions.onClick
import click.onSafeClick

import com.norletor.mahak.R
import com.norletor.mahak.model.Competition
import com.norletor.mahak.model.Content
import com.norletor.mahak.view.content.ActivityContent
import com.norletor.mahak.view.content.ContentAdapter
import com.norletor.mahak.view.general.ToolbarSimpleUI
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView

import dimens.dp

import drawable.roundDrawable

import ir.afraapps.gviews.progressbar.MaterialProgressBar

import lifecycle.LifecycleHelper

import observable.ObservableStringProperty

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.space
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

import player.AppPlayer

import richtext.RichText

import widget.RoundedFrameLayout
import widget.RoundedImageView

import scroll.ScrollCallbacks

import task.ViewRunnable

import ui.BaseUI
import ui.setTextColorStateRes

import widget.DeadlineLayout
import scroll.ObservableScrollView
import widget.ProgressBarFactory

/**
 * All lateinit view fields are assigned inside init, so they can be read as soon as the
 * constructor returns.
 */
class ActivityCompetitionUI(
    context: Context,
    val callback: CompetitionCallback
) : BaseUI(context) {

    /**
     * The rich text view in the column observes this property and re-renders on each value it
     * receives.
     */
    val dataCallbacks = ObservableStringProperty()
    /**
     * Built on first use, which happens the first time the rich text observer below runs.
     */
    val imageLoader by lazy { RichText.createLoader(context) }
    /**
     * The adapter below is given this same list, so changes to it only appear after the adapter is
     * told about them.
     */
    val contents = arrayListOf<Content>()
    val lifecycleHelper = LifecycleHelper()
    /**
     * Screen width minus 32dp of side space, used as the width of the cover, countdown and winners
     * image; for example a 1080px screen where dp(32) gives 96 yields 984.
     */
    val contentWidth = context.resources.displayMetrics.widthPixels - context.dp(32)
    /**
     * With a contentWidth of 984, 984 × 0.333 = 327.67, which toInt truncates to 327.
     */
    val imageHeight = (contentWidth * 0.333f).toInt()
    /**
     * Lazy, but the player view setup in init reads it, so it is obtained while the constructor
     * runs.
     */
    val playerComponent by lazy { AppPlayer.get(context) }
    /**
     * Clicking a source item opens ActivityContent with that item's id and picture.
     */
    var adapter = ContentAdapter(
        contents,
        object : OnItemClickListener<Content> {
            override fun onItemClick(view: View, item: Content) {
                ActivityContent.start(context, item.id, item.pic)
            }
        }
    )

    /**
     * Holds the FrameLayout built in init; it is assigned once, at the end of init.
     */
    val rootLayout: FrameLayout

    lateinit var toolbar: ToolbarSimpleUI

    lateinit var titleView: TextView
    lateinit var subtitleView: TextView
    lateinit var coverImage: ImageView
    lateinit var playerView: PlayerView
    lateinit var coverFrame: RoundedFrameLayout
    lateinit var txtDesc: TextView
    lateinit var moreButton: TextView
    /**
     * The day, hour, minute and second views are the large number views created by the countdown
     * loop, in that order.
     */
    lateinit var dayView: TextView
    lateinit var hourView: TextView
    lateinit var minuteView: TextView
    lateinit var secondView: TextView
    /**
     * Shown inside the deadline box, as opposed to deadlinePassedLabel, which lives in the bottom
     * bar.
     */
    lateinit var deadlinePassedView: TextView
    lateinit var countdownLayout: LinearLayout

    lateinit var deadlineSection: LinearLayout
    lateinit var winnersImage: ImageView
    lateinit var winnersSection: LinearLayout
    lateinit var awardsContainer: ViewGroup
    lateinit var awardSection: LinearLayout
    lateinit var sourcesSection: LinearLayout

    lateinit var startButtonContainer: LinearLayout

    lateinit var deadlinePassedLabel: TextView

    lateinit var commentLabel: TextView
    lateinit var commentButton: LinearLayout

    lateinit var progressBar: MaterialProgressBar

    /**
     * Returns the FrameLayout assigned at the end of init.
     */
    override fun root(): View = rootLayout

    /**
     * Null until set from outside; the winners image click reads it at click time, so it uses
     * whatever value is current then.
     */
    var competition: Competition? = null

    init {
        // Child order sets drawing order: the scroll view first, then the toolbar, the bottom bar
        // and the progress bar above it.
        val root = context.frameLayout {
            backgroundColorResource = R.color.background
            // The detach hook is registered only after attach because doOnDetach runs its action
            // at once on a view that is not attached, which would release the helper during
            // construction.
            doOnAttach { doOnDetach { lifecycleHelper.release() } }
            ankoView({ ObservableScrollView(it) }, 0) {
                // Stretches the column to at least the viewport height, so short content still
                // fills the screen.
                isFillViewport = true
                setScrollViewCallbacks(
                    ScrollCallbacks(this@ActivityCompetitionUI, 1)
                )
                verticalLayout {
                    // Leaves empty room at the top so the title starts below the toolbar that is
                    // overlaid later.
                    space().lparams(matchParent, context.dp(56))
                    titleView = textView {
                        textAppearance = R.style.TextViewAppearance_Toolbar
                        // Reads colorPrimary from the theme; getColor falls back to 0, which is
                        // transparent, if the theme lacks it. The array is recycled right after
                        // the read.
                        val array = this.context.obtainStyledAttributes(
                            intArrayOf(R.attr.colorPrimary)
                        )
                        val color = array.getColor(0, 0)
                        array.recycle()
                        setTextColor(color)
                        horizontalPadding = context.dp(16)
                    }.lparams(wrapContent, wrapContent)
                    subtitleView = textView {
                        textSize = 12f
                        textColorResource = R.color.text_6_color
                        horizontalPadding = context.dp(16)
                    }.lparams(wrapContent, wrapContent)
                    // Its height is contentWidth × 0.562, for example 984 × 0.562 = 553.008,
                    // truncated to 553. The frame and both children start GONE, so showing a cover
                    // means making the frame visible as well as the image or player.
                    coverFrame = ankoView({ RoundedFrameLayout(it) }, 0) {
                        setBorderSize(0f)
                        setRadius(context.dp(10f))
                        visibility = View.GONE
                        coverImage = imageView {
                            scaleType = ImageView.ScaleType.CENTER_CROP
                            visibility = View.GONE
                        }.lparams(contentWidth, matchParent)
                        // Inflates the player layout into the frame in place of a built view; the
                        // controller is shown at once and shows itself again automatically.
                        playerView = include<PlayerView>(R.layout.player_video_simple) {
                            controllerAutoShow = true
                            showController()
                            // Fills the frame in both directions without keeping the video's
                            // aspect ratio, so the picture may be stretched.
                            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
                            visibility = View.GONE
                            // The listener makes this view visible once the player reports the
                            // states checked in PlayerEventListener.
                            playerComponent.addListener(
                                PlayerEventListener(this)
                            )
                            // View.post queues the runnable on the UI thread; if the view is not
                            // yet attached, it runs after attachment.
                            post(
                                ViewRunnable(this, 10, this@ActivityCompetitionUI)
                            )
                        }
                    }.lparams(contentWidth,
                            (contentWidth * 0.562f).toInt()) {
                        gravity = Gravity.CENTER_HORIZONTAL
                        bottomMargin = context.dp(32)
                    }
                    // Kept to five lines with an ellipsis until the more button expands it.
                    txtDesc = textView {
                        maxLines = 5
                        ellipsize = TextUtils.TruncateAt.END
                        horizontalPadding = context.dp(16)
                    }
                    moreButton = textView {
                        setBackgroundResource(R.drawable.bg_item_round_selector)
                        setText(R.string.more)
                        textColorResource = R.color.blueGray4
                        textSize = 18f
                        setPadding(
                            context.dp(8), context.dp(8),
                            context.dp(8), context.dp(8)
                        )
                        visibility = View.GONE
                        // Expanding is one-way: raising the limit to 200 lines and hiding the
                        // button leaves no control to collapse the text again.
                        onClick {
                            txtDesc.maxLines = 200
                            visibility = View.GONE
                        }
                    }.lparams(wrapContent, wrapContent) {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                    textView {
                        verticalPadding = context.dp(8)
                        horizontalPadding = context.dp(16)
                        visibility = View.GONE
                        // The view is visible only while the text is non-null and non-empty; a
                        // null or empty value hides it again.
                        dataCallbacks.observe { _, text ->
                            RichText.setText(this, imageLoader, text)
                            visibility = if (!text.isNullOrEmpty()) View.VISIBLE else View.GONE
                        }
                    }.lparams(matchParent, wrapContent) {
                        topMargin = context.dp(8)
                    }
                    deadlineSection = verticalLayout {
                        horizontalPadding = context.dp(16)
                        visibility = View.GONE
                        textView {
                            textAppearance = R.style.TextViewAppearance_Toolbar
                            verticalPadding = context.dp(8)
                            val array = this.context.obtainStyledAttributes(
                                intArrayOf(R.attr.colorPrimary)
                            )
                            val color = array.getColor(0, 0)
                            array.recycle()
                            setTextColor(color)
                            setText(R.string.campaign_deadline)
                        }.lparams(wrapContent, wrapContent)
                        // The box is at least contentWidth × 0.335 tall, for example 984 × 0.335 =
                        // 329.64, giving 329. Both of its children start GONE, so outside code
                        // picks which one shows.
                        ankoView({ DeadlineLayout(it) }, 0) {
                            background = roundDrawable {
                                colorRes(R.color.campaign_deadline_bg)
                                cornerRadius(context.dp(10f))
                            }
                            minHeight = (contentWidth * 0.335f).toInt()
                            countdownLayout = linearLayout {
                                // Forces left-to-right order, so days stay on the left and seconds
                                // on the right even in a right-to-left locale.
                                layoutDirection = View.LAYOUT_DIRECTION_LTR
                                visibility = View.GONE
                                setPadding(
                                    context.dp(16), context.dp(16),
                                    context.dp(16), context.dp(16)
                                )
                                // `1 until 5` runs i = 1, 2, 3, 4, giving four columns; each has a
                                // large number view and a unit label below it.
                                for (i in 1 until 5) {
                                    verticalLayout {
                                        gravity = Gravity.CENTER
                                        val textView = textView {
                                            textAppearance = R.style.TextViewAppearance_Title_Bold
                                            textSize = 46f
                                            isIncludeFontPadding = false
                                        }.lparams(wrapContent, wrapContent)
                                        // Saves each column's number view into its field by
                                        // position; the else branch is never reached for i in
                                        // 1..4.
                                        when (i) {
                                            1 -> {
                                                this@ActivityCompetitionUI.dayView =
                                                    textView
                                            }
                                            2 -> {
                                                this@ActivityCompetitionUI.hourView =
                                                    textView
                                            }
                                            3 -> {
                                                this@ActivityCompetitionUI.minuteView =
                                                    textView
                                            }
                                            4 -> {
                                                this@ActivityCompetitionUI.secondView =
                                                    textView
                                            }
                                            else -> {
                                            }
                                        }
                                        textView {
                                            textAppearance = R.style.TextViewAppearance_Title_Bold
                                            setTextColor(Color.WHITE)
                                            isIncludeFontPadding = false
                                            // Picks the unit label by the same position; i = 4
                                            // falls into else and gets the seconds label.
                                            setText(
                                                when (i) {
                                                    1 -> R.string.day
                                                    2 -> R.string.hour
                                                    3 -> R.string.minute
                                                    else -> R.string.second
                                                }
                                            )
                                        }.lparams(
                                            wrapContent,
                                            wrapContent
                                        ) {
                                            // The negative margin pulls the label 8dp up into the
                                            // number's space; font padding is already off on both
                                            // views.
                                            topMargin = -context.dp(8)
                                        }
                                    }.lparams(
                                        0,
                                        wrapContent
                                    ) {
                                        // With width 0 and equal weights, the four columns split
                                        // the row's width evenly.
                                        weight = 1f
                                    }
                                }
                            }.apply {
                                // Pinned to every edge of the parent
                                layoutParams = ConstraintLayout.LayoutParams(matchParent, matchParent).apply {
                                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                                    rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                                    leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                                }
                            }
                            deadlinePassedView = textView {
                                visibility = View.GONE
                                textAppearance = R.style.TextViewAppearance_Title_Bold
                                setText(R.string.campaign_deadline_passed)
                            }.apply {
                                // Width matches the parent, and the height wraps between top and
                                // bottom constraints, so the text sits centred vertically in the
                                // box.
                                layoutParams = ConstraintLayout.LayoutParams(matchParent, wrapContent).apply {
                                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                                    rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                                    leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                                }
                            }
                        }.lparams(matchParent, wrapContent)
                    }.lparams(matchParent, wrapContent) {
                        topMargin = context.dp(32)
                        bottomMargin = context.dp(32)
                    }
                    winnersSection = verticalLayout {
                        horizontalPadding = context.dp(16)
                        visibility = View.GONE
                        textView {
                            textAppearance = R.style.TextViewAppearance_Toolbar
                            verticalPadding = context.dp(8)
                            val array = this.context.obtainStyledAttributes(
                                intArrayOf(R.attr.colorPrimary)
                            )
                            val color = array.getColor(0, 0)
                            array.recycle()
                            setTextColor(color)
                            setText(R.string.campaign_winners)
                        }.lparams(wrapContent, wrapContent)
                        // The image height uses the full screen width, not contentWidth: 1080 ×
                        // 0.501 = 541.08, giving 541.
                        winnersImage = ankoView({ RoundedImageView(it) }, 0) {
                            setRadius(context.dp(10f))
                            scaleType = ImageView.ScaleType.CENTER_CROP
                            onClick {
                                // With no competition set, the click does nothing; a null title is
                                // passed as an empty string.
                                competition?.let { current ->
                                    callback.imageClicked(current.createdAt, current.title ?: "")
                                }
                            }
                        }.lparams(contentWidth,
                                (context.resources.displayMetrics.widthPixels * 0.501f).toInt())
                    }.lparams(matchParent, wrapContent) {
                        bottomMargin = context.dp(32)
                    }
                    awardSection = verticalLayout {
                        horizontalPadding = context.dp(16)
                        visibility = View.GONE
                        textView {
                            textAppearance = R.style.TextViewAppearance_Toolbar
                            verticalPadding = context.dp(8)
                            val array = this.context.obtainStyledAttributes(
                                intArrayOf(R.attr.colorPrimary)
                            )
                            val color = array.getColor(0, 0)
                            array.recycle()
                            setTextColor(color)
                            setText(R.string.campaign_award)
                        }.lparams(wrapContent, wrapContent)
                        // Starts with no children; award rows must be added into this container.
                        awardsContainer = verticalLayout { }.lparams(matchParent, wrapContent)
                    }.lparams(matchParent, wrapContent) {
                        bottomMargin = context.dp(32)
                    }
                    sourcesSection = verticalLayout {
                        visibility = View.GONE
                        textView {
                            textAppearance = R.style.TextViewAppearance_Toolbar
                            verticalPadding = context.dp(8)
                            horizontalPadding = context.dp(16)
                            val array = this.context.obtainStyledAttributes(
                                intArrayOf(R.attr.colorPrimary)
                            )
                            val color = array.getColor(0, 0)
                            array.recycle()
                            setTextColor(color)
                            setText(R.string.campaign_sources)
                        }.lparams(wrapContent, wrapContent)
                        // Lists the sources in one horizontally scrolling row.
                        ankoView({ RecyclerView(it, null) }, 0) {
                            layoutManager = LinearLayoutManager(
                                context,
                                LinearLayoutManager.HORIZONTAL, false
                            )
                            itemAnimator = DefaultItemAnimator()
                            // The qualified name is needed because a plain `adapter` here would
                            // mean the RecyclerView's own property. The RecyclerView binds the
                            // instance held at build time and keeps it if the field is later
                            // reassigned.
                            adapter = this@ActivityCompetitionUI.adapter
                            horizontalPadding = context.dp(8)
                            // With 8dp of side padding, this lets items scroll through the padding
                            // instead of being cut off at it.
                            clipToPadding = false
                        }.lparams(matchParent, wrapContent)
                    }.lparams(matchParent, wrapContent) {
                        bottomMargin = context.dp(32)
                    }
                    // Trailing room so the last section can scroll clear of the bottom bar, which
                    // overlaps the end of the column.
                    space().lparams(matchParent, context.dp(72))
                }.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
            }.lparams(matchParent, matchParent)
            // Added over the scroll view at full width and wrap height, so content scrolls
            // underneath it.
            toolbar = ToolbarSimpleUI(context, null)
            addView(toolbar.layout, ViewGroup.LayoutParams(matchParent, wrapContent))
            linearLayout {
                // Starts from a 30dp radius on every corner, then sets the top right to 10dp and
                // both bottom corners to square.
                background = roundDrawable {
                    fillColor = this@ActivityCompetitionUI.themeColor
                    radius(context.dp(30f))
                    topRightRadius = context.dp(10f)
                    bottomRightRadius = 0f
                    bottomLeftRadius = 0f
                }
                horizontalPadding = context.dp(24)
                gravity = Gravity.CENTER_VERTICAL
                // Starts GONE. onSafeClick forwards presses to callback.startClicked().
                startButtonContainer = linearLayout {
                    background = roundDrawable {
                        radius(context.dp(40f))
                        fillColor = Color.WHITE
                    }
                    horizontalPadding = context.dp(16)
                    verticalPadding = context.dp(8)
                    gravity = Gravity.CENTER
                    visibility = View.GONE
                    onSafeClick { callback.startClicked() }
                    textView {
                        textAppearance = R.style.TextViewAppearance_Bold
                        textColor = this@ActivityCompetitionUI.themeColor
                        horizontalPadding = context.dp(8)
                        isIncludeFontPadding = false
                        setText(R.string.competition_start)
                        textSize = 18f
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = context.dp(8)
                    }
                }.lparams(wrapContent, wrapContent) {
                    horizontalMargin = context.dp(8)
                }
                // Starts GONE in the same row as the start button; outside code decides which of
                // the two is shown.
                deadlinePassedLabel = textView {
                    textColor = Color.WHITE
                    horizontalPadding = context.dp(8)
                    textSize = 18f
                    setText(R.string.campaign_deadline_passed)
                    visibility = View.GONE
                }.lparams(wrapContent, wrapContent) {
                    horizontalMargin = context.dp(8)
                }
                // Takes up all remaining width, pushing the comment button to the end of the row.
                space().lparams(0, context.dp(1)) {
                    weight = 1f
                }
                // Always visible, unlike the start button; clicks go to callback.commentClicked().
                commentButton = linearLayout {
                    background = roundDrawable {
                        radius(context.dp(40f))
                        fillColor = Color.WHITE
                    }
                    horizontalPadding = context.dp(16)
                    verticalPadding = context.dp(4)
                    gravity = Gravity.CENTER_VERTICAL
                    onSafeClick { callback.commentClicked() }
                    // Has no text set here; its colour comes from the same state list used to tint
                    // the icon below.
                    commentLabel = textView {
                        textAppearance = R.style.TextViewAppearance_Bold
                        setTextColorStateRes(R.color.button_action4_state_color)
                        horizontalPadding = context.dp(8)
                        textSize = 18f
                    }.lparams(wrapContent, wrapContent)
                    ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                        imageResource = R.drawable.ic_vector_comment
                        // Uses the same colour state list as the label, so the icon and text
                        // change colour together with the button's state.
                        setSupportImageTintList(
                            ResourcesCompat.getColorStateList(
                                resources,
                                R.color.button_action4_state_color,
                                null
                            )
                        )
                    }
                }.lparams(wrapContent, wrapContent) {
                    horizontalMargin = context.dp(8)
                }
            }.lparams(matchParent, context.dp(91)) {
                // The negative margins push the bar 10dp past the left, right and bottom edges.
                // Only 81 of its 91dp height are on screen, and its side edges sit off screen.
                leftMargin = -context.dp(10)
                rightMargin = -context.dp(10)
                bottomMargin = -context.dp(10)
                gravity = Gravity.BOTTOM
            }
            // Added last and centred, so it draws above all other content; it starts GONE.
            progressBar = ankoView(ProgressBarFactory(0f, true, 0f, false), 0) {
                visibility = View.GONE
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER
            }
        }
        // Layout params are set by hand because the frame is created straight from the context,
        // with no parent to supply them.
        root.layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        rootLayout = root
    }

    /**
     * Listens to the player, holding only the player view that it reveals.
     */
    class PlayerEventListener(
        playerView: PlayerView
    ) : n9.g1_2.c_2 {

        val view: View = playerView

        /**
         * Only sets the view to VISIBLE; every other state leaves its visibility unchanged, so
         * nothing here ever hides the player again.
         */
        override fun Y(playbackState: Int) {
            // 2 = buffering, 3 = ready
            when (playbackState) {
                2, 3 -> view.visibility = View.VISIBLE
                else -> {
                }
            }
        }
    }
}
