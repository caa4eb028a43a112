/*
 * Builds a campaign detail screen in code with the Anko view DSL and fills it from a Campaign
 * model. The root FrameLayout stacks a scrolling column of sections under a floating toolbar, a
 * bottom action bar and a centred progress spinner. The sections are media, description, deadline
 * countdown, winners, awards, sources, works to review and works. Assigning campaign runs
 * bindCampaign, which sets the texts, switches each section on or off from the model's timestamps
 * and config, and may start a repeating countdown. setWorks and setReviewWorks refill the two work
 * lists on their own, and taps go to CampaignCallback or to navigation helpers.
 */
package com.norletor.mahak.module.campaign.ui.view.campaign

import actions.CampaignCallback
import adapter.WorkAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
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
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseUI
import uikit.setTextColorRes
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.space
import click.ItemClickListener
import extensions.onClick
import extensions.onTap
import coil3.load
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.ui.ToolbarSimpleUI
import com.norletor.mahak.module.campaign.ui.view.campaign.source.AdapterSource
import com.norletor.mahak.module.campaign.ui.view.works.ActivityWork
import com.norletor.mahak.module.campaign.ui.view.works.ItemWorkSmallUI
import widget.ConstraintContainer as BoxConstraintLayout
import drawable.roundDrawable
import format.TextFormatter
import format.setFormattedText
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import layouts.Layouts
import app.log.AppLogger as Logger
import textutil.countLines
import app.campaign.model.Campaign
import app.campaign.model.Work
import observable.ObservableStringProperty as ObservableText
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
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import res.Colors
import res.Drawables
import res.TextStyles
import widget.RoundedFrameLayout
import widget.RoundedImageView
import scroll.ObservableScrollView
import strings.Strings
import app.helper.RepeatingTimer
import util.DateFormatter
import app.action.AppNavigator

/**
 * All views are built in init, so every lateinit view field is assigned before any setter or
 * callback can touch it. canReview controls whether the review-works section can show, and it is
 * passed on when a review item opens a work. callback supplies the shared media player and
 * receives the user actions the screen does not handle itself.
 */
