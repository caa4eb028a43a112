/*
 * Builds one scrolling page for a single feed item. The title, authors, subtitle, description,
 * image, caption, tags, related items and comments are stacked in a vertical layout inside an
 * ObservableScrollView. A ToolbarFeedUI sits above the scroll view in the same FrameLayout, and
 * the scroll offsets reported to onScrollChanged decide whether it is shown. A dimmed progress
 * overlay, hidden at first, covers both. Image taps, comment loading and refresh, and toolbar
 * actions go to the FeedCallback, while a tag tap opens a tag listing.
 */
package com.norletor.mahak.view.other.feeds

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import scroll.ScrollCallbacks

import com.norletor.mahak.R
import com.norletor.mahak.model.Comment
import com.norletor.mahak.model.Content
import com.norletor.mahak.model.Tag
import com.norletor.mahak.view.content.ContentAuthorsUI
import com.norletor.mahak.view.content.ContentCommentsUI
import com.norletor.mahak.view.content.ContentRelatedUI
import com.norletor.mahak.view.content.ContentTagsUI
import com.norletor.mahak.view.content.FeedCallback
import com.norletor.mahak.view.contents.ActivityContents

import dj.onViewClick

import scroll.ObservableScrollView
import e6.ProgressBarFactory

import base.MembersView

import hj.ItemAdapter
import hj.ListItem

import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView

import x5.CommentCallback

/**
 * Implements ScrollCallbacks so it receives scroll offsets, and TagItemListener so ContentTagsUI
 * can report tag taps back here. commentCallback is only handed on to ContentCommentsUI and is
 * never kept as a field.
 */
class ActivityFeedUI(
    context: Context,
    private val callback: FeedCallback,
    commentCallback: CommentCallback,
) : MembersView(context), ScrollCallbacks, ItemAdapter.TagItemListener<Tag> {

    var content: Content? = null
    var comments: List<Comment>? = null
    var relatedContents: List<Content>? = null

    /**
     * These views are all lateinit because createUI assigns them while root is being initialised
     * during construction.
     */
    private lateinit var toolbar: ToolbarFeedUI
    private lateinit var titleView: TextView
    private lateinit var subtitleView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var imageView: ImageView
    private lateinit var captionView: TextView
    private lateinit var container: ViewGroup
    private lateinit var tagsUI: ContentTagsUI
    private lateinit var relatedUI: ContentRelatedUI
    private lateinit var commentsUI: ContentCommentsUI
    private lateinit var authorsUI: ContentAuthorsUI

    private val root: FrameLayout =
        createUI(context, commentCallback).apply {
            layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        }

    private fun createUI(context: Context, commentCallback: CommentCallback): FrameLayout {
        // 16dp converted once to pixels for the current density, for example 32px at density 2.0,
        // and reused for padding.
        val dp16 = context.dip(16)

        return context.frameLayout {
            backgroundColorResource = R.color.background

            ankoView({ ObservableScrollView(it) }, 0) {

                verticalLayout {

                    // Registers this class with the enclosing ObservableScrollView so that its
                    // onScrollChanged receives the offset.
                    setScrollViewCallbacks(this@ActivityFeedUI)

                    // Room for the toolbar drawn above the scroll content
                    space().lparams(matchParent, dip(56))

                    titleView = textView {
                        padding = dp16
                        textSize = 20f
                    }

                    // Authors
                    authorsUI = ContentAuthorsUI(context)
                    addView(authorsUI.root, ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT))

                    subtitleView = textView {
                        textSize = 13f
                        textColorResource = R.color.blueGray2
                        padding = dp16
                    }

                    descriptionView = textView { padding = dp16 }.lparams(matchParent, WRAP_CONTENT)
                    imageView = imageView {

                        scaleType = ImageView.ScaleType.FIT_CENTER
                        adjustViewBounds = true
                        // The fixed transition name lets this view act as a shared element, and
                        // GalleryLauncher.launch, for example, reads a view's transitionName for
                        // its scene transition.
                        transitionName = "feed_image"

                        // Passes the tapped ImageView itself to the callback along with the event.
                        onViewClick { callback.onImageClick(this) }

                    }.lparams(matchParent, WRAP_CONTENT)
                    captionView = textView { padding = dp16 }.lparams(matchParent, WRAP_CONTENT)
                    // Tags
                    tagsUI = ContentTagsUI(context, this@ActivityFeedUI)
                    addView(tagsUI.root, ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
                    // Related
                    relatedUI = ContentRelatedUI(context)
                    addView(relatedUI.root, ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
                    // Comments
                    commentsUI = ContentCommentsUI(
                        context,
                        18,
                        { callback.onCommentsLoad() },
                        { callback.onCommentsRefresh() },
                        commentCallback
                    )
                    addView(commentsUI.root, ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
                }.lparams(matchParent, wrapContent)

            }.lparams(matchParent, matchParent)

            // The toolbar is added after the scroll view, so the FrameLayout draws it on top, and
            // the 56dp space at the head of the list matches its 56dp button row.
            toolbar = ToolbarFeedUI(context, callback)
            addView(toolbar.root, ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT))

            // Dimmed overlay holding a progress indicator; hidden by default
            container = frameLayout {
                // An ARGB colour of black with alpha 0x50 (80 of 255, about 31%), which dims
                // whatever lies underneath.
                backgroundColor = 0x50000000
                // Because the overlay is clickable, it consumes taps while visible, so the page
                // beneath cannot be used.
                isClickable = true
                visibility = View.GONE

                ankoView(ProgressBarFactory(0f, true, 0f, false), 0) {

                    indeterminateTintList = ColorStateList.valueOf(Color.WHITE)
                    alpha = 0.8f
                }.lparams(wrapContent, wrapContent) {
                    gravity = Gravity.CENTER
                }

            }.lparams(matchParent, matchParent)
        }
    }

    final override val rootView: View get() = root

    override fun onScrollChanged(scroll: Int) {

        // Any offset above zero, for example 1px, passes true, and only an offset of 0 at the very
        // top passes false.
        toolbar.setShown(scroll > 0)

    }

    override fun onTagClick(tagItem: ListItem<Tag>) {

        // A tag item with a null value is ignored; otherwise the tag's id and title open
        // ActivityContents, with "tags" as the last argument.
        tagItem.value?.let { tag ->
            ActivityContents.start(
                context,
                tag.id,
                tag.title,
                "tags"
            )
        }
    }

    override fun onTagLongClick(tagItem: ListItem<Tag>) {
    }
}
