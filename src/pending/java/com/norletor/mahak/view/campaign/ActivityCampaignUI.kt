/*
 * Builds the whole campaign screen in code with the Anko DSL and keeps handles to its parts so
 * that other code can fill them in later. Everything is created once, in init. A scrolling column
 * holds the title, the cover image or video, the description, the markdown text and several titled
 * sections, each starting GONE. A toolbar, a bottom action bar and a centered progress bar are
 * stacked over that column in one FrameLayout. Taps are forwarded to the CampaignCallback, reading
 * the current `campaign` only at tap time, and `createView` simply hands back the prebuilt root.
 */
package com.norletor.mahak.view.campaign

import adapters.ViewListAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.TypedValue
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
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseUI
import base.textColorStateList
import callbacks.CampaignCallback
import callbacks.CampaignScrollCallbacks
import clicks.ItemClickListener
import extensions.onClick
import extensions.onTap
import com.norletor.mahak.R
import com.norletor.mahak.model.Campaign
import com.norletor.mahak.model.Content
import com.norletor.mahak.view.content.ActivityContent
import com.norletor.mahak.view.content.ContentListAdapter
import com.norletor.mahak.view.general.ToolbarSimpleUI
import com.norletor.mahak.view.other.works.ItemWorkSmallUI
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import dimens.dp
import dimens.dpf
import disposal.Disposer
import drawable.roundDrawable
import ir.afraapps.gviews.progressbar.MaterialProgressBar
import markdown.MarkdownHelper
import observable.TextPairState
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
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
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import timber.log.Timber
import scroll.ObservableScrollView
import widgets.RoundConstraintLayout
import widgets.materialProgressBar
import widget.RoundedFrameLayout
import widget.RoundedImageView

/**
 * `campaignId` is only passed into each unreviewed item's action. `callback` receives the taps
 * from the winners image, the section headers, the works overlay, the action button and the
 * comment button.
 */
