/*
 * Builds a scrolling detail screen for one Content item: a vertical stack of title, authors, date,
 * Markdown summary, image, Markdown body, tags, related items and comments inside an observable
 * scroll view. A ToolbarFeedUI is laid over its top, and a dimming progress overlay sits above
 * both. All views are built once in init and kept in lateinit fields; the public properties then
 * push data into them. Content goes through bindContent, while the comment list, related list and
 * user go straight to their sub-views. Scroll offsets flow from the scroll view through
 * onScrollChanged into the toolbar, and clicks on the image, tags and comment actions are routed
 * to the ContentCallback.
 */
package com.norletor.mahak.module.content.ui.view.feeds

import base.BaseItemView
import app.ui.comment.CommentCallback
import util.DateFormatter
import dsl.CustomViewFactories
import layouts.ViewFactories
import dsl.ViewGroupFactories
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.space
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.wrapContent
import internals.ViewInternals as DslInternals
import coil3.SingletonImageLoader as ImageLoader
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.request.target
import app.markdown.MarkdownView
import app.markdown.TextStyler
import app.content.model2.Content
import app.content.model2.Tag
import scroll.ObservableScrollView as DslObservableScrollView
import scroll.ObservableScrollView
import scroll.ScrollCallbacks
import resources.R
import tags.TagAdapter
import tags.TagItem
import helpers.ViewHelper
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.content.ui.view.content.ContentAuthorsUI
import com.norletor.mahak.module.content.ui.view.content.ContentCallback
import com.norletor.mahak.module.content.ui.view.content.ContentCommentsUI
import com.norletor.mahak.module.content.ui.view.content.ContentRelatedUI
import com.norletor.mahak.module.content.ui.view.content.ContentTagsUI
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

/**
 * Also acts as the scroll listener of its own scroll view and the tag click listener of its tags
 * section, so both kinds of events come back here before reaching callback.
 */
