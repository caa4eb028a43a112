/*
 * Builds the page for one question as a single view tree. A scroll area holds the title, subtitle,
 * a rounded banner (image or video player), collapsible markdown text, tags, the question,
 * authors, comments and related content. A toolbar and a loading overlay sit over the scroll area,
 * with an offline overlay above everything. An audio bottom sheet at the bottom is driven by the
 * shared AudioService player. Assigning `question` pushes every field into the views through
 * bindQuestion. `pageItem` must also be set, since comment, like and bookmark actions do nothing
 * without it and getDialogHost fails.
 */
package com.norletor.mahak.module.school.ui.view.question

import android.content.Context
import coil3.load
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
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
import androidx.lifecycle.LifecycleOwner
import media.player.VoicePlayer
import media.player.PlayerManager as AudioService
import auth.requireLogin
import app.ui.comment.CommentCallback
import tags.TagAdapter
import tags.TagItem
import com.norletor.mahak.R
import com.norletor.mahak.module.comment.model.Comment
import school.model.Question
import app.content.model2.Tag
import com.norletor.mahak.view.comment.ActivityComments
import com.norletor.mahak.view.comment.SheetComment
import com.norletor.mahak.module.content.ui.view.content.ContentAuthorsUI
import com.norletor.mahak.module.content.ui.view.content.ContentCommentsUI
import com.norletor.mahak.module.content.ui.view.content.ContentRelatedUI
import com.norletor.mahak.module.content.ui.view.content.ContentTagsUI
import app.action.AppNavigator
import com.norletor.mahak.core.ui.core.LockableBottomSheetBehavior
import com.norletor.mahak.component.player.ui.view.PlayerItemUI
import androidx.media3.common.Player
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.PlayerControlView
import androidx.media3.ui.PlayerView as StyledPlayerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import android.graphics.drawable.GradientDrawable
import android.text.util.Linkify
import io.noties.markwon.Markwon
import observable.ObservableBooleanProperty as ObservableBoolean
import observable.ObservableStringProperty
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView
import widget.RoundedFrameLayout
import scroll.ObservableScrollView
import scroll.ScrollCallbacks
import util.ScreenDimensions
import extensions.includeUI as addFrameChild
import extensions.includeUI as addLinearChild
import extensions.getColorCompat as compatColor
import extensions.onClick
import extensions.getColorCompat as viewColor
import viewmodel.QuestionViewModel
import org.jetbrains.anko.design._CoordinatorLayout
import scroll.ObservableScrollView as _ObservableScrollView
import widgets.materialProgressBar

/**
 * Child views report back to this class through the scroll, tag and comment callback interfaces it
 * implements. `sectionId` reaches ContentCommentsUI. `playerView` and `accentColor` are inherited
 * rather than declared here.
 */