class ActivityCampaignUI(
    context: Context,
    campaignId: Long,
    val flag: Boolean,
    val callback: CampaignCallback
) : BaseUI(context) {

    /**
     * Read lazily inside click handlers rather than captured at build time, so assigning it later
     * changes what the winners and action taps send. While it is null, the winners tap does
     * nothing and the action tap matches no branch.
     */
    var campaign: Campaign? = null

    /**
     * Each value it emits is rendered as markdown into the text view built in init, and a null or
     * empty value hides that view.
     */
    val markdownState = TextPairState()

    /**
     * Created on the first markdown emission, not at construction, because the observer in init is
     * the only code here that reads it.
     */
    val markdownRenderer by lazy { MarkdownHelper.create(context) }

    /**
     * A 20dp radius converted to pixels. The cover frame, the deadline card and the winners image
     * all share it.
     */
    val cornerRadius = context.dpf(20f)

    /**
     * The three lists below are the ones handed to the adapters in init. Putting items into them
     * is how rows reach the horizontal sources list, the works grid and the unreviewed list.
     */
    val sources: ArrayList<Any> = arrayListOf()

    val allWorks: ArrayList<Any> = arrayListOf()

    val unreviewedWorks: ArrayList<Any> = arrayListOf()

    /**
     * The screen width minus 32dp, which leaves room for the 16dp horizontal padding on each side.
     * For example, a 1080px screen at density 3 gives 1080 - 96 = 984px.
     */
    val contentWidth = context.resources.displayMetrics.widthPixels - context.dp(32)
    /**
     * A third of contentWidth, truncated toward zero. With the 984px example, 0.333 * 984 =
     * 327.67, which becomes 327.
     */
    val itemWidth = (0.333f * contentWidth.toFloat()).toInt()

    /**
     * Disposed when the root view detaches after having been attached. See the hook at the top of
     * the root frame.
     */
    val disposables = Disposer()

    /**
     * The adapters are built at the start of init, before the RecyclerViews that reference them
     * are created.
     */
    lateinit var sourcesAdapter: ContentListAdapter

    lateinit var allWorksAdapter: ViewListAdapter<ItemWorkSmallUI>

    lateinit var unreviewedAdapter: ViewListAdapter<ItemWorkSmallUI>

    /**
     * Every lateinit view below is assigned while init builds the tree. They are therefore all set
     * once the constructor returns, and reading one earlier throws.
     */
    lateinit var titleView: TextView
    lateinit var subtitleView: TextView
    lateinit var coverImage: ImageView
    lateinit var playerView: PlayerView
    lateinit var txtDesc: TextView
    lateinit var moreButton: TextView

    /**
     * `countdownLayout` and `deadlinePassedView` are both centered in the same rounded card, and
     * both start GONE. Whichever one is made visible fills the card.
     */
    lateinit var deadlineSection: LinearLayout
    lateinit var countdownLayout: LinearLayout
    lateinit var deadlinePassedView: TextView
    /**
     * The four counters are assigned by the column index in the countdown loop, in the order day,
     * hour, minute, second.
     */
    lateinit var dayCounter: AppCompatTextView
    lateinit var hourCounter: AppCompatTextView
    lateinit var minuteCounter: AppCompatTextView
    lateinit var secondCounter: AppCompatTextView

    lateinit var winnersSection: LinearLayout
    /**
     * Tapping it sends the current campaign's createdAt and title to the callback.
     */
    lateinit var winnersImage: ImageView

    lateinit var awardSection: LinearLayout
    /**
     * Starts as an empty vertical layout inside the award section.
     */
    lateinit var awardList: ViewGroup

    lateinit var sourcesSection: LinearLayout

    lateinit var worksSection: LinearLayout

    lateinit var unreviewedSection: LinearLayout

    lateinit var toolbar: ToolbarSimpleUI

    /**
     * `actionIcon` and `actionText` sit inside `actionButton` and are both tinted with themeColor.
     */
    lateinit var actionIcon: AppCompatImageView
    lateinit var actionText: TextView

    lateinit var actionButton: LinearLayout
    lateinit var deadlinePassedLabel: TextView
    lateinit var commentText: TextView
    lateinit var commentButton: LinearLayout

    /**
     * Added last to the root frame, so it is drawn above every other child, centered.
     */
    lateinit var progressBar: MaterialProgressBar

    @SuppressLint("RestrictedApi")
    val rootLayout: FrameLayout

    /**
     * The order of the steps matters. The adapters must exist before the RecyclerViews that take
     * them. Likewise, the scroll view, then the toolbar, then the bottom bar, then the progress
     * bar are added in that order so that each later one draws over the earlier ones.
     */
    init {
        val widthF = contentWidth.toFloat()
        val space4 = context.dp(4)
        val space8 = context.dp(8)
        val space16 = context.dp(16)
        val space24 = context.dp(24)
        val space32 = context.dp(32)
        val screenWidth = context.resources.displayMetrics.widthPixels
        // The side of one works cell: a third of the screen width after subtracting 24dp. On a
        // 1080px screen at density 3, that is (1080 - 72) / 3 = 336px.
        val gridItemSize = (screenWidth - context.dp(24)) / 3

        // Tapping a source opens ActivityContent with that item's id and pic.
        sourcesAdapter = ContentListAdapter(sources, object : ItemClickListener<Content> {
            override fun onItemClick(view: View, item: Content) {
                ActivityContent.start(context, item.id, item.pic)
            }
        })
        // All-works items get -1 as their first size and gridItemSize as their second. Unreviewed
        // items below get gridItemSize for both.
        allWorksAdapter = ViewListAdapter(allWorks) {
            ItemWorkSmallUI(context, -1, gridItemSize, WorkItemAction())
        }
        unreviewedAdapter = ViewListAdapter(unreviewedWorks) {
            ItemWorkSmallUI(context, gridItemSize, gridItemSize, UnreviewedWorkItemAction(context, campaignId, this))
        }

        rootLayout = context.frameLayout {
            backgroundColorResource = R.color.background
            // Disposal is armed only once the root is attached, and then runs on the next detach.
            // A detach that happens before any attach disposes nothing.
            doOnAttach { doOnDetach { disposables.dispose() } }

            // fillViewport stretches the column to at least the screen height when its content is
            // short. The scroll callbacks receive this UI instance and 0.
            ankoView({ ObservableScrollView(it) }, 0) {
                isFillViewport = true
                setScrollViewCallbacks(CampaignScrollCallbacks(this@ActivityCampaignUI, 0))
                verticalLayout {
                    // The toolbar is drawn over the top of this scroll view, so a 56dp blank space
                    // keeps the title from starting underneath it.
                    space().lparams(matchParent, this@verticalLayout.context.dp(56))

                    titleView = textView {
                        textAppearance = R.style.TextViewAppearance_Toolbar
                        // The text color is read from the theme's colorPrimary attribute, falling
                        // back to 0 if it is absent. The TypedArray is recycled straight after the
                        // read. Every section header below repeats this same pattern.
                        val attrs = this.context.obtainStyledAttributes(intArrayOf(R.attr.colorPrimary))
                        val primaryColor = attrs.getColor(0, 0)
                        attrs.recycle()
                        textColor = primaryColor
                        horizontalPadding = space16
                    }.lparams(wrapContent, wrapContent)

                    subtitleView = textView {
                        textSize = 12f
                        textColorResource = R.color.text_6_color
                        horizontalPadding = space16
                    }.lparams(wrapContent, wrapContent)

                    // A rounded frame contentWidth wide and 0.562 of it tall. With the 984px
                    // example, that is 552px. The cover image and the player view both start GONE
                    // inside it.
                    ankoView({ RoundedFrameLayout(it) }, 0) {
                        setRadius(cornerRadius)
                        coverImage = imageView {
                            scaleType = ImageView.ScaleType.CENTER_CROP
                            visibility = View.GONE
                        }.lparams(contentWidth, matchParent)
                        playerView = include<PlayerView>(R.layout.player_video_simple) {
                            controllerAutoShow = true
                            showController()
                            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
                            visibility = View.GONE
                            // Posted so the check runs after the view is set up. If no player is
                            // attached at that moment, no listener is added, and the view stays
                            // GONE unless other code shows it.
                            post { player?.addListener(PlayerListener(this)) }
                        }
                    }.lparams(contentWidth, (0.562f * widthF).toInt()) {
                        gravity = Gravity.CENTER_HORIZONTAL
                        bottomMargin = space32
                    }

                    // Capped at five lines with a trailing ellipsis until the more button expands
                    // it.
                    txtDesc = textView {
                        maxLines = 5
                        ellipsize = TextUtils.TruncateAt.END
                        horizontalPadding = space16
                    }

                    // Starts GONE. One tap raises the description limit to 200 lines and hides the
                    // button, and nothing here collapses the text again.
                    moreButton = textView {
                        backgroundResource = R.drawable.bg_item_round_selector
                        textResource = R.string.more
                        textColorResource = R.color.blueGray4
                        textSize = 18f
                        setPadding(space8, space8, space8, space8)
                        visibility = View.GONE
                        onClick {
                            txtDesc.maxLines = 200
                            this@textView.visibility = View.GONE
                        }
                    }.lparams(wrapContent, wrapContent) {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }

                    // The markdown view stays hidden until markdownState emits non-empty text. An
                    // empty value later hides it again.
                    textView {
                        verticalPadding = space8
                        horizontalPadding = space16
                        visibility = View.GONE
                        markdownState.observe { _, text ->
                            MarkdownHelper.setMarkdown(this, markdownRenderer, text)
                            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
                        }
                    }.lparams(matchParent, wrapContent) {
                        topMargin = space8
                    }

                    deadlineSection = verticalLayout {
                        horizontalPadding = space16
                        visibility = View.GONE
                        textView {
                            textAppearance = R.style.TextViewAppearance_Toolbar
                            verticalPadding = space8
                            val attrs = this.context.obtainStyledAttributes(intArrayOf(R.attr.colorPrimary))
                            val primaryColor = attrs.getColor(0, 0)
                            attrs.recycle()
                            textColor = primaryColor
                            textResource = R.string.campaign_deadline
                        }.lparams(wrapContent, wrapContent)

                        ankoView({ RoundConstraintLayout(it) }, 0) {
                            background = roundDrawable {
                                colorRes(R.color.campaign_deadline_bg)
                                radius(cornerRadius)
                            }
                            // The card is at least a third of the content width tall. With the
                            // 984px example, 984 * 0.335 = 329px.
                            minHeight = (widthF * 0.335f).toInt()

                            countdownLayout = linearLayout {
                                // Forced left-to-right so the columns keep their day, hour,
                                // minute, second order in right-to-left locales.
                                layoutDirection = View.LAYOUT_DIRECTION_LTR
                                visibility = View.GONE
                                setPadding(space16, space16, space16, space16)
                                // day, hour, minute and second columns
                                for (index in 1 until 5) {
                                    // Each column gets width 0 and weight 1, so the four columns
                                    // split the card width equally.
                                    verticalLayout {
                                        gravity = Gravity.CENTER
                                        ankoView({ AppCompatTextView(it) }, 0) {
                                            textAppearance = R.style.TextViewAppearance_Title_Bold
                                            textSize = 45f
                                            includeFontPadding = false
                                            // The number auto-sizes between 25sp and 45sp in 5sp
                                            // steps, so large values shrink to fit a quarter of
                                            // the card.
                                            setAutoSizeTextTypeUniformWithConfiguration(25, 45, 5, TypedValue.COMPLEX_UNIT_SP)
                                            when (index) {
                                                1 -> dayCounter = this
                                                2 -> hourCounter = this
                                                3 -> minuteCounter = this
                                                4 -> secondCounter = this
                                            }
                                        }.lparams(wrapContent, wrapContent)
                                        ankoView({ AppCompatTextView(it) }, 0) {
                                            textAppearance = R.style.TextViewAppearance_Title_Bold
                                            textColor = Color.WHITE
                                            includeFontPadding = false
                                            setAutoSizeTextTypeUniformWithConfiguration(15, 22, 2, TypedValue.COMPLEX_UNIT_SP)
                                            textResource = when (index) {
                                                1 -> R.string.day
                                                2 -> R.string.hour
                                                3 -> R.string.minute
                                                else -> R.string.second
                                            }
                                        }.lparams(wrapContent, wrapContent) {
                                            // A negative top margin pulls the unit label 8dp up,
                                            // closer to the number above it.
                                            topMargin = -space8
                                        }
                                    }.lparams(0, wrapContent, 1f)
                                }
                            }
                            // Constraining all four sides to the parent centers the row both
                            // vertically and horizontally within the card.
                            countdownLayout.layoutParams = ConstraintLayout.LayoutParams(matchParent, wrapContent).apply {
                                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                            }

                            deadlinePassedView = textView {
                                visibility = View.GONE
                                textAppearance = R.style.TextViewAppearance_Title_Bold
                                textResource = R.string.campaign_deadline_passed
                            }
                            // Uses the same four parent constraints as the countdown row, so the
                            // passed message takes the same centered spot.
                            deadlinePassedView.layoutParams = ConstraintLayout.LayoutParams(wrapContent, wrapContent).apply {
                                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                            }
                        }.lparams(matchParent, wrapContent)
                    }.lparams(matchParent, wrapContent) {
                        topMargin = space32
                        bottomMargin = space32
                    }

                    winnersSection = verticalLayout {
                        horizontalPadding = space16
                        visibility = View.GONE
                        textView {
                            textAppearance = R.style.TextViewAppearance_Toolbar
                            verticalPadding = space8
                            val attrs = this.context.obtainStyledAttributes(intArrayOf(R.attr.colorPrimary))
                            val primaryColor = attrs.getColor(0, 0)
                            attrs.recycle()
                            textColor = primaryColor
                            textResource = R.string.campaign_winners
                        }.lparams(wrapContent, wrapContent)
                        // Its height is half the full screen width, not half the content width.
                        winnersImage = ankoView({ RoundedImageView(it) }, 0) {
                            setRadius(cornerRadius)
                            scaleType = ImageView.ScaleType.CENTER_CROP
                            onClick {
                                val current = campaign
                                if (current != null) {
                                    // Sends the campaign's createdAt together with its title, or
                                    // an empty string if the title is null.
                                    callback.onWinnersClick(current.createdAt, current.title ?: "")
                                }
                            }
                        }.lparams(contentWidth, (screenWidth * 0.5f).toInt())
                    }.lparams(matchParent, wrapContent) {
                        bottomMargin = space32
                    }

                    awardSection = verticalLayout {
                        horizontalPadding = space16
                        visibility = View.GONE
                        textView {
                            textAppearance = R.style.TextViewAppearance_Toolbar
                            verticalPadding = space8
                            val attrs = this.context.obtainStyledAttributes(intArrayOf(R.attr.colorPrimary))
                            val primaryColor = attrs.getColor(0, 0)
                            attrs.recycle()
                            textColor = primaryColor
                            textResource = R.string.campaign_award
                        }.lparams(wrapContent, wrapContent)
                        // Has no children here, so the award section shows only its header until
                        // rows are added.
                        awardList = verticalLayout {
                        }.lparams(matchParent, wrapContent)
                    }.lparams(matchParent, wrapContent) {
                        bottomMargin = space32
                    }

                    sourcesSection = verticalLayout {
                        visibility = View.GONE
                        textView {
                            textAppearance = R.style.TextViewAppearance_Toolbar
                            verticalPadding = space8
                            horizontalPadding = space16
                            val attrs = this.context.obtainStyledAttributes(intArrayOf(R.attr.colorPrimary))
                            val primaryColor = attrs.getColor(0, 0)
                            attrs.recycle()
                            textColor = primaryColor
                            textResource = R.string.campaign_sources
                        }.lparams(wrapContent, wrapContent)
                        // clipToPadding false lets items scroll through the 8dp side padding
                        // instead of being cut off at it.
                        ankoView({ RecyclerView(it, null) }, 0) {
                            layoutManager = LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false)
                            itemAnimator = DefaultItemAnimator()
                            adapter = sourcesAdapter
                            horizontalPadding = space8
                            clipToPadding = false
                        }.lparams(matchParent, wrapContent)
                    }.lparams(matchParent, wrapContent) {
                        bottomMargin = space32
                    }

                    unreviewedSection = verticalLayout {
                        visibility = View.GONE
                        textView {
                            textAppearance = R.style.TextViewAppearance_Toolbar
                            verticalPadding = space8
                            horizontalPadding = space16
                            val attrs = this.context.obtainStyledAttributes(intArrayOf(R.attr.colorPrimary))
                            val primaryColor = attrs.getColor(0, 0)
                            attrs.recycle()
                            textColor = primaryColor
                            textResource = R.string.campaign_works_not_reviewed
                            // Tapping the header of the unreviewed section asks the callback to
                            // open the full unreviewed works.
                            onTap { callback.onUnreviewedWorksClick() }
                        }.lparams(wrapContent, wrapContent)
                        ankoView({ RecyclerView(it, null) }, 0) {
                            layoutManager = LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false)
                            itemAnimator = DefaultItemAnimator()
                            adapter = unreviewedAdapter
                            horizontalPadding = space8
                            clipToPadding = false
                        }.lparams(matchParent, wrapContent)
                    }.lparams(matchParent, wrapContent) {
                        bottomMargin = space32
                    }

                    worksSection = verticalLayout {
                        visibility = View.GONE
                        textView {
                            textAppearance = R.style.TextViewAppearance_Toolbar
                            verticalPadding = space8
                            horizontalPadding = space16
                            val attrs = this.context.obtainStyledAttributes(intArrayOf(R.attr.colorPrimary))
                            val primaryColor = attrs.getColor(0, 0)
                            attrs.recycle()
                            textColor = primaryColor
                            textResource = R.string.campaign_works
                        }.lparams(wrapContent, wrapContent)
                        // Stacks the three-column grid, a full-size clickable fade and a centered
                        // pill. The fade is clickable, lies above the grid and covers the whole
                        // frame, so it takes the touches the grid cells would otherwise get. A tap
                        // anywhere opens all works.
                        frameLayout {
                            ankoView({ RecyclerView(it, null) }, 0) {
                                layoutManager = GridLayoutManager(this.context, 3)
                                itemAnimator = DefaultItemAnimator()
                                adapter = allWorksAdapter
                                horizontalPadding = space8
                                clipToPadding = false
                            }.lparams(matchParent, wrapContent) {
                                // Reserves 42dp below the grid inside the frame, which the fade
                                // overlay also covers.
                                bottomMargin = this@frameLayout.context.dp(42)
                            }
                            // fade over the grid, tapping it opens all works
                            view {
                                isClickable = true
                                isSoundEffectsEnabled = false
                                // A gradient painted from the bottom edge upward through the three
                                // given colors.
                                background = GradientDrawable(
                                    GradientDrawable.Orientation.BOTTOM_TOP,
                                    intArrayOf(-1610612736, 1073741824, 0)
                                )
                                onTap { callback.onAllWorksClick() }
                            }.lparams(matchParent, matchParent)
                            textView {
                                background = roundDrawable {
                                    corners(this@textView.context.dpf(40f))
                                    color = Color.WHITE
                                }
                                textColor = themeColor
                                textSize = 18f
                                includeFontPadding = false
                                textResource = R.string.campaign_works_all
                                gravity = Gravity.CENTER
                                verticalPadding = space8
                                horizontalPadding = space24
                                onTap { callback.onAllWorksClick() }
                            }.lparams(wrapContent, wrapContent) {
                                gravity = Gravity.CENTER
                            }
                        }
                    }.lparams(matchParent, wrapContent) {
                        // A negative bottom margin lets the next 72dp spacer overlap this section
                        // by 32dp.
                        bottomMargin = -space32
                    }

                    // Blank space at the end of the column, so the last section can scroll up from
                    // under the bottom bar.
                    space().lparams(matchParent, this@verticalLayout.context.dp(72))
                }.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
            }.lparams(matchParent, matchParent)

            // Added after the scroll view so it is drawn over the top of the scrolling content.
            toolbar = ToolbarSimpleUI(context, null)
            addView(toolbar.root, ViewGroup.LayoutParams(matchParent, wrapContent))

            // The bottom bar holds the action button or the passed-deadline label on the left and
            // the comment button on the right.
            linearLayout {
                background = roundDrawable {
                    color = themeColor
                    corners(this@linearLayout.context.dpf(30f))
                    shadowRadius = this@linearLayout.context.dpf(10f)
                    shadowDx = 0f
                    shadowDy = 0f
                }
                horizontalPadding = this.context.dp(16)
                gravity = Gravity.CENTER_VERTICAL

                actionButton = linearLayout {
                    background = roundDrawable {
                        corners(this@linearLayout.context.dpf(40f))
                        color = Color.WHITE
                    }
                    horizontalPadding = space16
                    verticalPadding = space8
                    gravity = Gravity.CENTER
                    visibility = View.GONE
                    // The action is chosen by campaign type at tap time. Types 0 and 5 start a
                    // photo work, 1 video, 2 text, 3 audio and 4 link. Any other type, or a null
                    // campaign, matches no branch and does nothing. For example, type 5 calls
                    // startPhotoWork with the campaign's workRequirement.
                    onTap {
                        Timber.e("start campaign")
                        when (campaign?.type) {
                            0, 5 -> callback.startPhotoWork(campaign?.workRequirement)
                            1 -> callback.startVideoWork(campaign?.workRequirement)
                            2 -> {
                                campaign?.workRequirement
                                callback.startTextWork()
                            }
                            3 -> callback.startAudioWork(campaign?.workRequirement)
                            4 -> {
                                campaign?.workRequirement
                                callback.startLinkWork()
                            }
                        }
                    }
                    actionIcon = ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                        supportImageTintList = ColorStateList.valueOf(themeColor)
                    }
                    actionText = textView {
                        textAppearance = R.style.TextViewAppearance_Bold
                        textColor = themeColor
                        horizontalPadding = space8
                        includeFontPadding = false
                        textSize = 18f
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = space8
                    }
                }.lparams(wrapContent, wrapContent) {
                    horizontalMargin = space4
                }

                // Hidden at first. It occupies the same bar as the action button.
                deadlinePassedLabel = textView {
                    textColor = Color.WHITE
                    horizontalPadding = space8
                    textSize = 18f
                    textResource = R.string.campaign_deadline_passed
                    visibility = View.GONE
                }.lparams(wrapContent, wrapContent) {
                    horizontalMargin = space8
                }

                // A weight-1 space that takes up the leftover width, pushing the comment button to
                // the far end.
                space().lparams(0, this.context.dp(1), 1f)

                commentButton = linearLayout {
                    background = roundDrawable {
                        corners(this@linearLayout.context.dpf(40f))
                        color = Color.WHITE
                    }
                    horizontalPadding = space16
                    verticalPadding = space4
                    gravity = Gravity.CENTER_VERTICAL
                    onClick { callback.onCommentsClick() }
                    commentText = textView {
                        textAppearance = R.style.TextViewAppearance_Bold
                        // The text and the icon below share one color state list, so both change
                        // color together as the button's state changes.
                        textColorStateList(R.color.button_action4_state_color)
                        horizontalPadding = space8
                        textSize = 18f
                    }.lparams(wrapContent, wrapContent)
                    ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                        imageResource = R.drawable.ic_vector_comment
                        supportImageTintList = ResourcesCompat.getColorStateList(
                            resources,
                            R.color.button_action4_state_color,
                            null
                        )
                    }
                }.lparams(wrapContent, wrapContent) {
                    horizontalMargin = space4
                }
            }.lparams(matchParent, this@frameLayout.context.dp(91)) {
                // The bar is 91dp tall with -10dp left, right and bottom margins. It extends 10dp
                // past those three edges, leaving 81dp of it visible above the bottom.
                val sideOffset = -this@frameLayout.context.dp(10)
                leftMargin = sideOffset
                rightMargin = sideOffset
                bottomMargin = -this@frameLayout.context.dp(10)
                gravity = Gravity.BOTTOM
            }

            progressBar = materialProgressBar {
                visibility = View.GONE
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER
            }
        }
        // The root asks to fill whatever container it is added to.
        rootLayout.layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
    }

    /**
     * Returns the same prebuilt root on every call, with no new inflation.
     */
    override fun createView(): View = rootLayout

    /**
     * Reveals the player view once playback reaches buffering or ready. It never hides it again,
     * so later states such as ended leave it visible.
     */
    class PlayerListener(playerView: PlayerView) : Player.Listener {
        /**
         * Kept only as a View, because the listener does nothing but change its visibility.
         */
        val view: View = playerView

        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState == Player.STATE_BUFFERING || playbackState == Player.STATE_READY) {
                view.visibility = View.VISIBLE
            }
        }
    }
}
