/*
 * Builds the textbook detail screen in code with Anko inside a CoordinatorLayout: a scrolling
 * column with the cover header and content sections, a toolbar and loading overlay above it, a
 * bottom price and purchase bar, a bottom sheet holding the shared audio player's controls, and an
 * offline overlay on top. All views are created once in init. The lateinit fields and the alias
 * getters near the end let the owning screen reach those views and push text through
 * ObservableStringProperty holders, whose listeners update the bound views. Scrolling flows
 * through onScrollChanged to the toolbar's scrolled state, while taps on the cover, rating,
 * comments and purchase button go to the TextbookCallback, and tag taps start another screen. The
 * sheet starts hidden: PlayerListener expands or hides it from the playback state, onSlide
 * recolours the sheet and the time bar, and hiding the sheet stops the audio player.
 */
package com.norletor.mahak.module.school.ui.view.textbook

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import org.jetbrains.anko.*
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat

import base.MembersView

import callbacks.TextbookCallback

import com.norletor.mahak.R
import app.content.model2.Tag
import school.model.Textbook
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.content.ui.view.content.ContentAuthorsUI
import com.norletor.mahak.module.content.ui.view.content.ContentCommentsUI
import com.norletor.mahak.module.content.ui.view.content.ContentRelatedUI
import com.norletor.mahak.module.content.ui.view.content.ContentTagsUI
import com.norletor.mahak.view.content.RateAdaultUI
import app.action.AppNavigator
import com.norletor.mahak.core.ui.core.LockableBottomSheetBehavior
import androidx.media3.common.Player
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.PlayerControlView
import com.google.android.material.bottomsheet.BottomSheetBehavior

import app.ui.comment.CommentCallback

import drawables.DrawableFactory

import helpers.ViewHelper as SystemBars
import helpers.ViewHelper as ViewClicks

import imaging.CoverBackgroundDrawable
import com.cesards.cropimageview.CropImageView

import observable.ObservableStringProperty

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.space
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

import media.player.PlayerManager as AudioPlayer

import widget.RoundedFrameLayout

import scroll.ScrollCallbacks

import drawable.DrawableHelper as ShapeDrawables

import strings.AppStrings

import tags.TagItem
import tags.TagAdapter

import org.jetbrains.anko.design._CoordinatorLayout as CoordinatorView
import scroll.ObservableScrollView
import widgets.ProgressBarFactory

/**
 * Textbook screen: cover header, details, tags, authors, rating, comments, related items,
 * a bottom purchase bar, an offline overlay and a bottom sheet with the audio player.
 */
