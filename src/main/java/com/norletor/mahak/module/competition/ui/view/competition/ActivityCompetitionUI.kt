/*
 * Builds, entirely in code, a scrollable detail screen for one Competition, then fills it in
 * whenever setCompetition receives a non-null value. The init block creates every view once and
 * keeps the ones it needs in lateinit fields; bindCompetition then sets text and switches whole
 * sections on or off from the model's fields. A RepeatingTimer refreshes a day/hour/minute/second
 * counter once a second until expireDate passes, then swaps in the "time over" views; the timer is
 * stopped on every rebind and when the root detaches. A shared player from PlayerHolder drives the
 * banner's PlayerView, and taps on the winner picture, answer button and comment pill go to the
 * ProgressListener.
 */
package com.norletor.mahak.module.competition.ui.view.competition

import android.annotation.SuppressLint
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
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.doOnAttach
import androidx.core.view.doOnDetach
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import attrs.Attrs
import base.BaseItemView
import uikit.setTextColorRes
import app.listener.ProgressListener
import org.jetbrains.anko.space
import coil3.asDrawable
import coil3.load
import coil3.request.crossfade
import com.norletor.mahak.core.ui.ToolbarSimpleUI
import com.norletor.mahak.module.competition.model.Competition
import com.norletor.mahak.module.competition.ui.view.source.AdapterSource
import drawable.roundDrawable
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import layouts.Layouts
import media.player.PlayerHolder
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent
import render.TextRenderer
import render.renderText
import res.Colors
import res.Drawables
import resources.Styles
import widget.RoundImageView
import widget.RoundedFrameLayout
import scroll.ObservableScrollView
import state.ObservableState
import app.config.ResourceIds
import textutil.countLines
import app.helper.RepeatingTimer
import app.action.AppNavigator
import app.action.AppUtils
import helper.ItemSourceCallback
import extensions.onClick
import extensions.onTap
import widget.ConstraintContainer
import java.util.ArrayList

/**
 * Lint checks for opt-in annotated APIs are silenced for the whole class, which covers the media3
 * PlayerView calls made below without a per-call opt-in.
 */