class PageItemQuestionUI(context: Context, sectionId: Int, private val owner: LifecycleOwner) :
    PlayerItemUI(context),
    ScrollCallbacks,
    TagAdapter.OnTagClickListener,
    CommentCallback {
    /**
     * Returns the coordinator built in init, which already carries match-parent
     * MarginLayoutParams.
     */
    override fun getView(): View {
        return rootView
    }

    /**
     * Uses `!!`, so this throws a NullPointerException if called before `pageItem` is assigned.
     */
    override fun getDialogHost(): VoicePlayer {
        return pageItem!!.player
    }

    /**
     * The first and last branches both give false, so the toolbar shows only once scrollY reaches
     * smallMargin (10dp). At density 2, smallMargin is 20px: scrollY 15 hides the toolbar and 20
     * shows it.
     */
    override fun onScrollChanged(scrollY: Int) {
        toolbarUI.shown = when {
            scrollY <= 0 -> {
                false
            }

            scrollY >= smallMargin -> {
                true
            }

            else -> {
                false
            }
        }
    }

    /**
     * These observables separate building from binding: views register onChange handlers in init,
     * and bindQuestion only sets values.
     */
    private val titleListeners = ObservableStringProperty()
    private val subtitleListeners = ObservableStringProperty()
    private val markdownListeners = ObservableStringProperty()
    /**
     * Starts false, so the banner stays hidden until a question with a picture is bound.
     */
    private val bannerVisibilityListeners = ObservableBoolean(false)
    private lateinit var bannerImage: ImageView
    private lateinit var txtMarkdown: TextView
    private lateinit var expandButton: ImageView
    private lateinit var tagsUI: ContentTagsUI
    private lateinit var questionUI: QuestionUI
    private lateinit var authorsContainer: LinearLayout
    private lateinit var authorsUI: ContentAuthorsUI
    private lateinit var commentsContainer: LinearLayout
    private lateinit var commentsUI: ContentCommentsUI
    private lateinit var relatedUI: ContentRelatedUI
    private lateinit var relatedContainer: LinearLayout
    private lateinit var scrollView: ObservableScrollView
    private lateinit var toolbarUI: QuestionToolbarUI
    private val rootView: _CoordinatorLayout
    private lateinit var loadingContainer: ViewGroup
    private lateinit var audioControlView: PlayerControlView
    private lateinit var playerTimeBar: DefaultTimeBar
    private lateinit var offlineContainer: ViewGroup
    /**
     * Created on the first markdown change, not when the page is built.
     */
    private val markdownConfig by lazy {
        Markwon.create(context)
    }

    /**
     * Kotlin runs property initializers and init in textual order, so this field and
     * strokeDrawable must stay above the init block that uses them. The sheet starts hidden, and
     * its callback restyles it while it slides.
     */
    private val sheetBehavior =
        LockableBottomSheetBehavior<View>().apply {
            peekHeight = context.dip(67)
            isHideable = true
            isDraggable = true
            state = BottomSheetBehavior.STATE_HIDDEN
            addBottomSheetCallback(SheetCallback())
        }
    private val smallMargin = context.dip(10)
    /**
     * Largest downward shift, in pixels, that onSlide applies to the time bar at full expansion.
     */
    private val translationRange = context.dip(25)
    /**
     * One shared drawable forms the sheet background: white fill, 5dp accent stroke and 40dp
     * corners. onSlide changes its fill in place.
     */
    private val strokeDrawable =
        GradientDrawable().apply {
            setColor(Color.WHITE)
            setStroke(context.dip(5.0f), accentColor)
            cornerRadius = context.dip(40.0f).toFloat()
        }

    init {
        val margin5Px = context.dip(5)
        val margin8Px = context.dip(8)
        val margin16Px = context.dip(16)
        val margin24Px = context.dip(24)
        val margin32Px = context.dip(32)
        val screenWidth = context.resources.displayMetrics.widthPixels
        // 16:9 height for the banner, measured on the width left after two 16dp side margins. With
        // a 1080px screen at density 3: (1080 - 96) * 0.5625 = 553.5, truncated to 553px.
        val imageViewHeight = ((screenWidth - margin32Px) * 0.5625f).toInt()

        val greyDark = context.compatColor(R.color.gray3)
        // The coordinator stacks three layers: a frame with content, toolbar and loading overlay;
        // the bottom-sheet audio frame; and the offline overlay, which is added last and so is
        // drawn on top.
        rootView = context.ankoView({ _CoordinatorLayout(it) }, theme = 0) {
            backgroundResource = R.color.background
            frameLayout {
                scrollView = ankoView({ _ObservableScrollView(it) }, theme = 0) {
                    isVerticalScrollBarEnabled = false
                    isHorizontalScrollBarEnabled = false
                    // Scroll offsets reach onScrollChanged, which decides whether the toolbar
                    // shows.
                    setScrollViewCallbacks(this@PageItemQuestionUI)
                    isFillViewport = true

                    verticalLayout {
                        // A 56dp empty view keeps the first text below the toolbar, which overlays
                        // the top of the same frame.
                        view().lparams(width = matchParent, height = dip(56))

                        textView {
                            textAppearance = R.style.TextViewAppearance_Title_Bold
                            textColorResource = R.color.green_light
                            includeFontPadding = false
                            titleListeners.onChange { _, s -> this.text = s }
                        }.lparams(width = wrapContent, height = wrapContent) {
                            leftMargin = margin16Px
                            rightMargin = margin16Px
                        }

                        textView {
                            // Web URLs in the subtitle become tappable links.
                            autoLinkMask = Linkify.WEB_URLS
                            includeFontPadding = false
                            subtitleListeners.onChange { _, s -> this.text = s }
                        }.lparams(width = wrapContent, height = wrapContent) {
                            leftMargin = margin16Px
                            rightMargin = margin16Px
                        }

                        ankoView({ RoundedFrameLayout(it) }, theme = 0) {
                            radius = dip(10f)
                            borderSize = 0f
                            frameBackgroundColor = viewColor(R.color.bg_banner)
                            visibility = View.GONE

                            bannerVisibilityListeners.onChange { _, visible ->
                                visibility = if (visible) View.VISIBLE else View.GONE
                            }

                            bannerImage = imageView {
                                scaleType = ImageView.ScaleType.CENTER_CROP
                            }.lparams(matchParent, matchParent)
                            // The video player shares the banner frame with the image and starts
                            // hidden. Zoom resize mode fills the 16:9 frame by cropping.
                            playerView = include<StyledPlayerView>(R.layout.player_video_styled_lite_item) {
                                controllerAutoShow = true
                                showController()
                                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                                visibility = View.GONE
                            }
                        }.lparams(width = matchParent, height = imageViewHeight) {
                            leftMargin = margin16Px
                            rightMargin = margin16Px
                            topMargin = margin8Px
                        }

                        verticalLayout {
                            backgroundResource = R.color.background
                            gravity = Gravity.CENTER_HORIZONTAL
                            txtMarkdown = textView {
                                bottomPadding = margin8Px
                                leftPadding = margin16Px
                                // Long text is clipped to 5 lines until the expand button is
                                // tapped.
                                maxLines = 5
                                visibility = View.GONE
                                markdownListeners.onChange { _, s ->
                                    markdownConfig.setMarkdown(this, s ?: "")
                                    visibility =
                                        if (!s.isNullOrEmpty()) View.VISIBLE else View.GONE
                                }
                            }.lparams(width = matchParent, height = wrapContent) {
                                topMargin = margin8Px
                            }

                            expandButton = imageView {
                                padding = margin8Px
                                imageResource = R.drawable.ic_vector_expand_more
                                visibility = View.GONE
                                // Expanding is one-way for the current question. The button hides
                                // and the limit rises to 500 lines, and bindQuestion restores 5
                                // lines and the button when the next question arrives.
                                onClick {
                                    visibility = View.GONE
                                    txtMarkdown.maxLines = 500
                                }
                            }

                            // Passing this as the listener routes tag taps to onTagClick.
                            tagsUI = ContentTagsUI(context, this@PageItemQuestionUI)
                            addView(tagsUI.view, ViewGroup.LayoutParams(matchParent, wrapContent))

                            verticalLayout {
                                // The Yarestan flavor shows no dividers
                                if ("Mahak" != "Yarestan") {
                                    // Gray divider above the question block, tinted with gray3.
                                    ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                                        backgroundResource = R.drawable.bg_divider
                                        supportBackgroundTintList = ColorStateList.valueOf(greyDark)
                                    }.lparams(width = matchParent, height = dip(5)) {
                                        topMargin = margin24Px
                                        bottomMargin = margin24Px
                                    }
                                }
                                questionUI = QuestionUI(context)
                                addLinearChild(questionUI)
                            }.lparams(width = matchParent, height = wrapContent)

                            authorsUI = ContentAuthorsUI(context)
                            addView(authorsUI.view, ViewGroup.LayoutParams(matchParent, wrapContent))

                            authorsContainer = verticalLayout {
                            }.lparams(width = matchParent, height = wrapContent)

                            // Hidden until bindQuestion sees a question whose commentingState is
                            // not 1.
                            commentsContainer = verticalLayout {
                                visibility = View.GONE
                                if ("Mahak" != "Yarestan") {
                                    ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                                        backgroundResource = R.drawable.bg_divider
                                        supportBackgroundTintList = ColorStateList.valueOf(greyDark)
                                    }.lparams(width = matchParent, height = dip(5)) {
                                        bottomMargin = margin24Px
                                    }
                                }
                                // The first lambda opens SheetComment with a null comment. The
                                // second opens ActivityComments with the section extras. Both do
                                // nothing unless a question and a pageItem are present.
                                commentsUI = ContentCommentsUI(
                                    context,
                                    sectionId,
                                    {
                                        if (question != null) {
                                            pageItem?.let {
                                                SheetComment.start(context, it.sectionId, 42, null, false)
                                            }
                                        }
                                    },
                                    {
                                        if (question != null) {
                                            pageItem?.let {
                                                // The receiving activity has to read these exact
                                                // string keys.
                                                context.startActivity(
                                                    Intent(context, ActivityComments::class.java)
                                                        .putExtra("extra.SECTION_ID", it.sectionId)
                                                        .putExtra("extra.SECTION", 42)
                                                        .putExtra("extra.AGE_GROUP", 18)
                                                )
                                            }
                                        }
                                    },
                                    this@PageItemQuestionUI
                                )
                                addView(commentsUI.view, ViewGroup.LayoutParams(matchParent, wrapContent))
                            }

                            relatedContainer = verticalLayout {
                                visibility = View.GONE
                                topPadding = margin8Px
                                if ("Mahak" != "Yarestan") {
                                    ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                                        backgroundResource = R.drawable.bg_divider
                                        supportBackgroundTintList = ColorStateList.valueOf(greyDark)
                                    }.lparams(width = matchParent, height = dip(5)) {
                                        topMargin = margin24Px
                                        bottomMargin = margin24Px
                                    }
                                }
                                relatedUI = ContentRelatedUI(context, 18)
                                addView(relatedUI.view)
                            }
                        }.lparams(width = matchParent, height = wrapContent)
                    }.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
                }.lparams(width = matchParent, height = matchParent)

                // Added after the scroll view, so the toolbar draws over it. Bookmark requests
                // arrive at onBookmarkQuestion.
                toolbarUI = QuestionToolbarUI(context, this@PageItemQuestionUI::onBookmarkQuestion)
                addFrameChild(toolbarUI)
                // Translucent black overlay with a white spinner placed one action-bar height
                // down. Being clickable, it absorbs taps so the content underneath cannot be used
                // while it shows.
                loadingContainer = frameLayout {
                    backgroundColor = 0x50000000
                    isClickable = true
                    visibility = View.GONE

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        leftPadding = dip(64)
                        materialProgressBar {
                            indeterminateTintList = ColorStateList.valueOf(Color.WHITE)
                            alpha = 0.8f
                        }.lparams(margin32Px, margin32Px)
                    }.lparams(width = matchParent, height = dip(56)) {
                        topMargin = ScreenDimensions.getActionBarSize(context)
                    }
                }.lparams(width = matchParent, height = matchParent)
            }.lparams()

            // This frame becomes the bottom sheet once sheetBehavior is attached below. Making it
            // clickable and focusable stops taps on the sheet from falling through to the page.
            frameLayout {
                frameLayout {
                    background = strokeDrawable
                    isClickable = true
                    isFocusable = true
                    verticalLayout {
                        gravity = Gravity.CENTER_HORIZONTAL
                        leftPadding = dip(20)
                        topPadding = dip(25)
                        val playerListener = PlayerListener()
                        audioControlView = include<PlayerControlView>(R.layout.player_audio_controller_view) {
                            // The control view drives the shared player from AudioService, not a
                            // player owned by this page.
                            setPlayer(AudioService.get())

                            // The listener is registered only while the view is attached and
                            // removed on detach, so the shared player does not keep calling into a
                            // page that has left the window.
                            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                                override fun onViewAttachedToWindow(v: View) {
                                    AudioService.get().apply {
                                        addListener(playerListener)
                                    }
                                }

                                override fun onViewDetachedFromWindow(v: View) {
                                    AudioService.get().apply {
                                        removeListener(playerListener)
                                    }
                                }
                            })
                        }.lparams(width = matchParent, height = wrapContent) {
                            topMargin = margin24Px
                            bottomMargin = margin24Px
                        }

                        // The time bar is taken from the inflated controller by its exo_progress
                        // id, so onSlide can recolor and move it.
                        playerTimeBar = audioControlView.findViewById(R.id.exo_progress)
                    }.lparams(width = matchParent, height = wrapContent)
                }.lparams(width = matchParent, height = matchParent) {
                    // The negative 5dp bottom margin pushes the frame past the bottom edge, so the
                    // 5dp stroke along its lower side is not visible.
                    bottomMargin = -margin5Px
                }
            }.layoutParams = CoordinatorLayout.LayoutParams(matchParent, wrapContent).apply {
                behavior = sheetBehavior
            }

            // Near-opaque page-colored overlay with an offline icon and message. It is clickable
            // with sound effects off, so it silently swallows taps on the page beneath.
            offlineContainer = frameLayout {
                isSoundEffectsEnabled = false
                isClickable = true
                visibility = View.GONE

                view {
                    backgroundResource = R.color.background
                    alpha = 0.88f
                }.lparams(width = matchParent, height = matchParent)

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
                    }.lparams(width = wrapContent, height = wrapContent) {
                        topMargin = margin8Px
                    }
                }.lparams(width = wrapContent, height = wrapContent) {
                    gravity = Gravity.CENTER
                    // The 52dp bottom margin lifts the centered message above the true middle of
                    // the screen.
                    bottomMargin = dip(52)
                }
            }.lparams()
        }
        rootView.layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
    }

    var pageItem: QuestionViewModel? = null
    /**
     * Every assignment rebinds the page, including null, which clears the texts and hides the
     * banner, markdown and comments.
     */
    var question: Question? = null
        set(value) { field = value; bindQuestion(value) }
    var lastPosition = 0


    /**
     * Shows [question] on the page (QuestionAdapter sets it on bind): title, description, text,
     * picture, tags, the question with its answers, authors and the comment section's state.
     */
    private fun bindQuestion(question: Question?) {
        titleListeners.set(question?.title)
        subtitleListeners.set(question?.desc)
        markdownListeners.set(question?.text)
        // Undoes any earlier expansion, so each new question starts collapsed at 5 lines.
        txtMarkdown.maxLines = 5
        expandButton.visibility = if (question?.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        bannerVisibilityListeners.set(question?.pic != null)
        // The image is loaded only when a picture exists. With no picture, the old image stays in
        // bannerImage, but the banner is hidden.
        question?.pic?.let { bannerImage.load(it) }
        tagsUI.setTags(question?.tags)
        questionUI.showQuestion(question)
        authorsUI.setAuthors(question?.authors)
        // A commentingState of 1 hides the whole comment section. Any other value shows it and
        // passes the state and expiry to commentsUI.
        commentsContainer.visibility = if (question != null && question.commentingState != 1) View.VISIBLE else View.GONE
        if (question != null) commentsUI.updateState(question.commentingState, question.commentingExpire)
    }

    /**
     * Keeps the sheet in step with what the shared player is playing. IDLE is ignored, and any
     * other state expands the sheet only if the current URI string equals the question's
     * attachment URL. For example, when a different page's audio starts, the URLs differ and this
     * page's sheet is hidden.
     */
    private inner class PlayerListener : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState != Player.STATE_IDLE) {
                AudioService.get().apply {
                    if (currentUri?.toString() == question?.attachment?.url)
                        sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    else
                        sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                }
            }
        }
    }

    /**
     * Offsets below 0, between hidden and collapsed, are ignored, so colors only change between
     * collapsed (0) and expanded (1). At 0 the fill is the accent and the scrubber white; at 1
     * they swap. At 0.5 both are midway blends and the time bar drops half of translationRange,
     * which is 25px at density 2.
     */
    private inner class SheetCallback : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(view: View, slideOffset: Float) {
            if (slideOffset < 0)
                return
            strokeDrawable.setColor(
                ColorUtils.blendARGB(
                    accentColor,
                    Color.WHITE,
                    slideOffset,
                ))
            // Forces the shared drawable to redraw with its new fill.
            strokeDrawable.invalidateSelf()
            val scrubberColor =
                ColorUtils.blendARGB(
                    Color.WHITE, accentColor,
                    slideOffset,
                )
            playerTimeBar.run {
                setScrubberColor(scrubberColor)
                setPlayedColor(scrubberColor)
            }
            playerTimeBar.translationY = translationRange * slideOffset
        }

        /**
         * Hiding the sheet, for instance by dragging it away, stops the control's player when it
         * is an AudioService. The stop moves the player to IDLE, which PlayerListener ignores, so
         * the sheet does not reopen.
         */
        override fun onStateChanged(view: View, newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_HIDDEN -> {
                    val player = audioControlView.player
                    if (player != null && player is AudioService)
                        player.stop()
                }
            }
        }

    }

    /**
     * Callbacks:
     */

    override fun onTagClick(position: Int, tagItem: TagItem) {
        (tagItem.data as Tag?)?.let {
            // Opens the content list for the tapped tag's id and title. A null tag is skipped, but
            // data of another type would make the cast throw.
            context.startActivity(AppNavigator.INSTANCE.contentsIntent(context, null, null, it.id, it.title, "tags"))
        }
    }

    override fun onCommentLiked(comment: Comment) {
    }

    override fun onCommentReported(comment: Comment) {
        // Runs only after requireLogin allows it. This passes the comment with the flag true,
        // while onCommentMenuOpened passes false.
        requireLogin(context) {
            pageItem?.let { SheetComment.start(context, it.sectionId, 42, comment, true) }
        }
    }

    override fun onCommentMenuOpened(comment: Comment) {
        requireLogin(context) {
            pageItem?.let { SheetComment.start(context, it.sectionId, 42, comment, false) }
        }
    }

    override fun onTagLongClick(position: Int, tagItem: TagItem): Boolean { return false
    }

    /**
     * Copies `pageItem` into a local value, so the callback uses the same view model even if the
     * property changes meanwhile.
     */
    override fun onCommentClicked(comment: Comment, position: Int) {
        val pageItem = pageItem ?: return
        // Marks the row first, then clears the mark when the callback reports back. A true result
        // also asks the view model to refresh comments.
        commentsUI.updateLiked(true, position)
        val callback: (Boolean) -> Unit = {
            commentsUI.updateLiked(false, position)
            if (it) pageItem.refreshComments.value = true
        }
        // The comment's current `iLiked` value goes to likeComment along with its id.
        pageItem.likeComment(
            context,
            42,
            comment.id,
            comment.iLiked,
            callback,
        )
    }


    /**
     * Only position 0 is acted on. The toolbar shows a bookmarking state until the view model's
     * callback runs.
     */
    private fun onBookmarkQuestion(position: Int, bookmark: Boolean) {
        if (position == 0) {
            val pageItem = pageItem ?: return
            toolbarUI.isBookmarking = true
            pageItem.bookmark(context) { toolbarUI.isBookmarking = false }
        }
    }
}