class ActivityTextbookUI(
    context: Context,
    actLayerId: Int,
    textbokkId: Long,
    private val callback: TextbookCallback,
    commentCallback: CommentCallback,
) : MembersView(context), ScrollCallbacks, TagAdapter.OnTagClickListener {
    var userData: UserData? = null
    /**
     * Set by the owner; PlayerListener compares the loaded media with this textbook's first
     * attachment, and content reads and writes the same field.
     */
    var textbook: Textbook? = null
    /**
     * Each value set here becomes the text of the bold, accent-coloured line at the top of the
     * details column; the same holder is exposed as titleText.
     */
    val headerListeners = ObservableStringProperty()
    /**
     * Drives descriptionView: its listener sets the text and hides the view while the value is
     * null or empty.
     */
    val viewBindListeners = ObservableStringProperty()
    /**
     * Its listener writes the purchase button label in the bottom bar.
     */
    val bindListeners = ObservableStringProperty()

    //============ properties -start ==================
    // max scroll offset of toolbar
    private val scrollThreshold: Int = context.dip(10)
    /**
     * Largest downward shift of the player time bar, reached when the sheet is fully expanded in
     * onSlide.
     */
    private val translationDistance: Int = context.dip(25)
    /**
     * Fills the header strip behind the cover.
     */
    private val headerBackground = CoverBackgroundDrawable(context)
    /**
     * Holds the old price. Two listeners use it: one shows the strike-through price row only while
     * the value is non-empty, and the other copies the value into that row's text.
     */
    private val toolbarListeners = ObservableStringProperty()
    /**
     * Final price shown in bold in the bottom bar.
     */
    private val titleHolder = ObservableStringProperty()
    /**
     * Currency unit shown next to the final price.
     */
    private val descriptionHolder = ObservableStringProperty()
    /**
     * Sheet background. It starts in the accent colour and onSlide recolours this same instance in
     * place, so it must stay the sheet's background.
     */
    private val backgroundDrawable = DrawableFactory.sheetDrawable(context) {
        color = accentColor
        cornerRadius = context.dip(16).toFloat()
    }
    private val lazyInitializer = lazy { LayoutInflater.from(context) }
    //============ properties -end ==================

    // layouts
    lateinit var headerUI: TextbookHeaderUI
    lateinit var titleView: TextView
    lateinit var descriptionView: TextView
    lateinit var expandIcon: ImageView
    lateinit var coverImage: ImageView
    /**
     * Assigned at the top of init, before any view is built, because the sheet callbacks and
     * PlayerListener both use it.
     */
    lateinit var sheetBehavior: LockableBottomSheetBehavior<View>
    lateinit var toolbarUI: TextbookToolbarUI
    lateinit var tagsUI: ContentTagsUI
    lateinit var authorsUI: ContentAuthorsUI
    lateinit var rateUI: RateAdaultUI
    lateinit var commentsUI: ContentCommentsUI
    lateinit var relatedUI: ContentRelatedUI
    lateinit var loadingLayout: ViewGroup
    /**
     * Control view inflated from the audio controller layout; its player is the shared AudioPlayer
     * instance.
     */
    lateinit var playerView: PlayerControlView
    /**
     * Time bar found inside playerView by id. onSlide recolours and moves it, so it has to be
     * assigned before the sheet can slide.
     */
    lateinit var playerTimeBar: DefaultTimeBar
    lateinit var offlineLayout: ViewGroup
    lateinit var metadataLayout: LinearLayout
    lateinit var commentsContainer: LinearLayout
    lateinit var relatedContainer: LinearLayout
    lateinit var bottomBarLayout: LinearLayout
    private val rootView: View

    /**
     * Returns the CoordinatorLayout built in init, the same instance on every call.
     */
    override fun getView(): View {
        return rootView
    }

    init {
        // Cover sizes. The square cover frame is 77% of the screen width plus this offset: a 1080
        // px wide screen at density 3 gives 831 + 120 = 951 px.
        val expandOffset = context.dip(40)
        val expandHeight = context.resources.displayMetrics.widthPixels * 0.77f
        val expandSize = expandHeight.toInt() + expandOffset
        val closeButtonPadding = context.dip(5)
        val padding = context.dip(8)
        val m16UnitRem = context.dip(24)
        val progressSize = context.dip(32)

        // Screen width in pixels; the header heights below are scaled from it.
        val containerHeight = context.resources.displayMetrics.widthPixels
        //============ Sheet Behavior -start ==================
        sheetBehavior = LockableBottomSheetBehavior()
        // Height the sheet shows while collapsed.
        sheetBehavior.peekHeight = context.dip(67)
        sheetBehavior.isHideable = true
        sheetBehavior.isDraggable = true
        // 5 is BottomSheetBehavior.STATE_HIDDEN, which needs isHideable, set just above. The sheet
        // stays off-screen until PlayerListener expands it.
        sheetBehavior.state = 5
        sheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Once the sheet is hidden, by a swipe or by code, playback stops, but only when
                // the control view holds the shared audio player.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    val player = playerView.player
                    if (player is AudioPlayer) {
                        player.stop()
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Negative offsets occur between the hidden and collapsed states. Colours and
                // position change only from collapsed (0) to expanded (1).
                if (slideOffset < 0f) return
                // The sheet fades from the accent colour toward white as it opens. The time bar
                // goes the opposite way, from white to the accent colour, so it stays visible on
                // the sheet.
                backgroundDrawable.color = ColorUtils.blendARGB(accentColor, Color.WHITE, slideOffset)
                backgroundDrawable.invalidateSelf()

                // Calculate and apply the color
                val color = ColorUtils.blendARGB(Color.WHITE, accentColor, slideOffset)
                playerTimeBar.setScrubberColor(color)
                playerTimeBar.setPlayedColor(color)
                // Moves the bar down by up to translationDistance: at offset 0.5, with dip(25) =
                // 50 px, it shifts 25 px.
                playerTimeBar.translationY = slideOffset * translationDistance
            }
        })
        //============ Sheet Behavior -end ==================
        val bannerHeight = (containerHeight / 360f * 80f).toInt()
        // Children of the coordinator, in order: the scrolling content with the toolbar, loading
        // and bottom bar overlays; the audio sheet, whose behavior needs a CoordinatorLayout
        // parent; and the offline overlay, added last so it covers both.
        rootView = context.ankoView({ CoordinatorView(it) }, 0) {
            backgroundResource = R.color.background
            frameLayout {
                ankoView({ ObservableScrollView(it) }, 0) {
                    isVerticalScrollBarEnabled = false
                    isHorizontalScrollBarEnabled = false
                    // Scroll positions arrive at onScrollChanged.
                    setScrollViewCallbacks(this@ActivityTextbookUI)
                    verticalLayout {
                        // Header frame height is 24 dp plus bannerHeight plus expandSize. For
                        // example, 72 + 240 + 951 = 1263 px on a 1080 px wide, density 3 screen,
                        // which holds the offset cover with a margin below it.
                        frameLayout {
                            view {
                                background = headerBackground
                            }.lparams(matchParent, (containerHeight * 0.772f).toInt())
                            // Square cover frame of expandSize, centred and pushed down by
                            // bannerHeight, so it overlaps the end of the header strip, whose
                            // height is 77.2% of the width.
                            frameLayout {
                                background = ShapeDrawables.roundDrawable(this) {
                                    cornerRadius = dip(60).toFloat()
                                }
                                // Clips the cropped cover to the same 60 dp corner radius as the
                                // background behind it.
                                ankoView({ RoundedFrameLayout(it) }, 0) {
                                    radius = dip(60f).toFloat()
                                    borderSize = 0f
                                    coverImage = ankoView({ CropImageView(it) }, 0) {
                                        // The MATRIX scale type lets CropImageView anchor the crop
                                        // at the top centre.
                                        scaleType = ImageView.ScaleType.MATRIX
                                        setCropType(CropImageView.CropType.CENTER_TOP)
                                        // Gives the cover a per-textbook transition name for
                                        // shared-element transitions.
                                        transitionName = "img$textbokkId"
                                        // Cover taps pass the image view to the callback.
                                        ViewClicks.onClick(this) { callback.onCoverClick(this) }
                                    }.lparams(matchParent, matchParent)
                                }.lparams(matchParent, matchParent)
                            }.lparams(expandSize, expandSize) {
                                gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                                topMargin = bannerHeight
                            }
                            headerUI = TextbookHeaderUI(context, actLayerId, callback)
                            // Starts hidden. It is laid over the bottom of the header frame and is
                            // 40 dp narrower than the cover.
                            headerUI.root.visibility = View.GONE
                            addView(headerUI.root, FrameLayout.LayoutParams(expandSize - expandOffset, wrapContent).apply {
                                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                            })
                        }.lparams(matchParent, dip(24) + (expandSize + bannerHeight))
                        verticalLayout {
                            backgroundResource = R.color.background
                            gravity = Gravity.CENTER_HORIZONTAL
                            textView {
                                textAppearance = R.style.TextViewAppearance_Bold
                                textSize = 18f
                                bottomPadding = padding
                                gravity = Gravity.CENTER
                                leftPadding = m16UnitRem
                                textColor = accentColor
                                // This text comes only through headerListeners.
                                headerListeners.addListener { _, it -> text = it }
                            }.lparams(wrapContent, wrapContent) {
                                topMargin = padding
                            }
                            titleView = textView {
                                leftPadding = m16UnitRem
                                maxLines = 3
                                gravity = Gravity.CENTER
                            }.lparams(wrapContent, wrapContent)
                            descriptionView = textView {
                                bottomPadding = padding
                                leftPadding = m16UnitRem
                                // Collapsed limit. The expand toggle below treats exactly 5 lines
                                // as collapsed, so both values must change together.
                                maxLines = 5
                                visibility = View.GONE
                                viewBindListeners.addListener { _, it ->
                                    text = it
                                    // An empty value hides the whole view instead of leaving blank
                                    // padding.
                                    visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
                                }
                            }.lparams(matchParent, wrapContent) {
                                topMargin = padding
                            }
                            expandIcon = imageView {
                                setPadding(padding, padding, padding, padding)
                                imageResource = R.drawable.ic_vector_expand_more
                                visibility = View.GONE
                                ViewClicks.debounceClick(this) {
                                    // toggles between the collapsed and the full description
                                    val expanded = descriptionView.maxLines != 5
                                    // A collapsed view (5 lines) expands to Int.MAX_VALUE and the
                                    // arrow turns 180°. Any other limit collapses back to 5 lines
                                    // with the arrow upright.
                                    descriptionView.maxLines = if (expanded) 5 else Int.MAX_VALUE
                                    rotation = if (expanded) 0f else 180f
                                }
                            }
                            // This class is the tag listener, so tag taps land in onTagClick.
                            tagsUI = ContentTagsUI(context, this@ActivityTextbookUI)
                            addView(tagsUI.root, ViewGroup.LayoutParams(matchParent, wrapContent))
                            authorsUI = ContentAuthorsUI(context)
                            addView(authorsUI.root, ViewGroup.LayoutParams(matchParent, wrapContent))
                            // Empty column exposed as lytBanners for the owner to fill.
                            metadataLayout = verticalLayout {
                            }.lparams(matchParent, wrapContent)
                            verticalLayout {
                                // Accent-tinted divider above the rating, added only when
                                // AppStrings.get(22) differs from "Mahak". The comments and
                                // related sections apply the same check to their dividers.
                                if ("Mahak" != AppStrings.get(22)) {
                                    ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                                        setBackgroundResource(R.drawable.bg_divider)
                                        supportBackgroundTintList = ColorStateList.valueOf(accentColor)
                                    }.lparams(matchParent, dip(5)) {
                                        topMargin = m16UnitRem
                                    }
                                }
                                // Ratings go straight to callback.rateTextbook.
                                rateUI = RateAdaultUI(context, { callback.rateTextbook(it) })
                                addView(rateUI.root, LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                                    leftMargin = m16UnitRem
                                    rightMargin = m16UnitRem
                                    topMargin = dip(32)
                                    // Mirrors the 32 dp top margin set just above, so it must
                                    // follow that line.
                                    bottomMargin = topMargin
                                })
                            }
                            // Hidden until the owner shows it through lytComments.
                            commentsContainer = verticalLayout {
                                visibility = View.GONE
                                if ("Mahak" != AppStrings.get(22)) {
                                    ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                                        setBackgroundResource(R.drawable.bg_divider)
                                        supportBackgroundTintList = ColorStateList.valueOf(accentColor)
                                    }.lparams(matchParent, dip(5)) {
                                        bottomMargin = m16UnitRem
                                    }
                                }
                                // Opening the comments and login requests go to the textbook
                                // callback; comment actions go to the separate commentCallback.
                                commentsUI = ContentCommentsUI(
                                    context,
                                    actLayerId,
                                    { callback.onCommentsClick() },
                                    { callback.onLoginRequired() },
                                    commentCallback
                                )
                                addView(commentsUI.root, ViewGroup.LayoutParams(matchParent, wrapContent))
                            }
                            // Hidden until the owner shows it through lytRelated.
                            relatedContainer = verticalLayout {
                                visibility = View.GONE
                                topPadding = padding
                                if ("Mahak" != AppStrings.get(22)) {
                                    ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                                        setBackgroundResource(R.drawable.bg_divider)
                                        supportBackgroundTintList = ColorStateList.valueOf(accentColor)
                                    }.lparams(matchParent, dip(5)) {
                                        topMargin = m16UnitRem
                                        bottomMargin = m16UnitRem
                                    }
                                }
                                relatedUI = ContentRelatedUI(context, actLayerId)
                                addView(relatedUI.root)
                            }
                        }.lparams(matchParent, wrapContent)
                    }
                }
                // Added after the scroll view in the same frame, so it draws above the content.
                toolbarUI = TextbookToolbarUI(context, callback)
                addView(toolbarUI.root)
                // Clickable, so touches on the dimmed layer do not reach the views under it while
                // it shows.
                loadingLayout = frameLayout {
                    backgroundColor = 0x50000000
                    isClickable = true
                    visibility = View.GONE
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        leftPadding = dip(64)
                        ankoView(ProgressBarFactory(0f, true, 0f, false), 0) {
                            indeterminateTintList = ColorStateList.valueOf(Color.WHITE)
                            alpha = 0.8f
                        }.lparams(progressSize, progressSize)
                    }.lparams(matchParent, dip(56)) {
                        // Places the spinner row below the status bar, in a 56 dp strip.
                        topMargin = SystemBars.statusBarHeight(context)
                    }
                }.lparams(matchParent, matchParent)
                // Price and purchase bar pinned to the bottom of the content frame. Negative side
                // and bottom margins push its rounded edges 6 dp and 3 dp past the frame.
                bottomBarLayout = linearLayout {
                    background = ShapeDrawables.roundDrawable(this) {
                        cornerRadius = dip(16).toFloat()
                    }
                    gravity = Gravity.CENTER_VERTICAL
                    leftPadding = dip(24)
                    visibility = View.GONE
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            visibility = View.GONE
                            // The whole old-price row, including its separator, shows only while
                            // the old price is non-empty.
                            toolbarListeners.addListener { _, it ->
                                visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
                            }
                            textView {
                                textAppearance = R.style.TextViewAppearance_Bold
                                textSize = 24f
                                textColor = Color.WHITE
                                includeFontPadding = false
                                // OR keeps the existing paint flags and adds strike-through.
                                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                toolbarListeners.addListener { _, it -> text = it }
                            }.lparams(wrapContent, wrapContent)
                            textView {
                                textSize = 24f
                                textColor = Color.WHITE
                                includeFontPadding = false
                                text = " | "
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(wrapContent, wrapContent)
                        textView {
                            textAppearance = R.style.TextViewAppearance_Bold
                            textSize = 24f
                            textColor = Color.WHITE
                            includeFontPadding = false
                            titleHolder.addListener { _, it -> text = it }
                        }.lparams(wrapContent, wrapContent)
                        textView {
                            textSize = 18f
                            textColor = Color.WHITE
                            includeFontPadding = false
                            // Takes the current value first and then follows later changes; the
                            // other bound views here only register a listener.
                            text = descriptionHolder.value
                            descriptionHolder.addListener { _, it -> text = it }
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = dip(12)
                        }
                    }.lparams(wrapContent, wrapContent)
                    // The weighted space takes the leftover width, so the purchase button sits at
                    // the end.
                    space().lparams(width = 0, weight = 1f)
                    textView {
                        background = DrawableFactory.rippleDrawable(this) {
                            cornerRadius = dip(8).toFloat()
                        }
                        leftPadding = dip(16)
                        gravity = Gravity.CENTER
                        minWidth = dip(80)
                        minHeight = dip(48)
                        textSize = 22f
                        includeFontPadding = false
                        textColorResource = R.color.blueGray4
                        bindListeners.addListener { _, it -> text = it }
                        // Taps go to callback.onPurchaseClick.
                        ViewClicks.onClick(this) { callback.onPurchaseClick() }
                    }.lparams(wrapContent, wrapContent)
                }.lparams(matchParent, dip(80)) {
                    gravity = Gravity.BOTTOM
                    leftMargin = -dip(6)
                    rightMargin = leftMargin
                    bottomMargin = -dip(3)
                }
            }.lparams()
            // Bottom-sheet container; its layout params carry sheetBehavior below.
            frameLayout {
                frameLayout {
                    // This is the same drawable that onSlide recolours.
                    background = backgroundDrawable
                    // Clickable and focusable, so touches on the sheet do not fall through to the
                    // content beneath.
                    isClickable = true
                    isFocusable = true
                    verticalLayout {
                        gravity = Gravity.CENTER_HORIZONTAL
                        leftPadding = dip(20)
                        topPadding = dip(25)
                        // One listener per screen. It is added to the shared player only while the
                        // control view is attached and removed on detach.
                        val playerListener = PlayerListener()
                        playerView = include<PlayerControlView>(R.layout.player_audio_controller_view) {
                            // Binds the controls to the process-wide player returned by
                            // AudioPlayer.get().
                            player = AudioPlayer.get()
                            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                                override fun onViewAttachedToWindow(v: View) {
                                    AudioPlayer.get().addListener(playerListener)
                                }

                                override fun onViewDetachedFromWindow(v: View) {
                                    AudioPlayer.get().removeListener(playerListener)
                                }
                            })
                        }.lparams(matchParent, wrapContent) {
                            topMargin = m16UnitRem
                            bottomMargin = m16UnitRem
                        }
                        // Looked up right after the include, because onSlide uses it.
                        playerTimeBar = playerView.findViewById(R.id.exo_progress)
                    }.lparams(matchParent, wrapContent)
                }.lparams(matchParent, matchParent) {
                    // The negative margin extends the sheet background closeButtonPadding below
                    // the container.
                    bottomMargin = -closeButtonPadding
                }
            }.layoutParams = CoordinatorLayout.LayoutParams(matchParent, wrapContent).apply {
                // Attaching the behavior here makes the coordinator treat this frame as the bottom
                // sheet.
                behavior = sheetBehavior
            }
            offlineLayout = frameLayout {
                // Clickable to swallow taps on the overlay, with the click sound turned off.
                isSoundEffectsEnabled = false
                isClickable = true
                visibility = View.GONE
                view {
                    backgroundResource = R.color.background
                    // Mostly opaque backdrop over the page.
                    alpha = 0.88f
                }.lparams(matchParent, matchParent)
                verticalLayout {
                    gravity = Gravity.CENTER
                    val iconSize = dip(72)
                    ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                        setImageResource(R.drawable.ic_vector_offline)
                        supportImageTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(this.context, R.color.blueGray4)
                        )
                    }.lparams(iconSize, iconSize)
                    textView {
                        textResource = R.string.connection_error_internet
                        textColorResource = R.color.blueGray5
                        gravity = Gravity.CENTER
                        maxWidth = dip(220)
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = padding
                    }
                }.lparams(wrapContent, wrapContent) {
                    gravity = Gravity.CENTER
                    // Raises the message 52 dp above centre.
                    bottomMargin = dip(52)
                }
            }.lparams(matchParent, matchParent)
        }
        // Makes the root fill whatever parent it is added to.
        rootView.layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
    }

    //=========== UI Actions & Adopters ================
    override fun onTagLongClick(position: Int, tagItem: TagItem): Boolean { return false
    }

    /**
     * The toolbar switches to its scrolled look once the offset reaches scrollThreshold (10 dp).
     * At density 2 that is 20 px, so 15 px stays unscrolled and 20 px switches; zero and negative
     * offsets also count as unscrolled.
     */
    override fun onScrollChanged(yPosition: Int) {
        if (yPosition <= 0) {
            toolbarUI.setScrolled(false)
        } else if (yPosition < scrollThreshold) {
            toolbarUI.setScrolled(false)
        } else if (yPosition >= scrollThreshold) {
            toolbarUI.setScrolled(true)
        }
    }

    override fun onTagClick(position: Int, tagItem: TagItem) {
        // Items whose data is null are ignored. Otherwise the contents screen opens for the tag's
        // id and title, with "tags" as the source.
        val tag = tagItem.data as Tag? ?: return
        context.startActivity(AppNavigator.INSTANCE.contentsIntent(context, null, null, tag.id, tag.title, "tags"))
    }

    /**
     * Passing true disables the bookmark icon, shrinks it to half size over 80 ms and only then
     * shows the progress bar; passing false reverses this.
     */
    fun setBookmarkLoading(notShowing: Boolean) {
        val ui = toolbarUI
        ui.imgBookmark.isEnabled = !notShowing
        if (notShowing) {
            val animator = ViewCompat.animate(ui.imgBookmark)
            animator.scaleX(0.5f)
            animator.scaleY(0.5f)
            animator.setDuration(80L)
            animator.withEndAction { ui.progressBarBookmark.visibility = View.VISIBLE }
        } else {
            // Cancelling first stops a shrink that is still running, so its end action cannot show
            // the progress bar after this branch hides it.
            ui.imgBookmark.animate().cancel()
            ui.progressBarBookmark.visibility = View.GONE
            ui.imgBookmark.animate().setDuration(80L)
                .scaleX(1f)
                .scaleY(1f)
        }
    }

    //=========== the names ActivityTextbook uses for these views and values ================
    var content: Textbook?
        get() = textbook
        set(value) { textbook = value }
    val lytBanners: LinearLayout get() = metadataLayout
    val lytPricing: LinearLayout get() = bottomBarLayout
    val lytProgress: ViewGroup get() = loadingLayout
    val lytComments: LinearLayout get() = commentsContainer
    val lytRelated: LinearLayout get() = relatedContainer
    val offlineView: ViewGroup get() = offlineLayout
    val imgPic: ImageView get() = coverImage
    /**
     * txtDesc is titleView and txtMarkdown is descriptionView.
     */
    val txtDesc: TextView get() = titleView
    val txtMarkdown: TextView get() = descriptionView
    val imgExpand: ImageView get() = expandIcon
    /**
     * These six getters expose the holders under the owner's names. Values set on them reach the
     * views through the listeners registered in init.
     */
    val titleText: ObservableStringProperty get() = headerListeners
    val markdownText: ObservableStringProperty get() = viewBindListeners
    val paymentButtonLabel: ObservableStringProperty get() = bindListeners
    /**
     * oldPrice drives the strike-through row and its visibility; finalPrice and currencyUnit set
     * the bold price and the unit beside it.
     */
    val oldPrice: ObservableStringProperty get() = toolbarListeners
    val finalPrice: ObservableStringProperty get() = titleHolder
    val currencyUnit: ObservableStringProperty get() = descriptionHolder

    /** A banner's tap runs its action. */
    fun onBannerClick(action: String, banner: com.norletor.mahak.core.data.model.Banner) = callback.onAction(action, null, null, null)

    /**
     * Registered on the shared player while the control view is attached, it decides whether the
     * sheet shows for this textbook.
     */
    inner class PlayerListener : Player.Listener {

        // shows the player sheet only while this textbook's attachment is the loaded media
        override fun onPlaybackStateChanged(state: Int) {
            // 1 is Player.STATE_IDLE, which leaves the sheet as it is. In any other state the
            // current media URI is compared as a string with the first attachment URL: a match
            // expands the sheet (3) and anything else hides it (5). With no textbook the right
            // side is null, so a match also requires that there is no current URI.
            if (state != 1) {
                val currentUrl = AudioPlayer.get().currentUri?.toString()
                if (currentUrl == textbook?.getFirstAttachment()?.url) {
                    sheetBehavior.state = 3
                } else {
                    sheetBehavior.state = 5
                }
            }
        }
    }
}
