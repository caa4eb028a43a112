/*
 * Builds and runs the screen for one content item: a scrolling column with a backdrop, a cover
 * image or banner pager, play buttons, title, expandable description and markdown, tags, authors,
 * banners, rating, paintings, quotes, comments and related items, with a toolbar, loading overlay,
 * price bar, player sheet, playlist sheet and offline overlay on top. The whole view tree is
 * created once in init with Anko builders, and the setters and methods later reach it through the
 * lateinit fields filled there. The host pushes data in through properties such as content, rate,
 * userData and isLoading, whose setters forward to child UIs. Content goes through updateContent
 * and bindContent, which compare against the previous item before rebuilding tags, banners and the
 * picture, and which feed small observable states that the views built in init observe. Events
 * from the shared PlayerManager and the sheet callbacks keep the play buttons and the player sheet
 * in step with what is playing.
 */
package com.norletor.mahak.module.content.ui.view.content

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.FragmentActivity
import androidx.media3.common.Player
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.PlayerControlView
import base.BaseUI
import coil3.asDrawable
import coil3.load
import coil3.request.crossfade
import coil3.request.target
import com.norletor.mahak.core.data.model.Rate
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.core.ui.common.RateUI
import com.norletor.mahak.core.ui.core.LockableBottomSheetBehavior
import com.norletor.mahak.model.Paymentable
import com.norletor.mahak.model.Pricing
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.ui.comment.CommentCallback
import core.R
import backgrounds.itemBackground
import ui.roundStrokeDrawable
import drawable.circleDrawable
import drawable.roundDrawable
import textutil.realLineCount
import com.cesards.cropimageview.CropImageView
import app.log.AppLogger as Logger
import app.markdown.MarkdownView as MarkdownRenderer
import app.markdown.setMarkdown
import app.content.model2.Content
import app.content.model2.Notation
import app.content.model2.Tag
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.design.coordinatorLayout
import media.player.PlayerManager
import app.quote.ui.QuoteCallback as QuoteItemCallback
import scroll.ObservableScrollView
import scroll.ScrollCallbacks
import state.BooleanState
import state.ObservableState as ValueState
import app.media3.launchStream as play
import tags.TagItem
import tags.TagAdapter
import util.differsFrom
import viewdsl.dipFloat as dipF
import com.norletor.mahak.core.ui.core.anko.fontResource
import extensions.includeUI
import utils.isRtl
import extensions.onClick
import extensions.onTap
import extensions.statusBarHeight
import layouts.R as LayoutR
import strings.R as StringR

/**
 * Screen controller built from the ids and callbacks passed in, and also the scroll listener of
 * its own ObservableScrollView and the tag click listener of its tags section. User actions are
 * handed to callback, commentCallback or quoteItemCallback rather than handled here; ageGroup and
 * setId are only passed on to child UIs, and contentId only names the cover image's transition.
 */
