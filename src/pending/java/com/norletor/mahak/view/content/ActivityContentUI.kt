/*
 * Builds the content detail screen in code with the Anko DSL and wires it to a ContentCallback. A
 * coordinator layout holds a scrolling column (round cover header, title, subtitle, description,
 * tags, authors, rating, paints or quotes by age group, comments, related items), a toolbar, a
 * loading scrim, a price bar, an audio player bottom sheet and an offline overlay. Observable
 * fields such as title, description, price and bottomBarVisible are bound once in init, so the
 * owning screen changes the UI by setting their values. The scroll view reports offsets to
 * onScrollChanged, which toggles the toolbar's scrolled look. PlayerListener and SheetCallback
 * connect the shared AudioPlayer to the bottom sheet: playback of this content's attachment
 * expands the sheet, and hiding the sheet stops the player and restores the stream button.
 */
package com.norletor.mahak.view.content

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible

import base.BaseUI
import callbacks.BottomSheetAdapter

import com.norletor.mahak.R
import com.norletor.mahak.model.AgeGroup
import com.norletor.mahak.model.Content
import com.norletor.mahak.model.Tag
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.view.contents.ActivityContents
import com.norletor.mahak.core.ui.core.LockableBottomSheetBehavior
import com.norletor.mahak.view.custom.RateUI
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.material.bottomsheet.BottomSheetBehavior

import comment.CommentCallback
import config.AppConfig
import drawables.rippleDrawable
import drawables.sheetDrawable
import extensions.onClick
import extensions.onSafeClick
import extensions.statusBarHeight
import observable.ObservableBoolean
import observable.ObservableField

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.design.coordinatorLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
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

import player.AudioPlayer
import quote.QuoteItemCallback
import recycler.TagItem
import recycler.TagsAdapter
import rounded.RoundedLayout
import shapes.shapeDrawable
import scroll.ObservableScrollView
import views.materialProgressBar
import widget.CroppedImageView
import widget.HeaderBackgroundDrawable

/**
 * ageGroup picks the child or adult variants of the rating, paints and quotes sections, and
 * contentId only feeds the cover's transition name. The class is its own scroll callback and tag
 * listener.
 */