class ActivityFeedUI(
    context: Context,
    private val callback : ContentCallback,
    private val commentCallback: CommentCallback
): BaseItemView(context), ScrollCallbacks, TagAdapter.OnTagClickListener {
    @JvmField val root: View
    override fun getRoot() = root
    /**
     * Created only when the first non-empty summary or body is bound; the one instance renders
     * into both text views.
     */
    private val renderer by lazy {
        MarkdownView(context)
    }

    /**
     * Rebinds only when the new value differs by equals from the current one, so assigning the
     * same Content again does no work. Assigning null still runs bindContent, which hides the
     * progress overlay but leaves the previous item's text and image in place.
     */
    var content: Content? = null
        set(value) {
            if (field != value) {
                field = value
                bindContent(value)
            }
        }
    /**
     * Unlike content, this setter and the next two forward every assignment, including repeats and
     * null, straight to their sub-view.
     */
    var comments: List<com.norletor.mahak.module.comment.model.Comment>? = null
        set(value) {
            field = value
            commentsUI.setComments(value)
        }
    var related: List<Content>? = null
        set(value) {
            field = value
            relatedUI.setRelateds(value)
        }
    var userData : UserData? = null
        set(value) {
            field = value
            commentsUI.setUser(value)
        }

    private lateinit var txtTitle: TextView
    private lateinit var authorsUI: ContentAuthorsUI
    private lateinit var txtDate: TextView
    private lateinit var txtSummary: TextView
    private lateinit var imgPic: ImageView
    private lateinit var txtContent: TextView
    private lateinit var tagsUI: ContentTagsUI
    private lateinit var relatedUI: ContentRelatedUI
    private lateinit var commentsUI: ContentCommentsUI

    private lateinit var toolbar: ToolbarFeedUI
    private lateinit var lytProgress: ViewGroup

    init {
        val minPadding = context.dip(8)
        val padding = context.dip(16)
        val rootLayout = ViewGroupFactories.frameLayoutFactory(DslInternals.wrapContext(context, 0))
        rootLayout.backgroundColorResource = R.color.background
        //Content
        val scrollView: ObservableScrollView =
            DslObservableScrollView(DslInternals.wrapContext(DslInternals.contextOf(rootLayout), 0))
        val contentLayout =
            CustomViewFactories.verticalLayoutFactory(DslInternals.wrapContext(DslInternals.contextOf(scrollView), 0))
        // Registering this class is what makes onScrollChanged fire, which drives the toolbar's
        // title slide and shadow. The 56dp top space added next equals the height of
        // ToolbarFeedUI's bar, so at scroll 0 the title sits just below the overlaid toolbar.
        scrollView.setScrollViewCallbacks(this)
        // room for the toolbar drawn over the content
        contentLayout.lparams(contentLayout.space(), matchParent, contentLayout.context.dip(56))
        //title
        val title = AppCompatTextView(DslInternals.wrapContext(DslInternals.contextOf(contentLayout), 0))
        title.horizontalPadding = padding
        title.textSize = 20f
        DslInternals.addView(contentLayout, title)
        txtTitle = title
        //Author
        authorsUI = ViewHelper.attachUI(contentLayout, ContentAuthorsUI(context)) as ContentAuthorsUI
        //date
        val date = AppCompatTextView(DslInternals.wrapContext(DslInternals.contextOf(contentLayout), 0))
        date.textSize = 13f
        date.textColorResource = R.color.secondaryText
        date.horizontalPadding = padding
        DslInternals.addView(contentLayout, date)
        txtDate = date
        //summary
        val summary = AppCompatTextView(DslInternals.wrapContext(DslInternals.contextOf(contentLayout), 0))
        summary.horizontalPadding = padding
        DslInternals.addView(contentLayout, summary)
        txtSummary = contentLayout.lparams(summary, matchParent, wrapContent)
        //Image
        val image = ViewFactories.imageViewFactory(DslInternals.wrapContext(DslInternals.contextOf(contentLayout), 0))
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        image.adjustViewBounds = true
        // A fixed transition name lets another screen pair with this view in a shared-element
        // transition that uses the same name.
        image.transitionName = "feed_image"
        // Clicks do nothing until the bound content has a non-null pic; the image view and that
        // pic are then passed to onShowMenu with 0 as the last argument.
        ViewHelper.onClick(image) {
            content?.pic?.let { pic ->
                callback.onShowMenu(image, pic, 0)
            }
        }
        DslInternals.addView(contentLayout, image)
        imgPic = contentLayout.lparams(image, matchParent, wrapContent)
        //Text
        val text = AppCompatTextView(DslInternals.wrapContext(DslInternals.contextOf(contentLayout), 0))
        text.horizontalPadding = padding
        DslInternals.addView(contentLayout, text)
        // The 8dp margin on every side comes on top of the 16dp horizontal padding, so the body
        // text sits 24dp in from each edge.
        val textParams = LinearLayout.LayoutParams(matchParent, wrapContent)
        textParams.margin = minPadding
        text.layoutParams = textParams
        txtContent = text
        //Tags
        tagsUI = ViewHelper.attachUI(contentLayout, ContentTagsUI(context, this@ActivityFeedUI)) as ContentTagsUI
        //relatedUI
        relatedUI = ViewHelper.attachUI(contentLayout, ContentRelatedUI(context, 18)) as ContentRelatedUI
        //commentUI
        commentsUI = ViewHelper.includeUI(
            contentLayout,
            ContentCommentsUI(
                context,
                18,
                ::onReplyClick,
                ::onShareClick,
                commentCallback)){
            margin = minPadding
        } as ContentCommentsUI
        DslInternals.addView(scrollView, contentLayout)
        contentLayout.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
        DslInternals.addView(rootLayout, scrollView)
        rootLayout.lparams(scrollView, matchParent, matchParent)
        // Added after the scroll view, so the FrameLayout draws the toolbar on top of the
        // scrolling content instead of pushing it down.
        toolbar = ToolbarFeedUI(context, callback)
        rootLayout.addView(toolbar.root, ViewGroup.LayoutParams(matchParent, wrapContent))
        //Progress view
        val progress = ViewGroupFactories.frameLayoutFactory(DslInternals.wrapContext(DslInternals.contextOf(rootLayout), 0))
        // Black at alpha 0x50 of 0xFF dims whatever is below. Because the overlay is clickable, it
        // takes touches while visible, so the content and toolbar beneath cannot be tapped.
        progress.backgroundColor = 0x50000000
        progress.isClickable = true
        progress.visibility = View.GONE
        // The spinner comes from ProgressBarFactory with a 2f stroke, rounded set to true, a 0f
        // offset and no inversion, and is then tinted white at 80 percent opacity.
        val bar = ProgressBarFactory(2f, true, 0f, false)(DslInternals.wrapContext(DslInternals.contextOf(progress), 0))
        bar.indeterminateTintList = ColorStateList.valueOf(Color.WHITE)
        bar.alpha = 0.8f
        DslInternals.addView(progress, bar)
        val barParams = FrameLayout.LayoutParams(wrapContent, wrapContent)
        barParams.gravity = Gravity.CENTER
        bar.layoutParams = barParams
        // Added last, so the overlay covers both the scroll view and the toolbar.
        DslInternals.addView(rootLayout, progress)
        lytProgress = rootLayout.lparams(progress, matchParent, matchParent)
        DslInternals.addRootView(context, rootLayout)
        rootLayout.layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        root = rootLayout
    }

    /**
     * Returning false leaves long presses on tags unconsumed.
     */
    override fun onTagLongClick(position: Int, tagItem: TagItem): Boolean  = false


    /**
     * The item's data is cast to Tag; when it is null, nothing is called, and otherwise the tag's
     * id and title go to onReply together with the string "tags".
     */
    override fun onTagClick(position: Int, tagItem: TagItem) {
        (tagItem.getData() as Tag?)?.let{
            callback.onReply(it.id,it.title,"tags")
        }
    }


    /**
     * This handler and the next are handed to ContentCommentsUI as function references in init,
     * and that section invokes them.
     */
    private fun onShareClick(){
        callback.onShareContent()
    }
    private fun onReplyClick(){
        callback.onRefresh()
    }

    fun setCommentsLoading(isLoading : Boolean){

    }

    fun setRelatedLoading(isLoading : Boolean){

    }

    /**
     * setLoading is the only place that shows the overlay; bindContent hides it again whenever
     * content changes.
     */
    fun setLoading(isLoading : Boolean) {
        lytProgress.visibility = if( isLoading ) View.VISIBLE
        else View.GONE
    }

    /**
     * Forwards a like state for the comment at the given position to the comments section.
     */
    fun updateLiking(liking: Boolean, position: Int) {
        commentsUI.updateLiked(liking,position)
    }
    override fun onScrollChanged(scrollY: Int) {
        toolbar.updateScroll(scrollY)
    }

    /**
     * A null content only hides the overlay. Otherwise every field is rewritten from the item, and
     * empty summary or body sections are hidden rather than cleared.
     */
    private fun bindContent(content: Content?){
        lytProgress.visibility = View.GONE
        if(content != null){
            txtTitle.text = content.title
            toolbar.setTitleText(content.title)
            // createdAt is multiplied by 1000 before formatting, so for example 5 becomes 5000.
            txtDate.text = DateFormatter.format(content.createdAt * 1000)
            // Trimming first means a summary of only whitespace counts as empty, which hides the
            // view instead of rendering a blank block; the body below is handled the same way.
            val desc = content.desc?.trim()
            if( !desc.isNullOrEmpty() ){
                renderer.setMarkdown(txtSummary, desc)
                txtSummary.visibility = View.VISIBLE
            } else {
                txtSummary.visibility = View.GONE
            }

            val pic = content.pic
            // The request is built and queued even when pic is null, and crossfade makes the
            // result fade in over 400 ms.
            val loader = ImageLoader.get(imgPic.context)
            val request = ImageRequest.Builder(imgPic.context).data(pic).target(
                imgPic
            )
            request.crossfade(400)
            loader.enqueue(request.build())

            val body = content.text?.trim()
            if( !body.isNullOrEmpty() ){
                renderer.setMarkdown(txtContent, body)
                txtContent.visibility = View.VISIBLE
            } else {
                txtContent.visibility = View.GONE
            }
            // Authors, tags and commenting state are passed through to their sub-views on every
            // bind.
            authorsUI.setAuthors(content.authors)
            tagsUI.setTags(content.tags)
            commentsUI.updateState(content.commentingState, content.commentingExpire)
        }
    }

    /**
     * A reusable function object: invoking it with a Context builds a MaterialProgressBar whose
     * indeterminate drawable uses these four settings.
     */
    class ProgressBarFactory(
        private val strokeWidth: Float,
        private val rounded : Boolean,
        private val offset: Float,
        private val inverted: Boolean
    ) : (Context) -> MaterialProgressBar {
        override fun invoke(context: Context): MaterialProgressBar = MaterialProgressBar(context).apply {
            indeterminateDrawable = IndeterminateProgressDrawable(
                context,
                strokeWidth,
                rounded,
                offset,
                inverted
            )
            setUseIntrinsicPadding(false)
        }

    }

}