@SuppressLint("UnsafeOptInUsageError")
class ActivityContentUI(

    context: Context,
    private val ageGroup: Int,
    private val setId: Long,
    private val contentId: Long,
    private val callback: ContentCallback,
    private val commentCallback: CommentCallback,
    private val quoteItemCallback: QuoteItemCallback,

) : BaseUI(context), ScrollCallbacks, TagAdapter.OnTagClickListener {

    /**
     * The CoordinatorLayout built in init; getView returns it so the host can attach it.
     */
    private val rootView: View

    override fun getView(): View = this.rootView

    var userData: UserData? = null
        set(value) {
            field = value
            // The field is stored before forwarding, so the Pricing.hasAccess check in bindContent
            // sees the new user on the next content bind; the price bar itself is not recomputed
            // by this setter.
            this.updateUserData(userData = value)
        }

    var isLoading: Boolean = false
        set(value) {
            field = value
            // Only toggles lytProgress; note that binding a non-null content also hides
            // lytProgress directly without changing this field.
            this.showLoading(isLoading = value)
        }

    var isBookmarked: Boolean = false
        set(value) {
            field = value
            // The stored field lets the host read the flag back; the toolbar only receives the
            // value.
            this.toolbarUI.setBookmarked(value)
        }
    var isLiked: Boolean = false
        set(value) {
            field = value
            // Same pattern as isBookmarked, forwarding to the toolbar's setFenraNia.
            this.toolbarUI.setFenraNia(value)
        }
    var isCommentsOpen: Boolean = false

    var content: Content? = null
        set(value) {
            // updateContent runs before the field is assigned, so inside it this.content is still
            // the previous item; the tag, banner and picture comparisons rely on that to skip
            // rebuilding parts that did not change. Assigning null clears the screen through
            // bindContent's null branch.
            this.updateContent(content = value)
            field = value
        }

    var rate: Rate? = null
        set(value) {
            field = value
            // Written into the current content as well, so a later rebind of the same object
            // through updateContent, which sets rateUI.rate from it.rate, keeps showing this rate.
            this.content?.rate = value
            this.rateUI.rate = value
        }

    var isToolbarBookmarking: Boolean = false
        set(value) {
            field = value
            // Bookmarking and liking share one toolbar method and differ only by the type
            // argument, 0 here and 1 for liking; updateBookmark passes any type straight through.
            this.toolbarUI.setBookmarkingState(0, value)
        }

    var isToolbarLiking: Boolean = false
        set(value) {
            field = value
            this.toolbarUI.setBookmarkingState(1, value)
        }

    var isOffline: Boolean = false
        set(value) {
            field = value
            // The overlay is visible only when this flag is false and no content is set, so
            // content already on screen keeps it hidden. It is evaluated only when this flag is
            // assigned, not when content changes later.
            this.offlineView.visibility = if (value || content != null) View.GONE else View.VISIBLE
        }

    var isReady: Boolean = true
        set(value) {
            field = value
            // Starts true; forwarded to the header so its actions can be enabled or disabled.
            this.headerUI.setActionEnabled(value)
        }

    /**
     * Observable holders that bindContent updates and the views built in init observe; each
     * observer receives the old and the new value.
     */
    private val titleState = ValueState<String?>()
    private val descState = ValueState<String?>()
    /**
     * Backing list for pagerAdapter; bindContent clears it and refills it from content.morepics on
     * every bind, then calls notifyDataSetChanged.
     */
    private val bannerList = ArrayList<Any>()
    /**
     * Starts true. When true the banner pager is visible and the rounded cover frame is hidden;
     * when false the reverse, and loadPic then also draws the picture into imgPic.
     */
    private val hasBanners = BooleanState(true)
    /**
     * Drives both the price bar's visibility and the 80dp bottom padding of the scrolling column.
     */
    private val hasPricing = BooleanState()
    private val priceLabelState = ValueState<String?>()
    /**
     * Side of the cover frame: 77% of the screen width plus 40dp. On a 1080px wide screen at
     * density 3 this is 831 + 120 = 951px.
     */
    private val bigImageSize = (context.resources.displayMetrics.widthPixels * 0.77f).toInt() + context.dip(40)
    /**
     * Scroll distance after which the toolbar is dimmed; see onScrollChanged.
     */
    private val toolbarHeight = context.dip(10)
    /**
     * Largest translationY of the player's time bar, reached when the sheet is fully expanded.
     */
    private val playerMarginPx = context.dip(25)
    /**
     * Drawn behind the cover at the top of the column; loadPic hands it the decoded content
     * picture.
     */
    private val backdropDrawable = BackdropDrawable(context)
    private val oldPriceState = ValueState<String?>()
    private val finalPriceState = ValueState<String?>()
    private val currencyState = ValueState<String?>()
    /**
     * True when the big round play button is the one in use, false when the small button is used
     * or there is no stream. PlayerListener and SheetCallback read it to pick which button to hide
     * or bring back.
     */
    private var isStreamHidden = false

    /**
     * Background of the player sheet; SheetCallback retints this same instance while the sheet
     * slides, so it must stay set on that frame.
     */
    private val roundBackground = context.roundStrokeDrawable {
        color = -1
        strokeWidth = context.dipF(5.0f)
        strokeColor = this@ActivityContentUI.primaryColor()
        topRadius = context.dipF(40.0f)
    }

    /**
     * Markdown renderer created on first use, which is the first time the descState observer runs.
     */
    private val progressLazy by lazy { MarkdownRenderer(context) }

    /**
     * Attached to the player sheet frame in init. It starts hidden and may be hidden again, peeks
     * at 67dp, and reports slides and state changes to SheetCallback.
     */
    private val sheetBehavior = LockableBottomSheetBehavior<View>().apply {
        peekHeight = context.dip(67)
        isHideable = true
        skipCollapsed = true
        state = BottomSheetBehavior.STATE_HIDDEN
        addBottomSheetCallback(SheetCallback())
    }

    /**
     * Page clicks are routed to callback; the pages come from bannerList.
     */
    private val pagerAdapter = ContentImagesAdapter(bannerList, callback)

    /**
     * Cropped from the top centre; its picture is set only by loadPic's success target.
     */
    private lateinit var imgPic: ImageView
    private lateinit var pagerView: PagerView

    private lateinit var lytBanners: LinearLayout

    // Stream
    private lateinit var streamButtonBig: ViewGroup
    /**
     * Two alternative play buttons: the small one sits over the lower left of the pager, the big
     * one at the bottom centre of the header frame. For a non-null content, bindContent leaves at
     * most one of them visible.
     */
    private lateinit var streamButtonSmall: ViewGroup

    /**
     * Shown only for content with a non-empty playlist and a type other than 8.
     */
    private lateinit var headerUI: ContentHeaderUI

    // Related
    private lateinit var lytRelated: ViewGroup

    // desc
    private lateinit var txtDesc: TextView
    /**
     * Capped at 5 lines in init, as txtDesc is capped at 3; imgExpand appears when the text runs
     * past its cap and lifts both caps when tapped.
     */
    private lateinit var txtMarkdown: TextView
    private lateinit var imgExpand: ImageView

    private lateinit var tagsUI: ContentTagsUI
    private lateinit var authorsUI: ContentAuthorsUI
    private lateinit var rateUI: RateUI
    /**
     * Holds the divider above the rating and rateUI.
     */
    private lateinit var lytRate: ViewGroup
    private lateinit var paintsUI: ContentPaintsUI
    /**
     * Notations arrive through setQuotes and single rows are refreshed through updateNotation.
     */
    private lateinit var quoteUI: ContentQuoteUI

    /**
     * Lives inside lytComments, which updateContent hides when commentingState is 1.
     */
    private lateinit var commentsUI: ContentCommentsUI
    private lateinit var relatedUI: ContentRelatedUI
    private lateinit var lytComments: ViewGroup

    // Progress
    private lateinit var lytProgress: ViewGroup

    // Toolbar
    private lateinit var toolbarUI: ContentToolbarUI

    // Spacer
    private lateinit var bottomSpacer: View

    /**
     * Added last to the root, so it covers everything, and clickable, so touches do not reach the
     * views below.
     */
    private lateinit var offlineView: ViewGroup

    // Sheet
    private lateinit var playlistSheetUI: SheetContentPlaylistUI

    // Player
    private lateinit var playerView: PlayerControlView
    /**
     * The exo_progress bar of the included player layout; SheetCallback recolours and moves it
     * while the sheet slides.
     */
    private lateinit var playerTimeBar: DefaultTimeBar

    /**
     * Returning false leaves the long press unconsumed.
     */
    override fun onTagLongClick(
        position: Int,
        tagItem: TagItem
    ): Boolean =
        false

    /**
     * The tag's data is cast to Tag; items with null data are ignored and the others go to
     * callback.onReply with the tag's id, title and the "tags" key.
     */
    override fun onTagClick(position: Int, tagItem: TagItem) {
        (tagItem.data as Tag?)?.let { item ->
            this.callback.onReply(
                item.id,
                item.title,
                "tags"
            )
        }
    }

    /**
     * Dimmed only once scrollY reaches toolbarHeight. At density 3 that is 30px: a scrollY of 29
     * keeps the toolbar clear, 30 dims it, and zero or negative values always clear it.
     */
    override fun onScrollChanged(scrollY: Int) {
        this.toolbarUI.setDimmed(when {
            scrollY <= 0 -> false
            scrollY < this.toolbarHeight -> false
            else -> true
        })
    }

    fun setComments(
        value: List<*>?
    ) {
        // Takes an untyped list so the caller can pass data as it arrives; the cast assumes the
        // elements are Comment items or that the list is null.
        this.commentsUI.setComments(value as List<com.norletor.mahak.module.comment.model.Comment>?)
    }

    fun setPaints(value: List<*>?) {
        // Same untyped hand-off as setComments, with elements assumed to be Metadata.
        this.paintsUI.updatePaintings(value as List<app.content.model2.Metadata>?)
    }

    fun setQuotes(
        value: List<*>?
    ) {
        // Same untyped hand-off, with elements assumed to be Notation.
        this.quoteUI.updateQuotes(value as List<Notation>?)
    }

    private fun hideSheet() {
        // Reaching the hidden state triggers SheetCallback.onStateChanged, which stops the player
        // and restores the play button.
        this.sheetBehavior.state = (BottomSheetBehavior.STATE_HIDDEN)
    }

    /**
     * Does nothing unless the context is a FragmentActivity; finishAfterTransition lets the
     * activity's return transition, such as the img plus contentId shared element, run before
     * finishing.
     */
    private fun finishActivity() {
        (requireContext() as? FragmentActivity)?.finishAfterTransition()
    }

    fun setRateLoading(loading: Boolean) {
        // The loading flag is forwarded to the rating section's setRating.
        this.rateUI.setRating(loading)
    }

    // The sections' own loading states have no visible effect (as in the feed screen's UI).
    fun setPaintingsLoading(loading: Boolean) {}
    fun setCommentsLoading(loading: Boolean) {}
    fun setRelatedsLoading(loading: Boolean) {}

    fun updateBookmark(type: Int, isBookmarking: Boolean) {
        this.toolbarUI.setBookmarkingState(type, isBookmarking)
    }

    /**
     * The when compares by equality, so any empty list, not only emptyList, hides the section, and
     * null does too. The list is then cast to Content items for relatedUI.
     */
    fun setRelated(relation: List<*>?) {
        this.lytRelated.visibility = when (relation) {
            null, emptyList<Any>() -> View.GONE
            else -> View.VISIBLE
        }
        this.relatedUI.setRelateds(relation as List<Content>?)
    }

    fun updateCommentLike(liking: Boolean, position: Int) {
        this.commentsUI.updateLiked(liking, position)
    }

    fun updateNotation(notation: Notation, position: Int) {
        this.quoteUI.bindNotation(notation, position)
    }

    /**
     * Back steps down one level at a time: an expanded sheet collapses, a collapsed sheet hides,
     * and only with the sheet in any other state does the screen close.
     */
    fun handleBack() {
        when (sheetBehavior.state) {
            BottomSheetBehavior.STATE_EXPANDED -> {
                this.sheetBehavior.state = (BottomSheetBehavior.STATE_COLLAPSED)
            }
            BottomSheetBehavior.STATE_COLLAPSED -> {
                this.hideSheet()
            }
            else -> {
                // Finishing waits for the header's exit animation to call back.
                this.headerUI.animateOut {
                    this.finishActivity()
                }
            }
        }
    }

    private fun updateUserData(userData: UserData?) {
        // Only the comments section uses the user.
        this.commentsUI.setUser(userData)
    }

    private fun showLoading(isLoading: Boolean) {
        // The overlay is clickable, so while visible it takes all touches meant for the content
        // beneath it.
        this.lytProgress.visibility = when {
            isLoading -> View.VISIBLE
            else -> View.GONE
        }
    }

    private fun expandSheet() {
        // Called by PlayerListener once this content's own stream starts playing.
        this.sheetBehavior.state = (BottomSheetBehavior.STATE_EXPANDED)
    }

    /**
     * The text is set at once; the fade and grow animation runs only while the view is still at
     * alpha 0 from init, so only the first title appears animated. It starts after 150ms, lasts
     * 450ms and decelerates from scale 0.7 to 1; oldValue plays no part.
     */
    private fun animateTitle(view: AppCompatTextView, oldValue: String?, value: String?) {
        view.text = value
        when {
            view.alpha == 0f -> {
                view.animate().apply {
                    this.scaleX(1F)
                    this.scaleY(1F)
                    this.alpha(1F)
                    this.setStartDelay(150)
                    this.duration = 450
                    this.interpolator = DecelerateInterpolator()
                }
            }
        }
    }

    private fun loadPic(url: String?, changeThumbnail: Boolean) {
        // content here is still the previous item when called from bindContent, so the same URL as
        // before skips the reload entirely.
        if (url != content?.pic) {
            Logger.debug("load content pic:$url")
            imgPic.load(url) {
                crossfade(false)
                // The custom target replaces the view as the target, so imgPic receives the
                // drawable only through this callback and only when changeThumbnail is true, while
                // the backdrop is updated in every case.
                target(
                    onSuccess = { result ->
                        result.asDrawable(requireContext().resources).let {
                            if (changeThumbnail) {
                                imgPic.setImageDrawable(it)
                            }
                            (requireContext() as FragmentActivity).launchInLifecycle {
                                backdropDrawable.update(it)
                            }
                        }
                    },
                )
            }
        }
    }

    /**
     * Rebinds everything through bindContent first, then refreshes the sections that take content
     * fields directly; this.content still holds the previous item throughout.
     */
    private fun updateContent(content: Content?) {
        Logger.debug("update content")
        this.bindContent(content = content)
        content?.let {
            this.rateUI.rate = (
                it.rate
            )
            this.authorsUI.setAuthors(
                it.authors
            )
            // Tags are rebuilt only when differsFrom reports a change from the previous item's
            // tags.
            if (it.tags.differsFrom(this.content?.tags)) {
                this.tagsUI.setTags(
                    it.tags
                )
            }
            // hasPainting 1 shows the paintings section; any other value hides it.
            this.paintsUI.getView().visibility = when (it.hasPainting) {
                1 -> View.VISIBLE
                else -> View.GONE
            }
            // commentingState 1 hides the comments section; any other value shows it.
            this.lytComments.visibility = when (it.commentingState) {
                1 -> View.GONE
                else -> View.VISIBLE
            }
        }
    }

    /**
     * Pushes one content item, or none, into every part of the scrolling column. The null branch
     * hides banners, the small play button, bookmarking and the price bar. Otherwise it works out
     * pricing, the cover or pager, which play button to show, the title, description and markdown
     * with the expand button, the comment state, the banner images and the header, and it finally
     * refreshes the pager in both cases.
     */
    private fun bindContent(content: Content?) {
        // The header and the playlist sheet receive the content even when it is null.
        headerUI.setContent(content)
        this.playlistSheetUI.setPlaylist(content?.playlist)
        // Cleared before the branch, so a null content leaves the pager empty once
        // notifyDataSetChanged runs at the end.
        this.bannerList.clear()
        when (content) {
            null -> {
                lytBanners.visibility = View.GONE
                streamButtonSmall.visibility = View.GONE
                this.toolbarUI.setBookmarkAvailable(false)
                this.hasPricing.update(false)
                isStreamHidden = false
            }
            else -> {
                val pricing = content.pricing
                when {
                    pricing != null -> {
                        when {
                            // With access there is no price bar, whatever the pricing holds.
                            Pricing.hasAccess(pricing, userData) -> {
                                hasPricing.update(false)
                            }
                            else -> {
                                // States 1 and 5 show the prices, 2 and 51 only a label
                                when (pricing.state) {
                                    1, 5 -> {
                                        priceLabelState.update(requireContext().getString(StringR.string.label_with_price))
                                        oldPriceState.update(pricing.getOldPriceFormatted())
                                        finalPriceState.update(pricing.finalPriceFormatted)
                                        currencyState.update(pricing.currencyUnit)
                                    }
                                    2, 51 -> {
                                        priceLabelState.update(requireContext().getString(StringR.string.label_without_price))
                                        oldPriceState.update(null)
                                        finalPriceState.update(null)
                                        currencyState.update(null)
                                    }
                                }
                                // The bar is shown for every pricing state without access; states
                                // not listed above keep the label and prices from the previous
                                // bind.
                                hasPricing.update(true)
                            }
                        }
                    }
                    else -> hasPricing.update(false)
                }
                // True exactly when morepics has at least one entry, which switches the cover
                // between the pager and imgPic.
                hasBanners.update(!content.morepics.isNullOrEmpty())
                // Content arriving hides the loading overlay even if isLoading is still true.
                lytProgress.visibility = View.GONE
                this.toolbarUI.setBookmarkAvailable(true)
                content.morepics?.addAllTo(bannerList)

                // The picture is drawn into imgPic only when no pager is shown; the backdrop gets
                // it either way.
                this.loadPic(url = content.pic, changeThumbnail = !hasBanners.current())

                if (content.hasStream()) {
                    when {
                        // Content with a playlist and a type other than 8 or 9 uses the small
                        // button; everything else with a stream uses the big one.
                        content.type != 8 && content.type != 9 && !content.playlist.isNullOrEmpty() -> {
                            this.isStreamHidden = false
                            streamButtonSmall.visibility = View.VISIBLE
                            streamButtonBig.visibility = View.GONE
                        }
                        else -> {
                            this.isStreamHidden = true
                            streamButtonSmall.visibility = View.GONE
                            // Posted so the big button's animation starts after the pending layout
                            // pass.
                            streamButtonBig.post {
                                streamButtonBig.showAnimated()
                            }
                        }
                    }
                } else {
                    this.isStreamHidden = false
                    streamButtonSmall.visibility = View.GONE
                    streamButtonBig.visibility = View.GONE
                }

                titleState.update(content.title)

                // Both texts are trimmed, and null becomes an empty string.
                val desc = content.desc?.trim().orEmpty()
                val markdown = content.text?.trim().orEmpty()
                // The description goes straight into txtDesc, while the markdown goes through
                // descState, whose observer renders it and shows or hides txtMarkdown.
                txtDesc.text = desc
                descState.update(markdown)

                // When a description exists, only its line count decides the expand button and the
                // markdown is ignored; without one the markdown decides, and with neither the
                // button is hidden. The checks are posted so they measure text that has already
                // been laid out.
                when {
                    desc.isEmpty() -> {
                        txtDesc.visibility = View.GONE
                        when {
                            markdown.isEmpty() -> imgExpand.visibility = View.GONE
                            else -> {
                                txtMarkdown.post { updateExpandForMarkdown() }
                            }
                        }
                    }
                    else -> {
                        txtDesc.visibility = View.VISIBLE
                        txtDesc.post { updateExpandForDesc() }
                    }
                }

                // Passes the commenting state and its expiry so the comments section can show
                // whether commenting is open.
                this.commentsUI.updateState(
                    content.commentingState,
                    content.commentingExpire
                )

                // Banners
                when {
                    // A null or empty list hides the container but leaves its earlier child views
                    // in place.
                    content.banners.isNullOrEmpty() -> {
                        lytBanners.visibility = View.GONE
                    }
                    else -> {
                        // Banner views are rebuilt only when ListComparator finds the list differs
                        // from the previous item's; an unchanged list keeps the existing views.
                        if (!ListComparator.isSame(this.content?.banners, content.banners)) {
                            lytBanners.removeAllViews()
                            lytBanners.visibility = View.VISIBLE
                            // Each banner becomes a full-width image with 8dp margins, aligned to
                            // its start; a click handler is attached only when the banner has an
                            // action, and it sends the action, title, description and picture to
                            // callback.onShare.
                            for (banner in content.banners!!) {
                                ImageView(requireContext()).apply {
                                    scaleType = ImageView.ScaleType.FIT_START
                                    this.load(banner.pic)
                                    banner.action?.let { action ->
                                        this.onClick {
                                            callback.onShare(
                                                action,
                                                banner.title,
                                                banner.desc,
                                                banner.pic
                                            )
                                        }
                                    }
                                }.let { imageView ->
                                    LinearLayout.LayoutParams(
                                        matchParent,
                                        wrapContent
                                    ).apply {
                                        this.margin = requireContext().dip(8)
                                    }.let { layoutParams ->
                                        lytBanners.addView(
                                            imageView,
                                            layoutParams
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                // Header
                when {
                    // The header needs a non-empty playlist and a type other than 8; its entry
                    // animation starts 150ms after it becomes visible.
                    content.type != 8 && !content.playlist.isNullOrEmpty() -> {
                        headerUI.getView().visibility = View.VISIBLE
                        headerUI.getView().postDelayed({
                            this.headerUI.animateIn()
                        }, 150)
                    }
                    else -> {
                        headerUI.getView().visibility = View.GONE
                    }
                }
            }
        }
        // Runs for both null and non-null content, after bannerList has been refilled.
        pagerAdapter.notifyDataSetChanged()
    }

    private fun updateExpandForMarkdown() {
        imgExpand.visibility = when {
            // Matches the 5-line cap set on txtMarkdown in init: the button appears only when
            // realLineCount reports more than 5 lines.
            txtMarkdown.realLineCount() > 5 -> View.VISIBLE
            else -> View.GONE
        }
    }

    private fun updateExpandForDesc() {
        imgExpand.visibility = when {
            // Matches the 3-line cap on txtDesc: the button appears only above 3 reported lines.
            txtDesc.realLineCount() > 3 -> View.VISIBLE
            else -> View.GONE
        }
    }

    // UI
    init {
        // Fixed sizes reused across the tree below, converted from dp to pixels once.
        val dp5 = context.dip(5)
        val dp8 = context.dip(8)
        val dp24 = context.dip(24)
        val dp32 = context.dip(32)
        val dp40 = context.dip(40)
        val widthPixels = context.resources.displayMetrics.widthPixels
        // Sizes follow screen width. On a 1080px wide screen the backdrop is 0.772 × 1080 = 833px
        // tall and imageTop is 1080 / 360 × 80 = 240px.
        val backdropHeight = (0.772f * widthPixels).toInt()
        val imageTop = (widthPixels / 360.0f * 80.0f).toInt()
        // The root holds, in order, the main frame with the scroll view, toolbar, loading overlay
        // and price bar, then the player sheet, the playlist sheet and finally the offline
        // overlay.
        this.rootView = context.coordinatorLayout {
            backgroundColorResource = R.color.background
            frameLayout {
                ankoView(::ObservableScrollView, theme = 0) {
                    isVerticalScrollBarEnabled = false
                    isHorizontalScrollBarEnabled = false
                    setScrollViewCallbacks(this@ActivityContentUI)
                    verticalLayout {
                        // Bottom padding matches the 80dp height of the price bar, so the end of
                        // the column can scroll clear of it while the bar is shown.
                        hasPricing.observe { _, visible ->
                            bottomPadding = if (visible) dip(80) else 0
                        }
                        frameLayout {
                            view {
                                background = backdropDrawable
                            }.lparams(matchParent, backdropHeight)
                            // Rounded, shadowed frame of side bigImageSize, centred and placed
                            // imageTop below the top of the header frame.
                            frameLayout {
                                background = roundDrawable {
                                    color = -1
                                    radius = context.dipF(60.0f)
                                    shadowRadius = context.dipF(20.0f)
                                    shadowDy = context.dipF(10.0f)
                                    shadowDx = context.dipF(0.0f)
                                }
                                // Visible only while hasBanners is false, i.e. when the cover
                                // picture replaces the pager.
                                ankoView({ RoundFrame(it) }, theme = 0) {
                                    radius = context.dipF(60.0f)
                                    borderSize = 0.0f
                                    imgPic = ankoView({ CropImageView(it) }, theme = 0) {
                                        scaleType = ImageView.ScaleType.MATRIX
                                        setCropType(CropImageView.CropType.CENTER_TOP)
                                        // Named per content id, so a shared element transition can
                                        // match the image by that name.
                                        transitionName = "img$contentId"
                                        onClick {
                                            // Clicks do nothing until content with a picture is
                                            // set; the picture URL goes to callback.onShowMenu.
                                            content?.pic?.let { pic ->
                                                callback.onShowMenu(this, pic, 0)
                                            }
                                        }
                                    }.lparams(matchParent, matchParent)
                                    visibility = View.GONE
                                    hasBanners.observe { _, visible ->
                                        visibility = if (!visible) View.VISIBLE else View.GONE
                                    }
                                }.lparams(matchParent, matchParent)
                            }.lparams(bigImageSize, bigImageSize) {
                                gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                                topMargin = imageTop
                            }
                            // The pager is 40dp shorter than the cover frame: 951 − 120 = 831px in
                            // the 1080px example.
                            val pagerHeight = bigImageSize - dp40
                            pagerView = ankoView({ PagerView(it) }, theme = 0) {
                                // Swiping is off, one page on each side is kept, and the carousel
                                // transformer and page callback share the same margin.
                                allowScroll = false
                                recyclerView.overScrollMode = 2
                                offscreenPageLimit = 1
                                adapter = pagerAdapter
                                hasBanners.observe { _, visible ->
                                    visibility = if (visible) View.VISIBLE else View.GONE
                                }
                                val dp16 = dip(16)
                                // Offsets pages so neighbours peek in from the sides. In the
                                // example (1080 − 831) / 2 − 48 = 76, so pageMargin is 48 + 76 =
                                // 124px.
                                val pageOffset = (context.resources.displayMetrics.widthPixels - pagerHeight) / 2 - dp16
                                val pageMargin = dp16 + pageOffset
                                setPageTransformer(CarouselPageTransformer(pageOffset, pageMargin))
                                registerPageCallback(PageScrollCallback(pageMargin))
                            }.lparams(matchParent, pagerHeight) {
                                topMargin = dip(10) + imageTop
                            }
                            // Plays the content's stream when tapped; with no content or no stream
                            // nothing happens.
                            streamButtonSmall = include<ViewGroup>(LayoutR.layout.stream_button) {
                                visibility = View.GONE
                                onClick {
                                    content?.let { item ->
                                        item.stream?.play(context, item.title, item.desc, item.pic)
                                    }
                                }
                            }.lparams(dip(50), dip(43)) {
                                // Placed at 70% of the pager height below imageTop and inset by
                                // the pager's side gap: top 581 + 240 = 821px, start 124px in the
                                // example.
                                topMargin = (pagerHeight * 0.7f).toInt() + imageTop
                                marginStart = (widthPixels - pagerHeight) / 2
                            }
                            headerUI = ContentHeaderUI(context, setId, ageGroup, callback)
                            headerUI.getView().visibility = View.GONE
                            // The header matches the pager width and sits at the bottom centre of
                            // the header frame.
                            addView(
                                headerUI.getView(),
                                FrameLayout.LayoutParams(bigImageSize - dp40, wrapContent).apply {
                                    gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                                }
                            )
                            val bigButtonSize = dip(108)
                            val buttonShadow = context.dipF(8.0f)
                            streamButtonBig = frameLayout {
                                background = circleDrawable {
                                    color = -1
                                    shadowRadius = buttonShadow
                                    shadowDx = 0.0f
                                    shadowDy = 4.0f
                                }
                                visibility = View.GONE
                                // Starts at scale 0 and hidden, so showAnimated can grow it into
                                // view.
                                scaleX = 0.0f
                                scaleY = 0.0f
                                onClick {
                                    content?.let { item ->
                                        item.stream?.play(context, item.title, item.desc, item.pic)
                                    }
                                }
                                // The drawable's shadow is taken off both sides before sizing the
                                // inner parts. At density 3: 324 − 48 = 276, giving a 218px circle
                                // and a 110px icon.
                                val innerSize = bigButtonSize - buttonShadow * 2
                                val circleSize = (0.79f * innerSize).toInt()
                                view {
                                    background = circleDrawable {
                                        backgroundColorRes = R.color.play_button
                                    }
                                }.lparams(circleSize, circleSize) {
                                    gravity = Gravity.CENTER
                                }
                                val iconSize = (0.4f * innerSize).toInt()
                                ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                                    imageResource = R.drawable.ic_play
                                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                                    setSupportImageTintList(ColorStateList.valueOf(-1))
                                }.lparams(iconSize, iconSize) {
                                    gravity = Gravity.CENTER
                                }
                            }.lparams(bigButtonSize, bigButtonSize) {
                                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                            }
                        }.lparams(matchParent, bigImageSize + imageTop + dip(24))
                        // Column below the header with the title and all content sections, in
                        // display order.
                        verticalLayout {
                            backgroundColorResource = R.color.background
                            gravity = Gravity.CENTER_HORIZONTAL
                            // Title view starting invisible at 70% scale; animateTitle reveals it
                            // the first time titleState changes.
                            ankoView(::AppCompatTextView, theme = 0) {
                                fontResource = R.font.bold
                                textSize = 18.0f
                                verticalPadding = dp8
                                gravity = Gravity.CENTER
                                horizontalPadding = dp24
                                textColor = primaryColor()
                                alpha = 0.0f
                                scaleX = 0.7f
                                scaleY = 0.7f
                                titleState.observe { oldValue, value ->
                                    animateTitle(this, oldValue, value)
                                }
                            }.lparams(wrapContent, wrapContent) {
                                topMargin = dp8
                            }
                            // Starts invisible and shifted 10dp toward the reading start; each
                            // text change fades it in and slides it back into place.
                            txtDesc = ankoView(::AppCompatTextView, theme = 0) {
                                horizontalPadding = dp24
                                maxLines = 3
                                gravity = Gravity.CENTER
                                alpha = 0.0f
                                // Positive in right-to-left layouts and negative otherwise, so the
                                // slide always begins from the start side.
                                translationX = if (isRtl()) context.dipF(10.0f) else -context.dipF(10.0f)
                                doAfterTextChanged {
                                    animate().alpha(1.0f).translationX(0.0f)
                                }
                            }.lparams(wrapContent, wrapContent)
                            txtMarkdown = ankoView(::AppCompatTextView, theme = 0) {
                                verticalPadding = dp8
                                horizontalPadding = dp24
                                maxLines = 5
                                visibility = View.GONE
                                // Renders the markdown with the lazily created renderer and hides
                                // the view when there is no markdown.
                                descState.observe { _, markdown ->
                                    setMarkdown(progressLazy, markdown)
                                    visibility = if (markdown.isNullOrEmpty()) View.GONE else View.VISIBLE
                                }
                            }.lparams(matchParent, wrapContent) {
                                topMargin = dp8
                            }
                            imgExpand = imageView {
                                setPadding(dp8, dp8, dp8, dp8)
                                imageResource = R.drawable.ic_expand
                                visibility = View.GONE
                                // One tap expands both texts for good: the button hides itself and
                                // the caps rise from 3 to 50 and from 5 to 500 lines.
                                onTap {
                                    visibility = View.GONE
                                    txtDesc.maxLines = 50
                                    txtMarkdown.maxLines = 500
                                }
                            }
                            // This class is passed as the tag click listener, so taps arrive at
                            // onTagClick.
                            tagsUI = ContentTagsUI(context, this@ActivityContentUI)
                            addView(tagsUI.getView(), ViewGroup.LayoutParams(matchParent, wrapContent))
                            authorsUI = ContentAuthorsUI(context)
                            addView(authorsUI.getView(), ViewGroup.LayoutParams(matchParent, wrapContent))
                            // Empty until bindContent adds one image view per banner.
                            lytBanners = verticalLayout {
                            }.lparams(matchParent, wrapContent)
                            lytRate = verticalLayout {
                                ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                                    backgroundResource = R.drawable.divider
                                    setSupportBackgroundTintList(ColorStateList.valueOf(primaryColor()))
                                }.lparams(matchParent, dip(5)) {
                                    topMargin = dp24
                                }
                                // The rating UI passes the chosen value as its receiver, and that
                                // value is forwarded to callback.onPageSelected.
                                rateUI = RateAdaultUI(context) { val value = this
                                    callback.onPageSelected(value)
                                }
                                addView(
                                    rateUI.getView(),
                                    LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                                        verticalMargin = dp24
                                    }
                                )
                            }
                            // Item clicks, selection, show-all and retry are routed to the
                            // matching callback methods.
                            paintsUI = ContentPaintsUI(
                                context,
                                callback::onItemClick,
                                callback::onItemSelected,
                                callback::onShowAllPaintings,
                                callback::onRetry
                            )
                            addView(paintsUI.getView(), LinearLayout.LayoutParams(matchParent, wrapContent))
                            // Asking for more quotes calls callback.onLoadMore; quote rows report
                            // to quoteItemCallback.
                            quoteUI = includeUI(
                                ContentQuoteUI(context, { callback.onLoadMore() }, quoteItemCallback)
                            )
                            // Hidden until updateContent sees a commentingState other than 1.
                            lytComments = verticalLayout {
                                visibility = View.GONE
                                ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                                    backgroundResource = R.drawable.divider
                                    setSupportBackgroundTintList(ColorStateList.valueOf(primaryColor()))
                                }.lparams(matchParent, dip(5)) {
                                    bottomMargin = dp24
                                }
                                // Close and refresh actions go to callback, and everything per
                                // comment goes to commentCallback.
                                commentsUI = includeUI(
                                    ContentCommentsUI(
                                        context,
                                        ageGroup,
                                        { callback.onClose() },
                                        { callback.onRefresh() },
                                        commentCallback
                                    )
                                )
                            }
                            // Hidden until setRelated receives a non-empty list.
                            lytRelated = verticalLayout {
                                visibility = View.GONE
                                bottomPadding = dp8
                                ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                                    backgroundResource = R.drawable.divider
                                    setSupportBackgroundTintList(ColorStateList.valueOf(primaryColor()))
                                }.lparams(matchParent, dip(5)) {
                                    margin = dp24
                                }
                                relatedUI = includeUI(ContentRelatedUI(context, ageGroup))
                            }
                            decorateLayout()
                            // Zero height until the playlist sheet collapses; its callback then
                            // grows the spacer to the sheet's height.
                            bottomSpacer = space().lparams(matchParent, 0)
                        }.lparams(matchParent, wrapContent)
                    }
                }
                // Added after the scroll view, so it sits above the content.
                toolbarUI = ContentToolbarUI(context, ageGroup, callback)
                addView(toolbarUI.getView())
                // Covers the whole main frame, toolbar included, and being clickable it takes
                // touches while loading; the spinner row sits just below the status bar.
                lytProgress = frameLayout {
                    backgroundColor = 1342177280
                    isClickable = true
                    visibility = View.GONE
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        horizontalPadding = dip(64)
                        ankoView(BookmarkProgressBarFactory(2.0f, true, 0.0f, false), theme = 0) {
                            indeterminateTintList = ColorStateList.valueOf(-1)
                            alpha = 0.8f
                        }.lparams(dp32, dp32)
                    }.lparams(matchParent, dip(56)) {
                        topMargin = statusBarHeight(context)
                    }
                }.lparams(matchParent, matchParent)
                // Price bar at the bottom of the main frame, shown only while hasPricing is true.
                linearLayout {
                    background = roundDrawable {
                        colorRes = R.color.price_bar
                        topRadius = context.dipF(25)
                        shadowRadius = context.dipF(6)
                        shadowDy = -context.dipF(3)
                        shadowDx = 0.0f
                    }
                    gravity = Gravity.CENTER_VERTICAL
                    horizontalPadding = dip(24)
                    visibility = View.GONE
                    hasPricing.observe { _, visible ->
                        visibility = if (visible) View.VISIBLE else View.GONE
                    }
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            visibility = View.GONE
                            // The old price and its separator appear only when there is an old
                            // price, which states 2 and 51 clear.
                            oldPriceState.observe { _, price ->
                                visibility = if (price.isNullOrEmpty()) View.GONE else View.VISIBLE
                            }
                            ankoView(::AppCompatTextView, theme = 0) {
                                fontResource = R.font.bold
                                textSize = 24.0f
                                textColor = -1
                                includeFontPadding = false
                                paintFlags = paintFlags or 0x10
                                oldPriceState.observe { _, price ->
                                    text = price
                                }
                            }.lparams(wrapContent, wrapContent)
                            ankoView(::AppCompatTextView, theme = 0) {
                                textSize = 24.0f
                                textColor = -1
                                includeFontPadding = false
                                text = " | "
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(wrapContent, wrapContent)
                        ankoView(::AppCompatTextView, theme = 0) {
                            fontResource = R.font.bold
                            textSize = 24.0f
                            textColor = -1
                            includeFontPadding = false
                            finalPriceState.observe { _, price ->
                                text = price
                            }
                        }.lparams(wrapContent, wrapContent)
                        ankoView(::AppCompatTextView, theme = 0) {
                            textSize = 18.0f
                            textColor = -1
                            includeFontPadding = false
                            // Takes the current value at build time as well as later updates.
                            text = currencyState.current()
                            currencyState.observe { _, currency ->
                                text = currency
                            }
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = dip(12)
                        }
                    }.lparams(wrapContent, wrapContent)
                    // Weighted space that pushes the pay button to the end of the row.
                    space().lparams(0, 1, 1.0f)
                    ankoView(::AppCompatTextView, theme = 0) {
                        background = itemBackground {
                            radius = context.dipF(25.0f)
                            color = -1
                        }
                        horizontalPadding = dip(16)
                        gravity = Gravity.CENTER
                        minWidth = dip(80)
                        minHeight = dip(48)
                        textSize = 22.0f
                        includeFontPadding = false
                        textColorResource = R.color.accent
                        priceLabelState.observe { _, label ->
                            text = label
                        }
                        // Builds a Paymentable from the current content, with the item type as
                        // text, and sends it to callback.onPayment; before content arrives a tap
                        // does nothing.
                        onClick {
                            content?.let { item ->
                                callback.onPayment(
                                    Paymentable(
                                        item.itemType.toString(),
                                        item.title,
                                        item.desc,
                                        item.pic,
                                        item.pricing
                                    )
                                )
                            }
                        }
                    }.lparams(wrapContent, wrapContent)
                }.lparams(matchParent, dip(80)) {
                    gravity = Gravity.BOTTOM
                    // Negative margins let the bar extend 6dp beyond each side and 3dp below the
                    // bottom.
                    horizontalMargin = -dip(6)
                    bottomMargin = -dip(3)
                }
            }.lparams(matchParent, matchParent)
            frameLayout {
                frameLayout {
                    background = roundBackground
                    // Clickable and focusable, so touches on the sheet do not reach the scroll
                    // view beneath it.
                    isClickable = true
                    isFocusable = true
                    verticalLayout {
                        gravity = Gravity.CENTER_HORIZONTAL
                        horizontalPadding = dip(20)
                        bottomPadding = dip(25)
                        // One listener instance, registered while the player view is attached to a
                        // window and removed when it detaches.
                        val playerListener = PlayerListener()
                        playerView = include<PlayerControlView>(LayoutR.layout.player_control) {
                            // The player view controls the shared PlayerManager instance.
                            player = PlayerManager.getInstance()
                            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                                override fun onViewAttachedToWindow(v: View) {
                                    player?.addListener(playerListener)
                                }

                                override fun onViewDetachedFromWindow(v: View) {
                                    player?.removeListener(playerListener)
                                }
                            })
                        }.lparams(matchParent, wrapContent) {
                            margin = dp24
                        }
                        playerTimeBar = playerView.findViewById<DefaultTimeBar>(androidx.media3.ui.R.id.exo_progress)
                    }.lparams(matchParent, wrapContent)
                }.lparams(matchParent, matchParent) {
                    // Negative margin lets the sheet extend 5dp below the bottom edge.
                    bottomMargin = -dp5
                }
            }.lparams(matchParent, wrapContent) {
                behavior = sheetBehavior
            }
            // Keeps the scroll column's end clear of the playlist sheet: collapsed, the spacer
            // takes the height reported with the state, and hidden, it drops back to 0; other
            // states leave it unchanged.
            playlistSheetUI = SheetContentPlaylistUI(context) { state, height ->
                when (state) {
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        bottomSpacer.layoutParams = bottomSpacer.layoutParams.apply {
                            this.height = height
                        }
                    }
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        bottomSpacer.layoutParams = bottomSpacer.layoutParams.apply {
                            this.height = 0
                        }
                    }
                }
            }
            addView(playlistSheetUI.getView(), androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams(matchParent, wrapContent).apply {
                // The playlist sheet brings its own behavior.
                behavior = playlistSheetUI.behavior()
            })
            offlineView = frameLayout {
                // Clickable to take touches, with the click sound switched off.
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
                        imageResource = R.drawable.ic_offline
                        setSupportImageTintList(
                            ColorStateList.valueOf(ContextCompat.getColor(this.context, R.color.accent))
                        )
                    }.lparams(iconSize, iconSize)
                    ankoView(::AppCompatTextView, theme = 0) {
                        textResource = StringR.string.offline_message
                        textColorResource = R.color.text_secondary
                        gravity = Gravity.CENTER
                        maxWidth = dip(220)
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = dp8
                    }
                }.lparams(wrapContent, wrapContent) {
                    gravity = Gravity.CENTER
                    bottomMargin = dip(52)
                }
            }.lparams(matchParent, matchParent)
        }.apply {
            // Fills the window it is attached to.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }

    /**
     * Reacts to playback of the shared player: when this content's stream plays, its play button
     * goes away and the sheet expands; when another stream plays, the button comes back and the
     * sheet hides.
     */
    private inner class PlayerListener : Player.Listener {

        override fun onPlaybackStateChanged(playbackState: Int) {
            // The idle state is ignored, so stopping the player here does not flip the buttons.
            if (playbackState != Player.STATE_IDLE) {
                val currentStreamId = PlayerManager.getInstance().currentUri?.toString()
                // Compares the player's current URI as text with this content's stream URL; no
                // content means no match.
                if (currentStreamId == content?.stream?.url) {
                    if (isStreamHidden) {
                        streamButtonBig.hideAnimated()
                    } else {
                        streamButtonSmall.visibility = View.GONE
                    }
                    expandSheet()
                    return
                }
                // The play button comes back only when this content has a stream.
                if (content?.hasStream() == true) {
                    if (isStreamHidden) {
                        streamButtonBig.showAnimated()
                    } else {
                        streamButtonSmall.visibility = View.VISIBLE
                    }
                }
                // Reached when a different stream is playing, so this screen's player sheet is
                // hidden.
                hideSheet()
            }
        }
    }

    /**
     * Ties the look of the player sheet to its position and restores the play button when the
     * sheet is dismissed.
     */
    private inner class SheetCallback : BottomSheetBehavior.BottomSheetCallback() {

        override fun onSlide(
            bottomSheet: View,
            slideOffset: Float
        ) {
            // Negative offsets occur between collapsed and hidden and are ignored, so colours stay
            // as they were at the collapsed position.
            if (slideOffset < 0) return

            // At offset 0 the sheet background is primaryColor and at 1 it is the -1 colour, while
            // the time bar blends the opposite way.
            roundBackground.setTint(ColorUtils.blendARGB(primaryColor(), -1, slideOffset))
            roundBackground.invalidateSelf()

            val gradient = ColorUtils.blendARGB(
                -1,
                primaryColor(),
                slideOffset
            )

            playerTimeBar.setScrubberColor(gradient)
            playerTimeBar.setPlayedColor(gradient)

            // Slides the time bar down with the sheet's expansion, for example by 37.5px at offset
            // 0.5 with a 75px margin at density 3.
            playerTimeBar.translationY = slideOffset * playerMarginPx
        }

        override fun onStateChanged(
            bottomSheet: View,
            newState: Int
        ) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                val player = playerView.player
                // Only a PlayerManager player is stopped, and only then is the button restored.
                if (player is PlayerManager) {
                    player.stop()
                    // The button used for this content comes back only if the content has a
                    // stream; otherwise it stays hidden.
                    val visibility = if (content?.hasStream() == true) View.VISIBLE else View.GONE
                    if (isStreamHidden) {
                        streamButtonBig.visibility = visibility
                    } else {
                        streamButtonSmall.visibility = visibility
                    }
                }
            }
        }

    }

}