@SuppressLint("RestrictedApi", "UnsafeOptInUsageError")
class ActivityCampaignUI(
    context: Context,
    private val canReview: Boolean,
    private val callback: CampaignCallback
) : BaseUI(context) {

    /**
     * Setting a non-null campaign rebinds the whole screen at once. Setting null only stores it:
     * the views keep showing the last bound campaign, while the click handlers that read campaign
     * stop doing anything.
     */
    var campaign: Campaign? = null
        set(value) {
            field = value
            if (value != null) {
                bindCampaign(value)
            }
        }

    private var loading = false

    /**
     * Holds the markdown body. The text view built in init observes it, so bindCampaign only has
     * to update this property to re-render that view and show or hide it.
     */
    private val contentText = ObservableText()

    /**
     * Created lazily on the first markdown render, so a screen whose content stays empty never
     * builds one.
     */
    private val formatter by lazy { TextFormatter(context) }

    /**
     * 20dp corner radius shared by the media frame, the deadline card, the winner picture and each
     * award picture.
     */
    private val cornerRadius = context.dip(20f).toFloat()
    /**
     * Backing lists handed to the three adapters in init. They are only cleared and refilled in
     * place, and each refill is followed by notifyDataSetChanged.
     */
    private val sourceItems = mutableListOf<Campaign.Source>()
    private val workItems = mutableListOf<Work>()
    private val reviewWorkItems = mutableListOf<Work>()

    /**
     * Screen width minus 16dp on each side. Example: a 1080 px wide screen at density 3 gives 1080
     * - 96 = 984 px.
     */
    private val contentWidth = context.resources.displayMetrics.widthPixels - context.dip(32)
    /**
     * One third of contentWidth, used as the height of each award picture. With contentWidth 984
     * this is (984 * 0.333f).toInt() = 327 px.
     */
    private val mediaHeight = (contentWidth * 0.333f).toInt()

    /**
     * Drives the once-a-second deadline countdown. It is stopped on detach, on each rebind and
     * when the deadline passes.
     */
    private val deadlineTimer = RepeatingTimer()

    /**
     * Assigned once in init, after the backing lists exist and before the layout that attaches
     * these adapters to their RecyclerViews is built.
     */
    private var sourceAdapter: AdapterSource
    private var workAdapter: WorkAdapter
    private var reviewAdapter: WorkAdapter

    // Views
    private lateinit var txtTitle: TextView
    private lateinit var txtDate: TextView
    private lateinit var imgPic: ImageView
    private lateinit var videoView: PlayerView
    private lateinit var audioView: PlayerView
    private lateinit var txtDesc: TextView
    private lateinit var txtMore: TextView
    private lateinit var lytMedia: ViewGroup
    private lateinit var lytDeadline: ViewGroup
    private lateinit var lytDeadlineCounter: ViewGroup
    private lateinit var txtExpire: TextView
    private lateinit var txtDeadLineDay: TextView
    private lateinit var txtDeadLineHours: TextView
    private lateinit var txtDeadLineMinut: TextView
    private lateinit var txtDeadLineSecond: TextView
    private lateinit var lytWinners: ViewGroup
    private lateinit var imgWinnerPic: ImageView
    private lateinit var lytAward: ViewGroup
    private lateinit var lytAwardPics: ViewGroup
    private lateinit var lytSources: ViewGroup
    private lateinit var lytWorks: ViewGroup
    private lateinit var lytWorksNotReviewed: ViewGroup
    private lateinit var lytComment: ViewGroup
    private lateinit var txtCommentCount: TextView
    private lateinit var lytPostFile: ViewGroup
    private lateinit var txtPostFile: TextView
    private lateinit var imgPostFile: AppCompatImageView
    private lateinit var txtExpire2: TextView
    private lateinit var toolbarUI: ToolbarSimpleUI

    private lateinit var progressBar: MaterialProgressBar

    private val rootView: View

    init {
        val itemSpacing = context.dip(4)
        val itemMargin = context.dip(8)
        val size16 = context.dip(16)
        val size24 = context.dip(24)
        val size32 = context.dip(32)

        val widthPixels = context.resources.displayMetrics.widthPixels
        // Each grid cell gets a third of the screen width after 24dp is taken off. At 1080 px and
        // density 3 that is (1080 - 72) / 3 = 336 px.
        val gridWidth = (widthPixels - context.dip(24)) / 3

        sourceAdapter = AdapterSource(sourceItems, SourceItemListener(context))

        // Cells in the works grid span their column's width and are gridWidth tall, while the
        // review row below uses square gridWidth by gridWidth cells.
        workAdapter = WorkAdapter(workItems) {
            ItemWorkSmallUI(context, matchParent, gridWidth, WorkItemClickListener())
        }

        // Review cells get a ReviewItemClickListener holding this screen, so a tap can read the
        // bound campaign and canReview at that moment.
        reviewAdapter = WorkAdapter(reviewWorkItems) {
            ItemWorkSmallUI(context, gridWidth, gridWidth, ReviewItemClickListener(this, context))
        }

        rootView = context.frameLayout {
            backgroundColorResource = Colors.background
            // The countdown is stopped when the root leaves the window, so it no longer posts
            // updates to detached views (once attached: doOnDetach runs at once on a view not yet
            // attached).
            doOnAttach { doOnDetach { deadlineTimer.stop() } }
            // The scroll content is the first child of the FrameLayout, so the toolbar, bottom bar
            // and spinner added later draw over it.
            ankoView({ ObservableScrollView(it) }, 0) {
                isFillViewport = true
                // The toolbar shadow shows only once the content has scrolled away from the top,
                // that is, for any scrollY above zero.
                setScrollViewCallbacks { scrollY -> toolbarUI.setShadowVisible(scrollY > 0) }
                verticalLayout {
                    // A 56dp spacer, so the title starts below the toolbar that floats over the
                    // top of the scroll view.
                    space().lparams(matchParent, dip(56))
                    txtTitle = ankoView({ AppCompatTextView(it) }, 0) {
                        textAppearance = TextStyles.sectionTitle
                        textColor = attrPrimaryColor(this)
                        horizontalPadding = size16
                    }.lparams(wrapContent, wrapContent)
                    txtDate = ankoView({ AppCompatTextView(it) }, 0) {
                        textSize = 12f
                        textColorResource = Colors.dateText
                        horizontalPadding = size16
                    }.lparams(wrapContent, wrapContent)
                    // The media frame is contentWidth wide and (contentWidth * 0.562f).toInt()
                    // tall, which is 553 px for a 984 px width. The picture, video player and
                    // audio player all start hidden, and bindCampaign reveals only those that
                    // match the intro media types.
                    lytMedia = ankoView({ RoundedFrameLayout(it) }, 0) {
                        radius = cornerRadius
                        imgPic = imageView {
                            scaleType = ImageView.ScaleType.CENTER_CROP
                            visibility = View.GONE
                        }.lparams(contentWidth, matchParent)
                        // The video and audio player views come from layout resources and share
                        // the one player from callback.getPlayer. bindCampaign attaches that
                        // player to just one of them at a time.
                        videoView = include<PlayerView>(Layouts.playerVideo) {
                            setControllerAutoShow(true)
                            showController()
                            resizeMode = 3
                            visibility = View.GONE
                        }
                        audioView = include<PlayerView>(Layouts.playerAudio) {
                            setControllerAutoShow(true)
                            showController()
                            visibility = View.GONE
                        }
                    }.lparams(contentWidth, (contentWidth * 0.562f).toInt()) {
                        gravity = Gravity.CENTER_HORIZONTAL
                        bottomMargin = size32
                    }
                    txtDesc = ankoView({ AppCompatTextView(it) }, 0) {
                        // The description is clamped to five lines, and txtMore appears only when
                        // the text needs more than that.
                        maxLines = 5
                        ellipsize = TextUtils.TruncateAt.END
                        horizontalPadding = size16
                    }
                    txtMore = ankoView({ AppCompatTextView(it) }, 0) {
                        backgroundResource = Drawables.moreBackground
                        textResource = Strings.showMore
                        textColorResource = Colors.moreText
                        textSize = 18f
                        setPadding(itemMargin, itemMargin, itemMargin, itemMargin)
                        visibility = View.GONE
                        // Expanding raises the limit to 200 lines and hides the button.
                        // bindCampaign does not reset maxLines on a later bind.
                        onClick {
                            txtDesc.maxLines = 200
                            visibility = View.GONE
                        }
                    }.lparams(wrapContent, wrapContent) {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                    ankoView({ AppCompatTextView(it) }, 0) {
                        verticalPadding = itemMargin
                        horizontalPadding = size16
                        visibility = View.GONE
                        // Renders through TextFormatter on each update and hides the view for null
                        // or empty markdown, so a campaign without markdown leaves no padded blank
                        // block.
                        contentText.observe { _, text ->
                            setFormattedText(formatter, text)
                            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
                        }
                    }.lparams(matchParent, wrapContent) {
                        topMargin = itemMargin
                    }

                    // The deadline section is a title above a rounded card. The card holds either
                    // the four-column countdown or the expired label, and both are centred by
                    // constraints to all four parent edges.
                    lytDeadline = verticalLayout {
                        horizontalPadding = size16
                        visibility = View.GONE
                        ankoView({ AppCompatTextView(it) }, 0) {
                            textAppearance = TextStyles.sectionTitle
                            verticalPadding = itemMargin
                            textColor = attrPrimaryColor(this)
                            textResource = Strings.deadline
                        }.lparams(wrapContent, wrapContent)
                        ankoView({ BoxConstraintLayout(it) }, 0) {
                            background = roundDrawable {
                                colorRes = Colors.cardBackground
                                radius = cornerRadius
                            }
                            // The card is at least a third of contentWidth tall, 329 px for a
                            // width of 984, so it keeps that height whether the counter or the
                            // shorter expired label is shown.
                            minHeight = (contentWidth * 0.335f).toInt()
                            lytDeadlineCounter = linearLayout {
                                layoutDirection = 0
                                visibility = View.GONE
                                setPadding(size16, size16, size16, size16)
                                // The range 1 until 5 yields indexes 1 to 4, one weighted column
                                // each for days, hours, minutes and seconds. The when below is the
                                // only place the four counter fields are assigned, so
                                // updateDeadline depends on this loop running all four times.
                                for (index in 1 until 5) {
                                    verticalLayout {
                                        gravity = Gravity.CENTER
                                        ankoView({ AppCompatTextView(it) }, 0) {
                                            textAppearance = TextStyles.counter
                                            textSize = 45f
                                            includeFontPadding = false
                                            // The number auto-sizes between 25 and 45 in steps of
                                            // 5, with unit code 2, so large counts still fit the
                                            // equal-width column.
                                            setAutoSizeTextTypeUniformWithConfiguration(25, 45, 5, 2)
                                            when (index) {
                                                1 -> txtDeadLineDay = this
                                                2 -> txtDeadLineHours = this
                                                3 -> txtDeadLineMinut = this
                                                4 -> txtDeadLineSecond = this
                                            }
                                        }.lparams(wrapContent, wrapContent)
                                        ankoView({ AppCompatTextView(it) }, 0) {
                                            textAppearance = TextStyles.counter
                                            textColor = -1
                                            includeFontPadding = false
                                            setAutoSizeTextTypeUniformWithConfiguration(15, 22, 2, 2)
                                            textResource = when (index) {
                                                1 -> Strings.days
                                                2 -> Strings.hours
                                                3 -> Strings.minutes
                                                else -> Strings.seconds
                                            }
                                        }.lparams(wrapContent, wrapContent) {
                                            // A negative top margin of 8dp pulls the unit label up
                                            // against the number above it.
                                            topMargin = -itemMargin
                                        }
                                    }.lparams(0, wrapContent, 1f)
                                }
                            }.apply {
                                // The layout params are set after creation because the parent card
                                // is a ConstraintLayout. Constraining to every parent edge centres
                                // the counter inside the card's minimum height.
                                layoutParams = ConstraintLayout.LayoutParams(matchParent, wrapContent).apply {
                                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                                    rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                                    leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                                }
                            }
                            txtExpire = ankoView({ AppCompatTextView(it) }, 0) {
                                visibility = View.GONE
                                textAppearance = TextStyles.counter
                                textResource = Strings.expired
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
                        topMargin = size32
                        bottomMargin = size32
                    }

                    // bindCampaign shows this section only after the campaign has ended, and only
                    // when a winner picture exists and config does not hide winners.
                    lytWinners = verticalLayout {
                        horizontalPadding = size16
                        visibility = View.GONE
                        ankoView({ AppCompatTextView(it) }, 0) {
                            textAppearance = TextStyles.sectionTitle
                            verticalPadding = itemMargin
                            textColor = attrPrimaryColor(this)
                            textResource = Strings.winners
                        }.lparams(wrapContent, wrapContent)
                        imgWinnerPic = ankoView({ RoundedImageView(it) }, 0) {
                            radius = cornerRadius
                            scaleType = ImageView.ScaleType.CENTER_CROP
                            // Reads campaign at tap time rather than capturing it, so the tap
                            // opens the winners of the campaign bound now. With none bound it does
                            // nothing, and a null title becomes an empty string.
                            onClick {
                                val current = campaign
                                if (current != null) {
                                    callback.openWinners(current.title ?: "", current.getResultDate())
                                }
                            }
                        }.lparams(contentWidth, (widthPixels * 0.5f).toInt())
                    }.lparams(matchParent, wrapContent) {
                        bottomMargin = size32
                    }

                    lytAward = verticalLayout {
                        horizontalPadding = size16
                        visibility = View.GONE
                        ankoView({ AppCompatTextView(it) }, 0) {
                            textAppearance = TextStyles.sectionTitle
                            verticalPadding = itemMargin
                            textColor = attrPrimaryColor(this)
                            textResource = Strings.awards
                        }.lparams(wrapContent, wrapContent)
                        // bindCampaign fills this with one picture per award URL, clearing it
                        // first.
                        lytAwardPics = verticalLayout {
                        }.lparams(matchParent, wrapContent)
                    }.lparams(matchParent, wrapContent) {
                        bottomMargin = size32
                    }

                    lytSources = verticalLayout {
                        visibility = View.GONE
                        ankoView({ AppCompatTextView(it) }, 0) {
                            textAppearance = TextStyles.sectionTitle
                            verticalPadding = itemMargin
                            horizontalPadding = size16
                            textColor = attrPrimaryColor(this)
                            textResource = Strings.sources
                        }.lparams(wrapContent, wrapContent)
                        // The sources list is backed by sourceAdapter. With clipToPadding off,
                        // items scroll through the 8dp side padding instead of being clipped at
                        // it.
                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context, 0, false)
                            itemAnimator = DefaultItemAnimator()
                            adapter = sourceAdapter
                            horizontalPadding = itemMargin
                            clipToPadding = false
                        }.lparams(matchParent, wrapContent)
                    }.lparams(matchParent, wrapContent) {
                        bottomMargin = size32
                    }

                    // Only setReviewWorks changes this section; bindCampaign never touches it, and
                    // it stays hidden unless canReview is true.
                    lytWorksNotReviewed = verticalLayout {
                        visibility = View.GONE
                        ankoView({ AppCompatTextView(it) }, 0) {
                            textAppearance = TextStyles.sectionTitle
                            verticalPadding = itemMargin
                            horizontalPadding = size16
                            textColor = attrPrimaryColor(this)
                            textResource = Strings.worksToReview
                            // Tapping the section title opens the full review list for the
                            // currently bound campaign.
                            onTap {
                                val current = campaign
                                if (current != null) {
                                    callback.openReviewWorks(current)
                                }
                            }
                        }.lparams(wrapContent, wrapContent)
                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context, 0, false)
                            itemAnimator = DefaultItemAnimator()
                            adapter = reviewAdapter
                            horizontalPadding = itemMargin
                            clipToPadding = false
                        }.lparams(matchParent, wrapContent)
                    }.lparams(matchParent, wrapContent) {
                        bottomMargin = size32
                    }

                    lytWorks = verticalLayout {
                        visibility = View.GONE
                        ankoView({ AppCompatTextView(it) }, 0) {
                            textAppearance = TextStyles.sectionTitle
                            verticalPadding = itemMargin
                            horizontalPadding = size16
                            textColor = attrPrimaryColor(this)
                            textResource = Strings.works
                        }.lparams(wrapContent, wrapContent)
                        // The grid, the fade overlay and the all-works button are stacked in one
                        // FrameLayout, and the grid keeps a 42dp bottom margin inside it.
                        frameLayout {
                            ankoView({ RecyclerView(it) }, 0) {
                                layoutManager = GridLayoutManager(context, 3)
                                itemAnimator = DefaultItemAnimator()
                                adapter = workAdapter
                                horizontalPadding = itemMargin
                                clipToPadding = false
                            }.lparams(matchParent, wrapContent) {
                                bottomMargin = dip(42)
                            }
                            // Fading overlay above the works grid
                            view {
                                // The overlay is clickable and drawn above the grid at full size,
                                // so touches in the grid area land here and open the works screen
                                // rather than a single cell. Sound effects are turned off for
                                // these taps.
                                isClickable = true
                                isSoundEffectsEnabled = false
                                // A bottom-to-top gradient with three colour stops, laid across
                                // the grid preview.
                                background = GradientDrawable(
                                    GradientDrawable.Orientation.BOTTOM_TOP,
                                    intArrayOf(-1610612736, 1073741824, 0)
                                )
                                onTap {
                                    val current = campaign
                                    if (current != null) {
                                        callback.openWorks(current)
                                    }
                                }
                            }.lparams(matchParent, matchParent)
                            // This pill is drawn above the overlay, so it needs its own tap
                            // handler; that handler makes the same openWorks call.
                            ankoView({ AppCompatTextView(it) }, 0) {
                                background = roundDrawable {
                                    radius = this@ankoView.context.dip(40f).toFloat()
                                    color = -1
                                }
                                textColor = primaryColor()
                                textSize = 18f
                                includeFontPadding = false
                                textResource = Strings.allWorks
                                gravity = Gravity.CENTER
                                verticalPadding = itemMargin
                                horizontalPadding = size24
                                onTap {
                                    val current = campaign
                                    if (current != null) {
                                        callback.openWorks(current)
                                    }
                                }
                            }.lparams(wrapContent, wrapContent) {
                                gravity = Gravity.CENTER
                            }
                        }
                    }.lparams(matchParent, wrapContent) {
                        // A negative bottom margin of 32dp pulls the trailing spacer up into this
                        // section.
                        bottomMargin = -size32
                    }
                    // A 72dp trailing spacer, so the last section can scroll up from behind the
                    // bottom bar laid over the foot of the screen.
                    space().lparams(matchParent, dip(72))
                }.apply {
                    layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
                }
            }.lparams(matchParent, matchParent)

            // The toolbar is added after the scroll view, so it floats above it. The scroll
            // callback built earlier reads toolbarUI only when a scroll event arrives, which is
            // after this assignment.
            toolbarUI = ToolbarSimpleUI(context)
            addView(toolbarUI.getView(), ViewGroup.LayoutParams(matchParent, wrapContent))

            // Bottom bar
            linearLayout {
                // The top corners are rounded, 30dp at the start and 10dp at the end, and the
                // bottom corners are square.
                background = roundDrawable {
                    color = primaryColor()
                    topStartRadius = this@linearLayout.context.dip(30f).toFloat()
                    topEndRadius = this@linearLayout.context.dip(10f).toFloat()
                    bottomStartRadius = 0f
                    bottomEndRadius = 0f
                }
                horizontalPadding = dip(16)
                gravity = Gravity.CENTER_VERTICAL
                // The submit-work pill stays hidden until bindCampaign decides from the deadline
                // and the submittable status. Its icon and label come from the campaign type.
                lytPostFile = linearLayout {
                    background = roundDrawable {
                        radius = this@linearLayout.context.dip(40f).toFloat()
                        color = -1
                    }
                    horizontalPadding = size16
                    verticalPadding = itemMargin
                    gravity = Gravity.CENTER
                    visibility = View.GONE
                    // Dispatches to the callback's post-work method that matches the bound
                    // campaign's type.
                    onTap { startCampaignWork() }
                    imgPostFile = ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                        setSupportImageTintList(ColorStateList.valueOf(primaryColor()))
                    }
                    txtPostFile = ankoView({ AppCompatTextView(it) }, 0) {
                        textAppearance = TextStyles.bottomBar
                        textColor = primaryColor()
                        horizontalPadding = itemMargin
                        includeFontPadding = false
                        textSize = 18f
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = itemMargin
                    }
                }.lparams(wrapContent, wrapContent) {
                    margin = itemSpacing
                }
                // A second expired label, in the bottom bar. It is always toggled together with
                // the one inside the deadline card.
                txtExpire2 = ankoView({ AppCompatTextView(it) }, 0) {
                    textColor = -1
                    horizontalPadding = itemMargin
                    textSize = 18f
                    textResource = Strings.expired
                    visibility = View.GONE
                }.lparams(wrapContent, wrapContent) {
                    margin = itemMargin
                }
                // A weighted spacer that pushes the comment pill to the far end of the bar.
                space().lparams(0, dip(1), 1f)
                // The comment pill; bindCampaign shows it only when the commenting state is 0 and
                // puts the campaign's comment count in its text.
                lytComment = linearLayout {
                    background = roundDrawable {
                        radius = this@linearLayout.context.dip(40f).toFloat()
                        color = -1
                    }
                    horizontalPadding = size16
                    verticalPadding = itemSpacing
                    gravity = Gravity.CENTER_VERTICAL
                    onClick { callback.openComments() }
                    txtCommentCount = ankoView({ AppCompatTextView(it) }, 0) {
                        textAppearance = TextStyles.bottomBar
                        setTextColorRes(Colors.commentText)
                        horizontalPadding = itemMargin
                        textSize = 18f
                    }.lparams(wrapContent, wrapContent)
                    ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                        imageResource = Drawables.icComment
                        setSupportImageTintList(
                            ResourcesCompat.getColorStateList(resources, Colors.commentText, null)
                        )
                    }
                }.lparams(wrapContent, wrapContent) {
                    margin = itemSpacing
                }
            }.lparams(matchParent, dip(91)) {
                // Negative margins extend the bar 10dp past the left, right and bottom edges of
                // the root. The bar is 91dp tall, so about 81dp of it stays on screen.
                horizontalMargin = -dip(10)
                bottomMargin = -dip(10)
                gravity = Gravity.BOTTOM
            }

            // The spinner is built by ProgressBarFactory with the arguments 2f, true, 0f and
            // false. setLoading shows it only while loading before any campaign is bound.
            progressBar = ankoView(ProgressBarFactory(2f, true, 0f, false), 0) {
                visibility = View.GONE
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER
            }
        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }

    /**
     * Resolves the colorPrimary attribute from the theme of the given view's context, falling back
     * to 0 when the theme does not define it. The TypedArray is recycled before returning, as
     * Android requires for obtained style arrays.
     */
    private fun attrPrimaryColor(view: View): Int {
        val array = view.context.obtainStyledAttributes(intArrayOf(android.R.attr.colorPrimary))
        val color = array.getColor(0, 0)
        array.recycle()
        return color
    }

    fun onFetchStateChanged(state: FetchState) {}

    fun onCommentsLoaded(totalCount: Int, comments: List<Any>) {}

    override fun getView(): View = rootView

    /**
     * Any state other than Loading clears the loading flag, so both success and failure end the
     * spinner.
     */
    fun onStateChanged(state: FetchState) {
        if (state is FetchState.Loading) {
            setLoading(true)
            return
        }
        setLoading(false)
    }

    /**
     * The spinner appears only while loading with no campaign bound yet. A reload over a campaign
     * already on screen keeps the content in view without it, and bindCampaign also hides the
     * spinner directly.
     */
    fun setLoading(value: Boolean) {
        loading = value
        progressBar.visibility =
            if (value && campaign == null) View.VISIBLE else View.GONE
    }

    /**
     * A null or empty list hides the whole works section but leaves the old items in the backing
     * list. A non-empty list replaces them entirely and redraws the grid.
     */
    fun setWorks(works: List<Work>?) {
        if (works.isNullOrEmpty()) {
            lytWorks.visibility = View.GONE
        } else {
            lytWorks.visibility = View.VISIBLE
            workItems.clear()
            workItems.addAll(works)
            workAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Items are refilled whenever the list is non-empty, even when canReview is false and the
     * section stays hidden. Example: with canReview false and three works, all three are loaded
     * into reviewAdapter, yet the section stays GONE.
     */
    fun setReviewWorks(workList: List<Work>?) {
        if (workList.isNullOrEmpty()) {
            lytWorksNotReviewed.visibility = View.GONE
        } else {
            lytWorksNotReviewed.visibility =
                if (canReview) View.VISIBLE else View.GONE

            reviewWorkItems.clear()
            reviewWorkItems.addAll(workList)
            reviewAdapter.notifyDataSetChanged()
        }
    }

    // ── Private Helpers ──

    private fun bindCampaign(data: Campaign) {
        // Hides the spinner and stops any countdown from an earlier bind before a new one may be
        // started, so a rebind does not leave the previous campaign's countdown running.
        progressBar.visibility = View.GONE
        deadlineTimer.stop()

        txtTitle.text = data.title
        // The created time is multiplied by 1000, treating the model value as seconds and passing
        // milliseconds to the formatter. The expiry time is converted the same way below before it
        // is compared with the clock.
        txtDate.text = DateFormatter.format(data.getCreatedAt() * 1000L)

        val medias = data.getIntro()
        // A null or empty intro list hides all three media views and detaches the shared player
        // from both player views.
        if (medias.isNullOrEmpty()) {
            imgPic.visibility = View.GONE
            videoView.visibility = View.GONE
            audioView.visibility = View.GONE
            videoView.player = null
            audioView.player = null
        } else {
            // All intro media share one player. Each video or audio item attaches the player to
            // its own view, clears it from the other, and replaces the player's media item, so
            // with several playable items the last one stays loaded. Picture items only load the
            // image, and any other type string is ignored.
            val player = callback.getPlayer()
            medias.forEach { media ->
                when (media.getType()) {
                    "video" -> {
                        audioView.player = null
                        videoView.player = player
                        player.addListener(PlayerListener(videoView))
                        videoView.visibility = View.VISIBLE
                        player.setMediaItem(MediaItem.fromUri(media.getUrl()))
                    }
                    "audio" -> {
                        videoView.player = null
                        audioView.player = player
                        player.addListener(PlayerListener(audioView))
                        audioView.visibility = View.VISIBLE
                        player.setMediaItem(MediaItem.fromUri(media.getUrl()))
                    }
                    "pic" -> {
                        imgPic.visibility = View.VISIBLE
                        imgPic.load(media.getUrl())
                    }
                }
            }
        }
        // Trimmed once, so leading or trailing whitespace neither shows nor counts toward the line
        // check.
        val desc = data.desc?.trim()
        txtDesc.text = desc

        if (!desc.isNullOrEmpty()) {
            // Posted so the line count is taken after the text view has laid out the new text, and
            // more than five lines shows the More button. Example: an eight-line description is
            // cut to five lines with an ellipsis, and the button appears.
            txtDesc.post {
                txtMore.visibility =
                    if (txtDesc.countLines() > 5) View.VISIBLE else View.GONE
            }
        } else {
            txtMore.visibility = View.GONE
        }
        // Null or blank markdown hides the content view through its observer.
        contentText.update(data.getMarkdown()?.trim())

        val now = System.currentTimeMillis()
        // Config may be absent; only an explicit true from isHideTime hides the deadline.
        val hideDeadline = data.getConfig()?.isHideTime() == true

        // The deadline card shows only for a positive expiry time. That time, in seconds, is
        // compared as milliseconds with now to choose between the live countdown and the expired
        // labels.
        if (data.getExpiresAt() > 0L && !hideDeadline) {
            lytDeadline.visibility = View.VISIBLE
            if (data.getExpiresAt() * 1000L > now) {
                txtExpire.visibility = View.GONE
                txtExpire2.visibility = View.GONE
                lytDeadlineCounter.visibility = View.VISIBLE
                // While the deadline is still ahead the post pill is shown. The timer below is
                // started with the arguments 0 and 1000, and each tick calls updateDeadline with
                // this same data; updateDeadline switches to the expired display when time runs
                // out.
                lytPostFile.visibility = View.VISIBLE

                // Start countdown timer
                deadlineTimer.start(0L, 1000L) { updateDeadline(data) }
            } else {
                val settings = data.getConfig()
                // After expiry the post pill is hidden when there is no config or its submittable
                // status is 1. Other statuses leave it to the status check near the end of this
                // method.
                if (settings == null || settings.getSubmittableStatus() == 1) {
                    lytPostFile.visibility = View.GONE
                }
                lytDeadlineCounter.visibility = View.GONE
                txtExpire.visibility = View.VISIBLE
                txtExpire2.visibility = View.VISIBLE
            }
        } else {
            lytDeadline.visibility = View.GONE
        }

        // Winners section
        if (data.getResultDate() > 0L && now > data.getExpiresAt() * 1000L) {
            // Once the campaign has ended and a result date exists, the winners area replaces the
            // deadline card. This also happens when expiresAt is 0, because now is then larger
            // than the expiry value.
            lytDeadline.visibility = View.GONE
            val picUrl = data.getWinnerPic()
            // The winners section needs both a non-empty winner picture and a config that does not
            // hide winners.
            if (picUrl.isNullOrEmpty() || data.getConfig()?.isHideWinner() == true) {
                lytWinners.visibility = View.GONE
            } else {
                lytWinners.visibility = View.VISIBLE
                imgWinnerPic.load(data.getWinnerPic())
            }
        }

        // Awards
        val awards = data.getExtraPic()
        // Rebuilt from scratch on each bind: old pictures are removed, then one rounded picture is
        // added per URL.
        if (awards.isNullOrEmpty()) {
            lytAward.visibility = View.GONE
        } else {
            lytAwardPics.removeAllViews()
            lytAward.visibility = View.VISIBLE

            awards.forEach { picUrl ->
                val img = RoundedImageView(uiContext()).apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    radius = cornerRadius
                    load(picUrl)
                }
                lytAwardPics.addView(
                    img,
                    LinearLayout.LayoutParams(matchParent, mediaHeight).apply {
                        // Each picture fills the width, is mediaHeight tall and gets 8dp of margin
                        // above and below.
                        verticalMargin = uiContext().dip(8)
                    }
                )
            }
        }

        // Sources
        val sources = data.getSources()
        // Config can hide the sources even when the list has entries. Otherwise the adapter's
        // backing list is replaced and redrawn.
        if (sources.isNullOrEmpty() || data.getConfig()?.isHideSources() == true) {
            lytSources.visibility = View.GONE
        } else {
            lytSources.visibility = View.VISIBLE
            sourceItems.clear()
            sourceItems.addAll(sources)
            sourceAdapter.notifyDataSetChanged()
        }

        // Comments
        txtCommentCount.text = data.getCommentCount().toString()
        // Only commenting state 0 shows the comment pill; every other value hides it.
        if (data.getCommentingState() == 0) {
            lytComment.visibility = View.VISIBLE
        } else {
            lytComment.visibility = View.GONE
        }

        // Post file type indicator
        when (data.getType()) {
            // Types 2 and 5 show an icon, while 0, 1, 3 and 4 clear it, and each type sets its own
            // label. A type outside 0 to 5 keeps the icon and label from the previous bind.
            0 -> {
                imgPostFile.setImageDrawable(null)
                txtPostFile.textResource = Strings.postFileType0
            }
            1 -> {
                imgPostFile.setImageDrawable(null)
                txtPostFile.textResource = Strings.postFileType1
            }
            2 -> {
                imgPostFile.imageResource = Drawables.icPostFileType2
                txtPostFile.textResource = Strings.postFileType2
            }
            3 -> {
                imgPostFile.setImageDrawable(null)
                txtPostFile.textResource = Strings.postFileType3
            }
            4 -> {
                imgPostFile.setImageDrawable(null)
                txtPostFile.textResource = Strings.postFileType4
            }
            5 -> {
                imgPostFile.imageResource = Drawables.icPostFileType5
                txtPostFile.textResource = Strings.postFileType5
            }
        }

        // Has the final say on the post pill for two statuses: 0 hides it and 2 shows it,
        // overriding the deadline logic, so an expired campaign with status 2 still shows the
        // pill. Any other status, or no config, keeps what the deadline code set.
        when (data.getConfig()?.getSubmittableStatus()) {
            0 ->
                lytPostFile.visibility = View.GONE
            2 ->
                lytPostFile.visibility = View.VISIBLE
        }

        // Media section visibility
        lytMedia.visibility =
            if (data.getConfig()?.isHideMedia() == true) View.GONE else View.VISIBLE
    }

    /**
     * Runs on each timer tick and recomputes the remaining time from the wall clock instead of
     * decrementing a counter, so the display follows the real time even if ticks arrive late.
     */
    private fun updateDeadline(data: Campaign) {
        val remaining = data.getExpiresAt() * 1000L - System.currentTimeMillis()
        // When time is up the timer stops and the same expired display as bindCampaign's expired
        // branch is applied, including the post-pill rule for missing config or status 1.
        if (remaining <= 0L) {
            deadlineTimer.stop()
            lytDeadlineCounter.post {
                val settings = data.getConfig()
                if (settings == null || settings.getSubmittableStatus() == 1) {
                    lytPostFile.visibility = View.GONE
                }
                lytDeadlineCounter.visibility = View.GONE
                txtExpire.visibility = View.VISIBLE
                txtExpire2.visibility = View.VISIBLE
            }
            return
        }
        // Each unit is truncated toward zero after taking the remainder against the next larger
        // unit. Example: 93,784,000 ms gives 93784000 / 8.64E7 = 1.08, so 1 day. It gives 93784000
        // / 3.6E6 = 26.05, and % 24 makes 2 hours. Minutes come from 1563.07 % 60, which is 3, and
        // seconds from 93784 % 60, which is 4.
        val millis = remaining.toFloat()
        val days = (millis / 8.64E7f).toInt().toString()
        val hours = (millis / 3.6E6f % 24).toInt().toString()
        val minutes = (millis / 60000f % 60).toInt().toString()
        val seconds = (millis / 1000f % 60).toInt().toString()

        // View.post runs the text updates on the UI thread, whatever thread the timer ticks on.
        lytDeadlineCounter.post {
            txtDeadLineDay.text = days
            txtDeadLineHours.text = hours
            txtDeadLineMinut.text = minutes
            txtDeadLineSecond.text = seconds
        }
    }

    /**
     * Logs the type, then calls the matching callback with the campaign's work requirement. Types
     * 0 and 5 share the type-0 path, and a null campaign or any other type does nothing after the
     * log.
     */
    private fun startCampaignWork() {
        Logger.log("start campaign work with type:${campaign?.getType()}")
        when (campaign?.getType()) {
            0, 5 -> {
                callback.postWorkForType0(campaign?.getWorkRequirement())
            }
            1 -> {
                callback.postWorkForType1(campaign?.getWorkRequirement())
            }
            2 -> {
                callback.postWorkForType2(campaign?.getWorkRequirement())
            }
            3 -> {
                callback.postWorkForType3(campaign?.getWorkRequirement())
            }
            4 -> {
                callback.postWorkForType4(campaign?.getWorkRequirement())
            }
        }
    }

    // Item click listeners

    internal class SourceItemListener(private val context: Context) : ItemClickListener<Campaign.Source> {
        /**
         * Opens the source's content through AppNavigator with the stored context and the item's
         * getId2 value.
         */
        override fun onItemClick(
            view: View,
            item: Campaign.Source,
            position: Int
        ) {
            AppNavigator.INSTANCE.openContent(context, item.getId2())
        }
    }

    private class WorkItemClickListener : ItemClickListener<Work> {
        override fun onItemClick(
            view: View,
            item: Work,
            position: Int
        ) {
        }
    }

    /**
     * Holds the screen, so the current campaign and canReview are read at tap time, and a tap with
     * no campaign bound is ignored. It starts ActivityWork with the campaign title (empty when
     * null), its expiry time, the tapped work id, the value 4 and canReview.
     */
    internal class ReviewItemClickListener(
        private val ui: ActivityCampaignUI,
        private val context: Context
    ) : ItemClickListener<Work> {
        override fun onItemClick(
            view: View,
            item: Work,
            position: Int
        ) {
            ui.campaign?.let {
                ActivityWork.start(context,
                    it.title ?: "",
                    it.getExpiresAt(),
                    item.id,
                    4,
                    ui.canReview)
            }
        }
    }

    /**
     * A function-typed factory passed to ankoView. It creates a MaterialProgressBar, gives it an
     * indeterminate drawable built from the four stored settings, and turns off its intrinsic
     * padding.
     */
    private class ProgressBarFactory(
        private val strokeWidth: Float,
        private val rounded: Boolean,
        private val inset: Float,
        private val reversed: Boolean
    ) : (Context) -> MaterialProgressBar {
        override fun invoke(context: Context): MaterialProgressBar {
            val progressBar = MaterialProgressBar(context)
            val drawable = IndeterminateProgressDrawable(context, strokeWidth, rounded, inset, reversed)
            progressBar.indeterminateDrawable = drawable
            progressBar.useIntrinsicPadding = false
            return progressBar
        }
    }

    /**
     * bindCampaign attaches one of these for each video or audio item, holding the player view
     * that the item uses.
     */
    private class PlayerListener(
        private val playerView: View,
    ) : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                Player.STATE_BUFFERING, Player.STATE_READY -> {
                    playerView.visibility
                }
            }
        }
    }
}