@SuppressLint("UnsafeOptInUsageError")
class ActivityCompetitionUI(context: Context, private val callback: ProgressListener) :
    BaseItemView(context) {

    /**
     * The last competition passed to setCompetition; setLoading reads it to decide on the spinner,
     * and the winner-picture tap reads it for the callback arguments.
     */
    private var competition: Competition? = null
    /**
     * Written by setLoading, but the spinner's visibility is computed from the argument and
     * competition, not from this field.
     */
    private var loading = false
    /**
     * Mirrors the answer button's enabled state: true here means btnAnswer is disabled.
     */
    private var answerPending = false

    /**
     * Holds the trimmed markdown of the bound competition; the markdown TextView observes it,
     * renders each new value and hides itself when the value is null or empty.
     */
    private val textState = ObservableState<String?>()

    /**
     * Lazy, so the renderer is only built the first time markdown text needs rendering.
     */
    private val htmlRenderer by lazy { TextRenderer(context) }

    /**
     * Backing list handed to sourceAdapter by reference, so bindCompetition refills it in place
     * and notifies the adapter instead of creating a new list.
     */
    private val sources = ArrayList<Competition.Source>()
    /**
     * One timer per screen; bindCompetition stops it before possibly starting it again, so two
     * countdowns never write to the same labels.
     */
    private val countdownTimer = RepeatingTimer()

    /**
     * Screen width minus 16dp of padding on each side, used as the width of the banner and winner
     * image; e.g. 1080px at density 3 gives 1080 - 96 = 984px.
     */
    private val contentWidth: Int = context.resources.displayMetrics.widthPixels - context.dip(32)
    /**
     * Height of each award thumbnail, a third of contentWidth; with 984px this is (984 *
     * 0.333).toInt() = 327px.
     */
    private val thumbHeight: Int = (contentWidth * .333F).toInt()

    /**
     * Shared player instance from PlayerHolder, fetched on first use; listeners and the PlayerView
     * binding are attached to it in init.
     */
    private val player by lazy { PlayerHolder.getInstance() }

    /**
     * Assigned in init before the view tree is built, because the sources RecyclerView inside that
     * tree uses it as its adapter.
     */
    private val sourceAdapter: AdapterSource

    /**
     * Every lateinit view field below is assigned while init builds the tree, so all are set once
     * the constructor returns and bindCompetition can use them freely.
     */
    private lateinit var txtTitle: TextView
    private lateinit var txtDate: TextView
    private lateinit var imgPic: ImageView
    private lateinit var videoView: PlayerView
    private lateinit var bannerLyt: ViewGroup
    private lateinit var txtDesc: TextView
    private lateinit var txtMore: TextView
    private lateinit var txtDeadLineSecond: TextView
    private lateinit var txtDeadLineMinut: TextView
    private lateinit var txtDeadLineHours: TextView
    private lateinit var txtDeadLineDay: TextView
    private lateinit var lytDeadlineCounter: ViewGroup
    private lateinit var txtExpire: TextView
    private lateinit var lytDeadline: ViewGroup
    private lateinit var imgWinnerPic: ImageView
    private lateinit var lytWinners: ViewGroup
    private lateinit var lytAwardPics: ViewGroup
    private lateinit var lytAward: ViewGroup
    private lateinit var lytSources: ViewGroup
    private lateinit var toolbarUI: ToolbarSimpleUI
    private lateinit var btnAnswer: ViewGroup
    private lateinit var txtExpire2: TextView
    private lateinit var txtCommentCount: TextView
    private lateinit var lytComment: ViewGroup
    private lateinit var progressBar: MaterialProgressBar

    /**
     * The FrameLayout built in init; it is the only view this item hands out through contentView.
     */
    private val rootView: View
    override fun contentView(): View = rootView

    /**
     * Order matters: sourceAdapter must exist before the tree is built, since the RecyclerView is
     * given it during construction.
     */
    init {
        // Spacing steps used throughout the tree: 4, 8, 16, 24 and 32dp.
        val sMargin = context.dip(4)
        val margin = context.dip(8)
        val mMargin = context.dip(16)
        val lMargin = context.dip(24)
        val xlMargin = context.dip(32)
        // Full screen width, used only for the winner image height, unlike contentWidth which
        // removes the side padding.
        val width = context.resources.displayMetrics.widthPixels
        sourceAdapter = AdapterSource(sources, ItemClickListener(context))
        // Children of this frame stack in the order added: scroll content first, then the toolbar,
        // the bottom action bar and the centered spinner drawn above it.
        rootView = context.frameLayout {
            backgroundColorResource = Colors.background
            // Stop the countdown when the screen is detached
            doOnAttach { doOnDetach { countdownTimer.stop() } }

            // The scroll view reports its scroll offset; the toolbar shadow appears as soon as the
            // offset is above zero, i.e. once the content has moved off the top.
            ankoView({ ObservableScrollView(it) }, theme = 0) {
                isFillViewport = true
                setScrollViewCallbacks { toolbarUI.setShadowVisible(it > 0) }

                verticalLayout {
                    // Leading 56dp gap so the title starts below the toolbar that is laid over the
                    // top of the same frame.
                    space().lparams(matchParent, dip(56))

                    txtTitle = ankoView({ AppCompatTextView(it) }, theme = 0) {
                        textAppearance = Styles.title
                        // Reads headerTextColor from the current theme; getColor falls back to 0
                        // (fully transparent) if the attribute is missing, and the typed array
                        // must be recycled after the read. The same pattern is repeated for each
                        // section header below.
                        val attributes = this.context.obtainStyledAttributes(intArrayOf(Attrs.headerTextColor))
                        val color = attributes.getColor(0, 0)
                        attributes.recycle()
                        setTextColor(color)
                        horizontalPadding = mMargin
                    }.lparams(wrapContent, wrapContent)

                    txtDate = ankoView({ AppCompatTextView(it) }, theme = 0) {
                        textSize = 12F
                        textColorResource = Colors.textSecondary
                        horizontalPadding = mMargin
                    }.lparams(wrapContent, wrapContent)

                    // Rounded container for the picture and video, hidden until bindCompetition
                    // finds a pic or video; its height is contentWidth * 0.562, e.g. 984 gives
                    // 552px.
                    bannerLyt = ankoView({ RoundedFrameLayout(it) }, theme = 0) {
                        setBorderSize(0F)
                        setRadius(dip(10F).toFloat())
                        visibility = View.GONE
                        // Starts hidden; bindCompetition shows it only when the competition has a
                        // non-empty pic.
                        imgPic = imageView {
                            scaleType = ImageView.ScaleType.CENTER_CROP
                            visibility = View.GONE
                        }.lparams(contentWidth, matchParent)
                        // Inflates Layouts.videoPlayer as a PlayerView, with the controller shown
                        // automatically and video stretched to fill the banner.
                        videoView = include<PlayerView>(Layouts.videoPlayer) {
                            setControllerAutoShow(true)
                            showController()
                            setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL)
                            visibility = View.GONE
                            // The listener is added to the shared player right away, while the
                            // view itself is only bound to that player inside the posted block.
                            val playerListener = PlayerListener(this)
                            this@ActivityCompetitionUI.player.addListener(playerListener)
                            // Posting on a view that is not yet attached holds the block until it
                            // attaches, so the PlayerView is bound to the player once it is on
                            // screen.
                            post {
                                player = this@ActivityCompetitionUI.player
                            }
                            // The shared player lets go of this screen when it is detached, so
                            // screens opened earlier are not kept alive by it.
                            doOnAttach {
                                // Because doOnDetach is registered from inside doOnAttach, the
                                // cleanup runs on the first detach that follows an attach.
                                doOnDetach {
                                    this@ActivityCompetitionUI.player.removeListener(playerListener)
                                    player = null
                                }
                            }
                        }
                    }.lparams(contentWidth, (contentWidth * .562F).toInt()) {
                        gravity = Gravity.CENTER_HORIZONTAL
                        bottomMargin = xlMargin
                    }

                    txtDesc = ankoView({ AppCompatTextView(it) }, theme = 0) {
                        // Description is clipped to 5 lines with an ellipsis; bindCompetition
                        // shows the "more" button when the text would need more than 5 lines.
                        maxLines = 5
                        ellipsize = TextUtils.TruncateAt.END
                        horizontalPadding = mMargin
                    }

                    // Tapping "more" raises the limit to 200 lines and hides the button; nothing
                    // collapses the text again.
                    txtMore = ankoView({ AppCompatTextView(it) }, theme = 0) {
                        backgroundResource = Drawables.moreBackground
                        textResource = ResourceIds.more
                        textColorResource = Colors.moreText
                        textSize = 18F
                        setPadding(margin, margin, margin, margin)
                        visibility = View.GONE
                        onClick {
                            txtDesc.maxLines = 200
                            visibility = View.GONE
                        }
                    }.lparams(wrapContent, wrapContent) {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }

                    // Markdown block, hidden until textState gets a non-empty value; each change
                    // is rendered through htmlRenderer and toggles visibility in the same
                    // callback.
                    ankoView({ AppCompatTextView(it) }, theme = 0) {
                        verticalPadding = margin
                        horizontalPadding = mMargin
                        visibility = View.GONE
                        textState.observe { _, value ->
                            renderText(htmlRenderer, value)
                            visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
                        }
                    }.lparams(matchParent, wrapContent) {
                        topMargin = margin
                    }

                    // Deadline section, shown by bindCompetition only when expireDate is greater
                    // than 0, and hidden again once results are out.
                    lytDeadline = verticalLayout {
                        horizontalPadding = mMargin
                        visibility = View.GONE

                        ankoView({ AppCompatTextView(it) }, theme = 0) {
                            textAppearance = Styles.title
                            verticalPadding = margin
                            val attributes = this.context.obtainStyledAttributes(intArrayOf(Attrs.headerTextColor))
                            val color = attributes.getColor(0, 0)
                            attributes.recycle()
                            setTextColor(color)
                            textResource = ResourceIds.deadline
                        }.lparams(wrapContent, wrapContent)

                        // Rounded box at least contentWidth * 0.335 high (e.g. 984 gives 329px);
                        // the counter row and the "time over" text are both centered in it, and
                        // bindCompetition makes only one of them visible at a time.
                        ankoView({ ConstraintContainer(it) }, theme = 0) {
                            background = roundDrawable {
                                colorRes = Colors.deadlineBackground
                                radius = dip(10F).toFloat()
                            }
                            setMinHeight((contentWidth * .335F).toInt())

                            lytDeadlineCounter = linearLayout {
                                // Forced left-to-right so the columns always read days, hours,
                                // minutes, seconds from left to right, even in a right-to-left
                                // locale.
                                layoutDirection = View.LAYOUT_DIRECTION_LTR
                                visibility = View.GONE
                                setPadding(mMargin, mMargin, mMargin, mMargin)
                                // i runs from 1 to 4, giving four equal-weight columns; i picks
                                // both the number field assigned below and the unit label.
                                for (i in 1 until 5) {
                                    verticalLayout {
                                        gravity = Gravity.CENTER
                                        ankoView({ AppCompatTextView(it) }, theme = 0) {
                                            textAppearance = Styles.counter
                                            textSize = 46F
                                            includeFontPadding = false
                                            // Stores each column's number view in its field, so
                                            // the timer can write to it by unit.
                                            when (i) {
                                                1 -> txtDeadLineDay = this
                                                2 -> txtDeadLineHours = this
                                                3 -> txtDeadLineMinut = this
                                                4 -> txtDeadLineSecond = this
                                            }
                                        }.lparams(wrapContent, wrapContent)

                                        ankoView({ AppCompatTextView(it) }, theme = 0) {
                                            textAppearance = Styles.counter
                                            textColor = Color.WHITE
                                            includeFontPadding = false
                                            textResource =
                                                when (i) {
                                                    1 -> ResourceIds.days
                                                    2 -> ResourceIds.hours
                                                    3 -> ResourceIds.minutes
                                                    else -> ResourceIds.seconds
                                                }
                                        }.lparams(wrapContent, wrapContent) {
                                            // A negative top margin pulls the unit label up tight
                                            // under the large number.
                                            topMargin = -margin
                                        }
                                    }.lparams(0, wrapContent, 1F)
                                }
                            }.apply {
                                // Pinned to all four parent edges, which centers the counter row
                                // inside the box.
                                layoutParams = ConstraintLayout.LayoutParams(matchParent, wrapContent).apply {
                                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                                    rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                                    leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                                }
                            }

                            // "Time over" text shown in the box in place of the counter once
                            // expireDate has passed.
                            txtExpire = ankoView({ AppCompatTextView(it) }, theme = 0) {
                                visibility = View.GONE
                                textAppearance = Styles.counter
                                textResource = ResourceIds.timeOver
                            }.apply {
                                layoutParams = ConstraintLayout.LayoutParams(wrapContent, wrapContent).apply {
                                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                                    rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                                    leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                                }
                            }
                        }.lparams(matchParent, wrapContent)
                    }.lparams(matchParent, wrapContent) {
                        topMargin = xlMargin
                        bottomMargin = xlMargin
                    }

                    // Winners section; bindCompetition shows it only after results are due and a
                    // winner picture exists.
                    lytWinners = verticalLayout {
                        horizontalPadding = mMargin
                        visibility = View.GONE

                        ankoView({ AppCompatTextView(it) }, theme = 0) {
                            textAppearance = Styles.title
                            verticalPadding = margin
                            val attributes = this.context.obtainStyledAttributes(intArrayOf(Attrs.headerTextColor))
                            val color = attributes.getColor(0, 0)
                            attributes.recycle()
                            setTextColor(color)
                            textResource = ResourceIds.winners
                        }.lparams(wrapContent, wrapContent)

                        // Height comes from the full screen width, (width * 0.501).toInt(); e.g.
                        // 1080 gives 541px, while the width is contentWidth.
                        imgWinnerPic = ankoView({ RoundImageView(it) }, theme = 0) {
                            setRadius(dip(10F).toFloat())
                            scaleType = ImageView.ScaleType.CENTER_CROP
                            // Passes the competition's title (or "" when it is null) and createdAt
                            // to onProgress; the tap does nothing before a competition is bound.
                            onClick {
                                val item = competition
                                if (item != null) {
                                    callback.onProgress(item.title ?: "", item.createdAt)
                                }
                            }
                        }.lparams(contentWidth, (width * .501F).toInt())
                    }.lparams(matchParent, wrapContent) {
                        bottomMargin = xlMargin
                    }

                    // Awards section; its header stays, while lytAwardPics is cleared and refilled
                    // with one thumbnail per image on each bind.
                    lytAward = verticalLayout {
                        horizontalPadding = mMargin
                        visibility = View.GONE

                        ankoView({ AppCompatTextView(it) }, theme = 0) {
                            textAppearance = Styles.title
                            verticalPadding = margin
                            val attributes = this.context.obtainStyledAttributes(intArrayOf(Attrs.headerTextColor))
                            val color = attributes.getColor(0, 0)
                            attributes.recycle()
                            setTextColor(color)
                            textResource = ResourceIds.awards
                        }.lparams(wrapContent, wrapContent)

                        lytAwardPics = verticalLayout {
                        }.lparams(matchParent, wrapContent)
                    }.lparams(matchParent, wrapContent) {
                        bottomMargin = xlMargin
                    }

                    // No side padding on this container, so the horizontal list can scroll to the
                    // screen edges; the header pads itself instead.
                    lytSources = verticalLayout {
                        visibility = View.GONE

                        ankoView({ AppCompatTextView(it) }, theme = 0) {
                            textAppearance = Styles.title
                            verticalPadding = margin
                            horizontalPadding = mMargin
                            val attributes = this.context.obtainStyledAttributes(intArrayOf(Attrs.headerTextColor))
                            val color = attributes.getColor(0, 0)
                            attributes.recycle()
                            setTextColor(color)
                            textResource = ResourceIds.sources
                        }.lparams(wrapContent, wrapContent)

                        // Horizontal list of sources backed by the shared sources list;
                        // clipToPadding = false lets items scroll through the 8dp side padding.
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(
                                context,
                                LinearLayoutManager.HORIZONTAL,
                                false
                            )
                            itemAnimator = DefaultItemAnimator()
                            adapter = sourceAdapter
                            horizontalPadding = margin
                            clipToPadding = false
                        }.lparams(matchParent, wrapContent)
                    }.lparams(matchParent, wrapContent) {
                        bottomMargin = xlMargin
                    }

                    // Extra space at the end of the scroll content, so the last section can be
                    // scrolled up clear of the bottom bar laid over the frame.
                    space().lparams(matchParent, dip(72))
                }.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
            }.lparams(matchParent, matchParent)

            // Added after the scroll view, so the toolbar is drawn above the content and the
            // scroll callback can toggle its shadow.
            toolbarUI = ToolbarSimpleUI(context)
            addView(toolbarUI.rootView, ViewGroup.LayoutParams(matchParent, wrapContent))

            // Bottom action bar in the theme color, with a 30dp start and a 10dp end top corner
            // and square bottom corners.
            linearLayout {
                background = roundDrawable {
                    color = themeColor()
                    topStartRadius = dip(30F).toFloat()
                    topEndRadius = dip(10F).toFloat()
                    bottomStartRadius = 0F
                    bottomEndRadius = 0F
                }
                horizontalPadding = lMargin
                gravity = Gravity.CENTER_VERTICAL

                // White pill that reports a tap through onStarted; it stays hidden until a future
                // deadline is bound and is disabled through setAnswerPending.
                btnAnswer = linearLayout {
                    background = roundDrawable {
                        radius = dip(40F).toFloat()
                        color = Color.WHITE
                    }
                    horizontalPadding = mMargin
                    verticalPadding = margin
                    gravity = Gravity.CENTER
                    visibility = View.GONE
                    onTap { callback.onStarted() }

                    ankoView({ AppCompatTextView(it) }, theme = 0) {
                        textAppearance = Styles.button
                        textColor = themeColor()
                        horizontalPadding = margin
                        includeFontPadding = false
                        textResource = ResourceIds.submitAnswer
                        textSize = 18F
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = margin
                    }
                }.lparams(wrapContent, wrapContent) {
                    verticalMargin = margin
                }

                // White "time over" text shown in the bar in place of the answer button once the
                // deadline has passed.
                txtExpire2 = ankoView({ AppCompatTextView(it) }, theme = 0) {
                    textColor = Color.WHITE
                    horizontalPadding = margin
                    textSize = 18F
                    textResource = ResourceIds.timeOver
                    visibility = View.GONE
                }.lparams(wrapContent, wrapContent) {
                    verticalMargin = margin
                }

                // A weighted zero-width spacer takes the free width and pushes the comment pill to
                // the end of the bar.
                space().lparams(0, dip(1), 1F)

                // Comment pill showing the count and an icon; a tap is reported through onStopped,
                // and bindCompetition shows it only when commentingState is 0.
                lytComment = linearLayout {
                    background = roundDrawable {
                        radius = dip(40F).toFloat()
                        color = Color.WHITE
                    }
                    horizontalPadding = mMargin
                    verticalPadding = sMargin
                    gravity = Gravity.CENTER_VERTICAL
                    onTap { callback.onStopped() }

                    txtCommentCount = ankoView({ AppCompatTextView(it) }, theme = 0) {
                        textAppearance = Styles.button
                        setTextColorRes(Colors.commentTint)
                        horizontalPadding = margin
                        textSize = 18F
                    }.lparams(wrapContent, wrapContent)

                    // The icon uses the same color resource as the count text, loaded as a color
                    // state list for tinting.
                    ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                        imageResource = Drawables.icComment
                        setSupportImageTintList(
                            ResourcesCompat.getColorStateList(
                                resources,
                                Colors.commentTint,
                                null
                            )
                        )
                    }
                }.lparams(wrapContent, wrapContent) {
                    verticalMargin = margin
                }
            }.lparams(matchParent, dip(91)) {
                // Negative margins push the 91dp bar 10dp past the frame's side and bottom edges,
                // so its square bottom corners sit outside the visible area.
                this.margin = -dip(10)
                bottomMargin = -dip(10)
                gravity = Gravity.BOTTOM
            }

            // Indeterminate spinner built by ProgressBarFactory with thickness 2, rounded ends, no
            // inset and no reversal; setLoading controls its visibility.
            progressBar = ankoView(ProgressBarFactory(2.0F, true, 0.0F, false), theme = 0) {
                visibility = View.GONE
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER
            }
        }.apply {
            // The root gets match-parent margin layout params before any parent adds it.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }

    /**
     * Keeps the flag and disables the answer button while an answer is pending; passing false
     * enables it again.
     */
    fun setAnswerPending(value: Boolean) {
        answerPending = value
        btnAnswer.isEnabled = !value
    }

    /**
     * Stores the value and rebinds only when it is non-null; passing null clears the field but
     * leaves the views showing the last competition.
     */
    fun setCompetition(value: Competition?) {
        competition = value
        if (competition != null) {
            bindCompetition(value!!)
        }
    }

    /**
     * The spinner shows only while loading and before any competition is bound; e.g.
     * setLoading(true) after a bind leaves it hidden.
     */
    fun setLoading(value: Boolean) {
        loading = value
        progressBar.visibility = if (value && competition == null) View.VISIBLE else View.GONE
    }

    /**
     * Can be called again for a new competition: it hides the spinner, stops any running
     * countdown, then sets every section's content and visibility from the model.
     */
    private fun bindCompetition(value: Competition) {
        progressBar.visibility = View.GONE
        countdownTimer.stop()
        val contest = value
        txtTitle.text = contest.title
        // createdAt is in seconds and is multiplied by 1000 to get the milliseconds formatDate
        // receives.
        txtDate.text = AppUtils.instance.formatDate(contest.createdAt * 1000L)

        if (!contest.pic.isNullOrEmpty()) {
            imgPic.visibility = View.VISIBLE
            // Giving load a custom target replaces the default ImageView target, so the success
            // callback sets the drawable on imgPic itself and also uses it as the video's default
            // artwork.
            imgPic.load(contest.pic) {
                crossfade(300)
                target(onSuccess = { result ->
                    val drawable = result.asDrawable(context.resources)
                    imgPic.setImageDrawable(drawable)
                    videoView.setDefaultArtwork(drawable)
                })
            }
        } else {
            imgPic.visibility = View.GONE
        }

        val video = contest.video
        if (!video.isNullOrEmpty()) {
            // Sets the video on the shared player; no prepare or play call is made here.
            player.setMediaItem(MediaItem.fromUri(video))
            videoView.visibility = View.VISIBLE
        } else {
            videoView.visibility = View.GONE
        }

        // The banner is visible when either the picture or the video was made visible just above.
        bannerLyt.visibility =
            if (videoView.visibility == View.VISIBLE || imgPic.visibility == View.VISIBLE
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }

        // The description is trimmed before display; a null description stays null and hides the
        // "more" button.
        val description = contest.description?.trim()
        txtDesc.text = description

        if (!description.isNullOrEmpty()) {
            // Posted so the line count is taken after the new text has been laid out; more than 5
            // lines shows "more".
            txtDesc.post {
                if (txtDesc.countLines() > 5) {
                    txtMore.visibility = View.VISIBLE
                } else {
                    txtMore.visibility = View.GONE
                }
            }
        } else {
            txtMore.visibility = View.GONE
        }

        // Pushes the trimmed markdown to the observer, which renders it or hides the block when it
        // is null or empty.
        textState.setValue(contest.markdown?.trim())

        // One timestamp is taken for the deadline check and for the results check below.
        val currentTimestamp = System.currentTimeMillis()

        // The deadline is stored in seconds
        if (contest.expireDate > 0) {
            lytDeadline.visibility = View.VISIBLE
            // Compares in milliseconds, e.g. expireDate 1_700_000_000 becomes 1_700_000_000_000
            // before comparing with the clock.
            if (contest.expireDate * 1000L > currentTimestamp) {
                txtExpire.visibility = View.GONE
                txtExpire2.visibility = View.GONE
                lytDeadlineCounter.visibility = View.VISIBLE
                btnAnswer.visibility = View.VISIBLE
                // Each tick recomputes the remaining time from the clock instead of counting down
                // a stored value, so a late tick does not make the display drift.
                countdownTimer.start(0L, 1000L) {
                    val remainingTime = contest.expireDate * 1000L - System.currentTimeMillis()

                    // When the deadline is reached the timer stops itself and the view swaps to
                    // the same expired state used when a competition is bound after its deadline.
                    if (remainingTime <= 0) {
                        countdownTimer.stop()
                        // View updates are posted through the view, so they run on its thread no
                        // matter which thread the tick runs on.
                        lytDeadlineCounter.post {
                            btnAnswer.visibility = View.GONE
                            lytDeadlineCounter.visibility = View.GONE
                            txtExpire.visibility = View.VISIBLE
                            txtExpire2.visibility = View.VISIBLE
                        }
                    } else {
                        // Splits the remaining milliseconds into units; e.g. 93_784_000 gives day
                        // 93_784_000 / 86_400_000 = 1, hour 26.05 % 24 = 2, minute 1563.07 % 60 =
                        // 3 and second 93_784 % 60 = 4.
                        val time = remainingTime.toFloat()
                        val day = (time / 8.64E7F).toInt().toString()
                        val hr = (time / 3.6E6F % 24).toInt().toString()
                        val min = (time / 60000.0F % 60).toInt().toString()
                        val sec = (time / 1000.0F % 60).toInt().toString()
                        lytDeadlineCounter.post {
                            txtDeadLineDay.text = day
                            txtDeadLineHours.text = hr
                            txtDeadLineMinut.text = min
                            txtDeadLineSecond.text = sec
                        }
                    }
                }
            } else {
                // The deadline had already passed when bound, so the expired views are shown
                // directly and no timer is started.
                btnAnswer.visibility = View.GONE
                lytDeadlineCounter.visibility = View.GONE
                txtExpire.visibility = View.VISIBLE
                txtExpire2.visibility = View.VISIBLE
            }
        } else {
            lytDeadline.visibility = View.GONE
        }

        // Results show when resultDate is set and now is past the deadline; with expireDate 0 the
        // deadline is 0 ms, so only resultDate decides, and the deadline section is hidden either
        // way.
        if (contest.resultDate > 0 && currentTimestamp > contest.expireDate * 1000L) {
            lytDeadline.visibility = View.GONE
            if (!contest.winnerPic.isNullOrEmpty()) {
                lytWinners.visibility = View.VISIBLE
                imgWinnerPic.load(contest.winnerPic)
            } else {
                lytWinners.visibility = View.GONE
            }
        }

        // Rebuilds the award thumbnails on each bind: old views are removed, then one rounded
        // image per URL is added, thumbHeight tall with 8dp side margins.
        val awardImages = contest.extraPic
        if (!awardImages.isNullOrEmpty()
        ) {
            lytAwardPics.removeAllViews()
            lytAward.visibility = View.VISIBLE
            for (item in awardImages) {
                lytAwardPics.addView(
                    RoundImageView(context).apply {
                        scaleType = ImageView.ScaleType.CENTER_CROP
                        setRadius(dip(10F).toFloat())
                        load(item)
                    },
                    LinearLayout.LayoutParams(matchParent, thumbHeight).apply {
                        horizontalMargin = context.dip(8)
                    }
                )
            }
        } else {
            lytAward.visibility = View.GONE
        }

        // Copies the sources into the adapter's shared list, replacing the previous entries.
        val sourceList = contest.sources
        if (!sourceList.isNullOrEmpty()
        ) {
            lytSources.visibility = View.VISIBLE
            sources.clear()
            sources.addAll(sourceList)
            // The whole list is replaced, so the adapter is told every item changed.
            sourceAdapter.notifyDataSetChanged()
        } else {
            lytSources.visibility = View.GONE
        }

        // Always shows the count, even when the comment pill itself is hidden below.
        txtCommentCount.text = contest.commentCount.toString()

        // Only commentingState 0 shows the comment pill; any other value hides it.
        if (contest.commentingState == 0
        ) {
            lytComment.visibility = View.VISIBLE
        } else {
            lytComment.visibility = View.GONE
        }
    }

    /**
     * Opens the tapped source's content through AppNavigator by its id, using the context it was
     * built with.
     */
    private class ItemClickListener(private val context: Context) :
        ItemSourceCallback {
        override fun onImageClick(view: ImageView, item: Competition.Source, position: Int) {
            AppNavigator.INSTANCE.openContent(context, item.id)
        }
    }

    /**
     * Added to the shared player while the video view is built in init, and removed from it when
     * that view detaches.
     */
    private class PlayerListener(
        private val videoView: View
    ) : Player.Listener {

        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState != Player.STATE_BUFFERING && playbackState != Player.STATE_READY) {
                return
            }
            videoView.visibility
        }
    }

    /**
     * A factory of the Context-to-view form that ankoView expects; its four settings are passed
     * through to IndeterminateProgressDrawable.
     */
    private class ProgressBarFactory(
        private val thickness: Float,
        private val rounded: Boolean,
        private val inset: Float,
        private val reversed: Boolean,
    ) : Function1<Context, MaterialProgressBar> {

        override fun invoke(context: Context): MaterialProgressBar {
            return MaterialProgressBar(context).apply {
                indeterminateDrawable =
                    IndeterminateProgressDrawable(context, thickness, rounded, inset, reversed)
                // Turns off the bar's intrinsic padding so it takes up only the size it is given.
                useIntrinsicPadding = false
            }
        }
    }
}