class ActivityContentUI(
    context: Context,
    ageGroup: Int,
    contentId: Long,
    val callback: ContentCallback,
    commentCallback: CommentCallback,
    quoteItemCallback: QuoteItemCallback,
) : BaseUI(context), BottomSheetAdapter, TagsAdapter.Listener<Tag> {

    var userData: UserData? = null
    /**
     * Read at event time by SheetCallback and PlayerListener for isStream and the attachment URL.
     * While it is null, the stream button stays hidden and no playback URL matches it.
     */
    var content: Content? = null

    /**
     * Bound to the bold title text view in init, so assigning a value updates the view directly.
     */
    val title = ObservableField<String>()
    /**
     * A null or empty value hides the description view. Any other value shows it and rechecks
     * whether the expand arrow is needed.
     */
    val description = ObservableField<String>()
    /**
     * Drives two bindings: the bottom price bar's visibility and an 80dp bottom padding on the
     * scroll column, so the last section is not hidden under the 80dp bar.
     */
    val bottomBarVisible = ObservableBoolean(false)
    val buttonText = ObservableField<String>()
    /**
     * Scroll offset in pixels at which the toolbar switches to its scrolled state. On a density-2
     * screen this is 20px.
     */
    private val scrollThreshold = context.dip(10)
    /**
     * Maximum downward shift of the player time bar, reached when the sheet is fully expanded
     * (onSlide fraction 1).
     */
    private val playerOffset = context.dip(25)
    private val headerBackground = HeaderBackgroundDrawable(context)
    /**
     * A non-empty value shows the struck-through old price and its " | " separator. An empty or
     * null value hides both.
     */
    val oldPrice = ObservableField<String>()
    val price = ObservableField<String>()
    val priceUnit = ObservableField<String>()
    /**
     * A single drawable instance is the sheet's background, and onSlide recolours it in place.
     * Replacing the sheet background would stop the colour blend from showing.
     */
    private val sheetBackground = sheetDrawable(context) { color = primaryColor }
    private val inflater by lazy { LayoutInflater.from(context) }

    /**
     * The sheet starts hidden with a 67dp peek height. Because it is hideable, PlayerListener, the
     * add-paint action and SheetCallback can all move it to or from STATE_HIDDEN.
     */
    var sheetBehavior: LockableBottomSheetBehavior<View> = LockableBottomSheetBehavior<View>().apply {
        peekHeight = context.dip(67)
        isHideable = true
        isDraggable = true
        state = BottomSheetBehavior.STATE_HIDDEN
        addBottomSheetCallback(SheetCallback())
    }

    /**
     * Every lateinit view below is assigned while init builds the layout, so all are usable once
     * the constructor returns.
     */
    lateinit var coverImage: ImageView
    lateinit var streamButton: ViewGroup
    lateinit var headerUI: ContentHeaderUI
    lateinit var subtitleView: TextView
    lateinit var descriptionView: TextView
    private lateinit var expandButton: ImageView
    lateinit var tagsUI: ContentTagsUI
    lateinit var authorsUI: ContentAuthorsUI
    lateinit var extrasLayout: LinearLayout
    lateinit var rateUI: RateUI
    lateinit var paintsUI: ContentPaintsUI
    lateinit var quoteUI: ContentQuoteUI
    lateinit var commentsUI: ContentCommentsUI
    lateinit var commentsLayout: LinearLayout
    lateinit var relatedUI: ContentRelatedUI
    lateinit var relatedLayout: LinearLayout
    lateinit var toolbarUI: ContentToolbarUI
    /**
     * Clickable, so while visible it swallows touches meant for the content underneath.
     */
    lateinit var loadingLayout: ViewGroup
    private lateinit var playerView: PlayerControlView
    private lateinit var playerTimeBar: DefaultTimeBar
    private lateinit var offlineLayout: ViewGroup

    /**
     * Assigned once from the coordinatorLayout builder in init and returned by getRootView.
     */
    private val rootLayout: CoordinatorLayout

    init {
        // Header sizes come from the screen width. At 1080px wide and density 3, headerWidth =
        // 831, coverSize = 120 + 831 = 951, and coverTop = 1080 / 360 * 80 = 240.
        val headerWidth = (context.resources.displayMetrics.widthPixels * 0.77f).toInt()
        val coverSize = context.dip(40) + headerWidth
        // Computed once. Every child-versus-adult branch in the layout below reads this flag.
        val isChild = AgeGroup.isChild(ageGroup)
        val dp5 = context.dip(5)
        val dp8 = context.dip(8)
        val dp24 = context.dip(24)
        val dp32 = context.dip(32)
        val dp40 = context.dip(40)
        val screenWidth = context.resources.displayMetrics.widthPixels

        rootLayout = context.coordinatorLayout {
            backgroundColorResource = R.color.background
            frameLayout {
                // The custom scroll view reports offsets back to this class through
                // setScrollViewCallbacks, which ends in onScrollChanged.
                ankoView({ ObservableScrollView(it) }, theme = 0) {
                    isVerticalScrollBarEnabled = false
                    isHorizontalScrollBarEnabled = false
                    setScrollViewCallbacks(this@ActivityContentUI)
                    verticalLayout {
                        // Top offset of the cover relative to the screen width
                        val coverTop = (screenWidth / 360f * 80f).toInt()
                        // Keeps the end of the column reachable above the bottom bar whenever
                        // bottomBarVisible is true.
                        bottomBarVisible.observe { bottomPadding = if (it) dip(80) else 0 }

                        // Header with the round cover image
                        frameLayout {
                            // Coloured header band behind the cover. It is 0.772 of the screen
                            // width tall, about 833px on a 1080px screen, so the cover placed at
                            // coverTop overlaps its lower edge.
                            view {
                                background = headerBackground
                            }.lparams(matchParent, (screenWidth * 0.772f).toInt())
                            // Square coverSize frame with an oval background. The rounded layout
                            // inside clips the cropped cover image.
                            frameLayout {
                                background = shapeDrawable(this) {
                                    shape = GradientDrawable.OVAL
                                }
                                ankoView({ RoundedLayout(it) }, theme = 0) {
                                    radius = dip(60f)
                                    borderSize = 0f
                                    coverImage = ankoView({ CroppedImageView(it) }, theme = 0) {
                                        scaleType = ImageView.ScaleType.MATRIX
                                        cropType = CroppedImageView.CropType.CENTER_TOP
                                        // Built from the content id, so each content gets its own
                                        // transition name: id 42 gives "img42".
                                        transitionName = "img$contentId"
                                        onClick { callback.onCoverClick(this) }
                                    }.lparams(matchParent, matchParent)
                                }.lparams(matchParent, matchParent)
                                // Hidden until content is known to be a stream. SheetCallback and
                                // PlayerListener toggle it, and a tap calls onStreamClick.
                                streamButton = include<ViewGroup>(R.layout.player_stream_simple_controller) {
                                    visibility = View.GONE
                                    onClick { callback.onStreamClick() }
                                }.lparams(dip(50), dip(43)) {
                                    gravity = Gravity.START or Gravity.BOTTOM
                                    bottomMargin = dip(64)
                                }
                            }.lparams(coverSize, coverSize) {
                                gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
                                topMargin = coverTop
                            }
                            // The header card starts hidden and is 40dp narrower than the cover.
                            // The enclosing frame is dip(24) + coverSize + coverTop tall (72 + 951
                            // + 240 = 1263px in the 1080px example), and bottom gravity places the
                            // card below the cover.
                            headerUI = ContentHeaderUI(context, ageGroup, callback)
                            headerUI.layout.visibility = View.GONE
                            addView(
                                headerUI.layout,
                                FrameLayout.LayoutParams(coverSize - dp40, wrapContent).apply {
                                    gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                                }
                            )
                        }.lparams(matchParent, dip(24) + (coverSize + coverTop))

                        verticalLayout {
                            backgroundColorResource = R.color.background
                            gravity = Gravity.CENTER_HORIZONTAL
                            textView {
                                textAppearance = R.style.TextViewAppearance_Bold
                                textSize = 18f
                                verticalPadding = dp8
                                gravity = Gravity.CENTER
                                horizontalPadding = dp24
                                textColor = primaryColor
                                title.observe { text = it }
                            }.lparams(wrapContent, wrapContent) {
                                topMargin = dp8
                            }
                            // Hidden through alpha rather than visibility, so it keeps its place
                            // in the column. The text watcher turns alpha on only when the new
                            // text is non-empty.
                            subtitleView = textView {
                                horizontalPadding = dp24
                                maxLines = 3
                                gravity = Gravity.CENTER
                                alpha = 0f
                                addTextChangedListener(object : TextWatcher {
                                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                                    override fun afterTextChanged(s: Editable?) {
                                        alpha = if (s.isNullOrEmpty()) 0f else 1f
                                    }
                                })
                            }.lparams(wrapContent, wrapContent)
                            // Capped at five lines and hidden until the description field gets a
                            // non-empty value.
                            descriptionView = textView {
                                verticalPadding = dp8
                                horizontalPadding = dp24
                                maxLines = 5
                                visibility = View.GONE
                                description.observe {
                                    text = it
                                    visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
                                    // Posted so the check runs after the new text is laid out. The
                                    // arrow appears only when the measured line count is greater
                                    // than maxLines.
                                    post { expandButton.isVisible = lineCount > maxLines }
                                }
                            }.lparams(matchParent, wrapContent) {
                                topMargin = dp8
                            }
                            expandButton = imageView {
                                setPadding(dp8, dp8, dp8, dp8)
                                imageResource = R.drawable.ic_vector_expand_more
                                visibility = View.GONE
                                // Expanding is one-way: the line cap is lifted and the arrow hides
                                // itself, and nothing here restores the five-line limit.
                                onSafeClick {
                                    descriptionView.maxLines = Int.MAX_VALUE
                                    visibility = View.GONE
                                }
                            }
                            // Passing this as listener routes tag taps to onTagClick below.
                            tagsUI = ContentTagsUI(context, this@ActivityContentUI)
                            addView(tagsUI.layout, ViewGroup.LayoutParams(matchParent, wrapContent))
                            authorsUI = ContentAuthorsUI(context)
                            addView(authorsUI.layout, ViewGroup.LayoutParams(matchParent, wrapContent))
                            // Empty container kept as a public field. Nothing is added to it here.
                            extrasLayout = verticalLayout {
                            }.lparams(matchParent, wrapContent)

                            // Rating section
                            verticalLayout {
                                // The tinted divider above the rating is added only when the value
                                // returned by AppConfig.get(22) differs from the literal "Mahak".
                                // The comments and related sections use the same check.
                                if ("Mahak" != AppConfig.get(22)) {
                                    ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                                        backgroundResource = R.drawable.bg_divider
                                        supportBackgroundTintList = ColorStateList.valueOf(primaryColor)
                                    }.lparams(matchParent, dip(5)) {
                                        topMargin = dp24
                                    }
                                }
                                // Children get RateChildUI and everyone else gets RateAdaultUI.
                                // Both report the chosen rating through onRate.
                                rateUI = if (isChild)
                                    RateChildUI(context, true) { callback.onRate(it) }
                                else
                                    RateAdaultUI(context) { callback.onRate(it) }
                                val rateView = rateUI.getRootView()
                                val rateParams = LinearLayout.LayoutParams(matchParent, wrapContent)
                                // The child rating gets an even 24dp margin on all sides. The
                                // adult one gets 24dp on the sides and 32dp above and below.
                                if (isChild) {
                                    rateParams.margin = dp24
                                } else {
                                    rateParams.leftMargin = dp24
                                    rateParams.rightMargin = dp24
                                    rateParams.topMargin = dip(32)
                                    rateParams.bottomMargin = rateParams.topMargin
                                }
                                addView(rateView, rateParams)
                            }

                            // The third action hides the audio sheet first and then calls
                            // onAddPaintClick.
                            paintsUI = ContentPaintsUI(context, { callback.onPaintClick(it) }, {
                                callback.onPaintsMoreClick(it)
                            }, {
                                sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                                callback.onAddPaintClick(it)
                            })
                            // Both paintsUI and quoteUI are always created, but only one is
                            // attached: paints for children and quotes for adults. The other stays
                            // built but off-screen.
                            if (isChild) {
                                addView(paintsUI.layout, LinearLayout.LayoutParams(matchParent, wrapContent))
                            }
                            quoteUI = ContentQuoteUI(context, { callback.onQuoteShare(it) }, quoteItemCallback)
                            if (!isChild) {
                                addView(quoteUI.layout, ViewGroup.LayoutParams(matchParent, wrapContent))
                            }

                            // Starts GONE and is shown elsewhere. Its send and more-comments
                            // actions go straight to the callback.
                            commentsLayout = verticalLayout {
                                visibility = View.GONE
                                if ("Mahak" != AppConfig.get(22)) {
                                    ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                                        backgroundResource = R.drawable.bg_divider
                                        supportBackgroundTintList = ColorStateList.valueOf(primaryColor)
                                    }.lparams(matchParent, dip(5)) {
                                        bottomMargin = dp24
                                    }
                                }
                                commentsUI = ContentCommentsUI(
                                    context,
                                    ageGroup,
                                    { callback.onSendComment(it) },
                                    { callback.onMoreComments(it) },
                                    commentCallback
                                )
                                addView(commentsUI.layout, ViewGroup.LayoutParams(matchParent, wrapContent))
                            }

                            // Starts GONE with its own optional divider. The related list is added
                            // with default layout params.
                            relatedLayout = verticalLayout {
                                visibility = View.GONE
                                bottomPadding = dp8
                                if ("Mahak" != AppConfig.get(22)) {
                                    ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                                        backgroundResource = R.drawable.bg_divider
                                        supportBackgroundTintList = ColorStateList.valueOf(primaryColor)
                                    }.lparams(matchParent, dip(5)) {
                                        topMargin = dp24
                                        bottomMargin = dp24
                                    }
                                }
                                relatedUI = ContentRelatedUI(context)
                                addView(relatedUI.layout)
                            }
                        }.lparams(matchParent, wrapContent)
                    }
                }

                // Added after the scroll view in the same frame, so it draws above the scrolling
                // content.
                toolbarUI = ContentToolbarUI(context, ageGroup, callback)
                addView(toolbarUI.layout)

                // Dimmed overlay with a progress bar
                loadingLayout = frameLayout {
                    // Semi-transparent black scrim over the whole frame while loading.
                    backgroundColor = 0x50000000
                    isClickable = true
                    visibility = View.GONE
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        horizontalPadding = dip(64)
                        materialProgressBar(0f, true, 0f, false) {
                            indeterminateTintList = ColorStateList.valueOf(Color.WHITE)
                            alpha = 0.8f
                        }.lparams(dp32, dp32)
                    }.lparams(matchParent, dip(56)) {
                        // Pushes the spinner row below the status bar so it sits level with the
                        // toolbar area.
                        topMargin = statusBarHeight(context)
                    }
                }.lparams(matchParent, matchParent)

                // Bottom bar with prices and the action button
                linearLayout {
                    // The bar is filled with primaryColor. Its visibility follows bottomBarVisible
                    // through the observer below.
                    background = shapeDrawable(this) {
                        setColor(primaryColor)
                    }
                    gravity = Gravity.CENTER_VERTICAL
                    horizontalPadding = dip(24)
                    visibility = View.GONE
                    bottomBarVisible.observe { visibility = if (it) View.VISIBLE else View.GONE }
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            visibility = View.GONE
                            // The old-price group is shown only for a non-empty oldPrice.
                            oldPrice.observe { visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE }
                            textView {
                                textAppearance = R.style.TextViewAppearance_Bold
                                textSize = 24f
                                textColor = Color.WHITE
                                includeFontPadding = false
                                // Adds the strike-through flag to the existing paint flags instead
                                // of replacing them.
                                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                oldPrice.observe { text = it }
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
                            price.observe { text = it }
                        }.lparams(wrapContent, wrapContent)
                        textView {
                            textSize = 18f
                            textColor = Color.WHITE
                            includeFontPadding = false
                            // Sets the current unit immediately and then follows later changes
                            // through observe.
                            text = priceUnit.value
                            priceUnit.observe { text = it }
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = dip(12)
                        }
                    }.lparams(wrapContent, wrapContent)
                    // A zero-width weighted space takes the remaining width and pushes the buy
                    // button to the end of the bar.
                    space().lparams(width = 0, weight = 1f)
                    textView {
                        background = rippleDrawable(this) {
                            setColor(Color.WHITE)
                        }
                        horizontalPadding = dip(16)
                        gravity = Gravity.CENTER
                        minWidth = dip(80)
                        minHeight = dip(48)
                        textSize = 22f
                        includeFontPadding = false
                        textColorResource = R.color.blueGray4
                        buttonText.observe { text = it }
                        // The buy action is forwarded without checking price or button text.
                        onClick { callback.onBuyClick() }
                    }.lparams(wrapContent, wrapContent)
                }.lparams(matchParent, dip(80)) {
                    // Anchored to the bottom of the frame. The negative margins extend it 6dp past
                    // each side and 3dp below the edge, so its rounded shape bleeds off-screen.
                    gravity = Gravity.BOTTOM
                    leftMargin = -dip(6)
                    rightMargin = leftMargin
                    bottomMargin = -dip(3)
                }
            }.lparams()

            // Audio player bottom sheet
            frameLayout {
                frameLayout {
                    // Sheet surface using the shared drawable that onSlide recolours. Being
                    // clickable and focusable, it keeps touches from reaching views behind it.
                    background = sheetBackground
                    isClickable = true
                    isFocusable = true
                    verticalLayout {
                        gravity = Gravity.CENTER_HORIZONTAL
                        horizontalPadding = dip(20)
                        bottomPadding = dip(25)
                        // One listener instance is added to the player when the controller
                        // attaches to a window and removed when it detaches. The player therefore
                        // holds it only while this screen's view is attached.
                        val playerListener = PlayerListener()
                        playerView = include<PlayerControlView>(R.layout.player_audio_controller_view) {
                            // The controller shows the player returned by AudioPlayer.get, the
                            // same one SheetCallback stops and PlayerListener queries.
                            player = AudioPlayer.get(context)
                            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                                override fun onViewAttachedToWindow(v: View) {
                                    AudioPlayer.get(context).addListener(playerListener)
                                }

                                override fun onViewDetachedFromWindow(v: View) {
                                    AudioPlayer.get(context).removeListener(playerListener)
                                }
                            })
                        }.lparams(matchParent, wrapContent) {
                            topMargin = dp24
                            bottomMargin = dp24
                        }
                        // The time bar is looked up inside the inflated controller layout. onSlide
                        // recolours and shifts it.
                        playerTimeBar = playerView.findViewById(R.id.exo_progress)
                    }.lparams(matchParent, wrapContent)
                }.lparams(matchParent, matchParent) {
                    // The negative margin lets the sheet surface extend 5dp below its container.
                    bottomMargin = -dp5
                }
            }.lparams(matchParent, wrapContent) {
                // Attaches the lockable behavior, so the coordinator layout controls this frame's
                // peek, drag and hidden states.
                behavior = sheetBehavior
            }

            // Offline overlay
            offlineLayout = frameLayout {
                isSoundEffectsEnabled = false
                isClickable = true
                visibility = View.GONE
                view {
                    backgroundColorResource = R.color.background
                    alpha = 0.88f
                }.lparams(matchParent, matchParent)
                verticalLayout {
                    gravity = Gravity.CENTER
                    val iconSize = dip(72)
                    ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                        imageResource = R.drawable.ic_vector_offline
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
                        topMargin = dp8
                    }
                }.lparams(wrapContent, wrapContent) {
                    gravity = Gravity.CENTER
                    bottomMargin = dip(52)
                }
            }.lparams()
        }.apply {
            // Fills the parent whatever container the root view is added to.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }

    override fun getRootView(): View {
        return rootLayout
    }

    /**
     * Index 0 drives the bookmark icon and index 1 drives imgFenraNia, and any other index does
     * nothing. Loading disables the icon and shrinks it to half size over 350ms, then shows its
     * progress bar when the shrink ends.
     */
    fun setToolbarLoading(i: Int, isLoading: Boolean) {
        when (i) {
            0 -> {
                toolbarUI.imgBookmark.isEnabled = !isLoading
                if (isLoading) {
                    ViewCompat.animate(toolbarUI.imgBookmark)
                        .scaleX(0.5f)
                        .scaleY(0.5f)
                        .setDuration(350L)
                        .setInterpolator(toolbarUI.interpolator)
                        .withEndAction { toolbarUI.progressBarBookmark.visibility = View.VISIBLE }
                } else {
                    toolbarUI.imgBookmark.animate().apply {
                        // Cancelling first stops a pending shrink from running its end action and
                        // showing the progress bar after loading has finished.
                        cancel()
                        toolbarUI.progressBarBookmark.visibility = View.GONE
                        setDuration(350L)
                            .scaleX(1.0f)
                            .scaleY(1.0f)
                            .setInterpolator(toolbarUI.interpolator)
                    }
                }
            }
            1 -> {
                toolbarUI.imgFenraNia.isEnabled = !isLoading
                if (isLoading) {
                    ViewCompat.animate(toolbarUI.imgFenraNia)
                        .scaleX(0.5f)
                        .scaleY(0.5f)
                        .setDuration(350L)
                        .setInterpolator(toolbarUI.interpolator)
                        .withEndAction { toolbarUI.progressBarFenraNia.visibility = View.VISIBLE }
                } else {
                    toolbarUI.imgFenraNia.animate().apply {
                        cancel()
                        toolbarUI.progressBarFenraNia.visibility = View.GONE
                        setDuration(350L)
                            .scaleX(1.0f)
                            .scaleY(1.0f)
                            .setInterpolator(toolbarUI.interpolator)
                    }
                }
            }
        }
    }

    /**
     * Any offset below scrollThreshold, including zero or negative overscroll, counts as
     * unscrolled. With a 20px threshold, t = 15 clears the state and t = 20 sets it.
     */
    override fun onScrollChanged(t: Int) {
        if (t <= 0) {
            toolbarUI.setScrolled(false)
        } else if (t < scrollThreshold) {
            toolbarUI.setScrolled(false)
        } else if (t >= scrollThreshold) {
            toolbarUI.setScrolled(true)
        }
    }

    /**
     * Tags without data are ignored. Otherwise a contents list opens for the tag's id and title,
     * with "tags" as its last argument.
     */
    override fun onTagClick(tagItem: TagItem<Tag>) {
        tagItem.data?.let {
            ActivityContents.start(
                context,
                it.id,
                it.title,
                "tags"
            )
        }
    }

    override fun onTagLongClick(tagItem: TagItem<Tag>) {

    }

    /**
     * Recolours the sheet and time bar while dragging and stops playback when the sheet is hidden.
     */
    inner class SheetCallback : BottomSheetBehavior.BottomSheetCallback() {

        override fun onSlide(view: View, fraction: Float) {
            // Between hidden and collapsed the Material bottom sheet reports negative offsets.
            // These are skipped, so colours change only between collapsed (0) and expanded (1).
            if (fraction < 0)
                return
            // -1 is opaque white in ARGB. At fraction 0 the sheet is primaryColor and at 1 it is
            // white, while the time bar blends the other way, from white to primaryColor.
            sheetBackground.color = ColorUtils.blendARGB(primaryColor, -1, fraction)
            sheetBackground.invalidateSelf()
            val color = ColorUtils.blendARGB(-1, primaryColor, fraction)
            playerTimeBar.setScrubberColor(color)
            playerTimeBar.setPlayedColor(color)
            // The time bar slides down in proportion to expansion. With a 50px playerOffset, a
            // half-open sheet shifts it 25px.
            playerTimeBar.translationY = playerOffset * fraction
        }

        override fun onStateChanged(view: View, state: Int) {
            when (state) {
                // Hiding the sheet, by drag or by code, stops the AudioPlayer if it is the
                // controller's player. It then shows the stream button again when content is a
                // stream.
                BottomSheetBehavior.STATE_HIDDEN -> {
                    playerView.player?.also {
                        if (it is AudioPlayer) {
                            it.stop()
                            streamButton.isVisible =
                                content?.isStream == true
                        }
                    }
                }
            }
        }
    }

    /**
     * Registered only while the player controller is attached. It keeps the sheet and stream
     * button in step with what the shared player is playing.
     */
    inner class PlayerListener : Player.Listener {

        override fun onPlaybackStateChanged(playbackState: Int) {
            // The idle state is ignored, so stopping the player (which SheetCallback does on hide)
            // does not bounce the sheet state again.
            if (playbackState != Player.STATE_IDLE) {
                val player = AudioPlayer.get(context)
                // If the player's current URL equals this content's attachment URL, the sheet
                // expands and the stream button hides. Any other URL hides the sheet and shows the
                // button only for stream content.
                if (player.currentMediaUrl() == content?.attachment?.url) {
                    streamButton.isVisible = false
                    sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                } else {
                    streamButton.isVisible = content?.isStream == true
                    sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                }
            }
        }
    }
}
