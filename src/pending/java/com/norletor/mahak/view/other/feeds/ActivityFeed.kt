/*
 * Shows one content item whose id comes from the intent extra "arg.CONTENT_ID". The activity
 * builds the layout first, then creates a FeedViewModel for that id. It subscribes to seven
 * LiveData streams, each pushing user, content, comment or related data and fetch states into
 * ActivityFeedUI. Comment actions open the comments screen or the comment sheet through launchers
 * registered when the activity is constructed, always with section 1 and the view model's
 * sectionId. Many interface callbacks are empty and do nothing here.
 */
package com.norletor.mahak.view.other.feeds

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import c5.Settings

import coil.load

import com.norletor.mahak.R
import com.norletor.mahak.model.Action
import com.norletor.mahak.model.AgeGroup
import com.norletor.mahak.model.Comment
import com.norletor.mahak.model.Content
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.model.Metadata
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.view.comment.ActivityComments
import com.norletor.mahak.view.comment.SheetComment
import com.norletor.mahak.view.comment.SheetCommentContract
import app.base.BaseActivity
import com.norletor.mahak.view.content.ContentActions
import com.norletor.mahak.view.other.gallery.ActivityGallery

import extensions.obtainViewModel

import n5.DateUtils

import p8.FeedViewModel
import p8.FeedViewModelFactory
import p8.ViewModelInitializer

import s5.CommentsCallback
import s5.SheetResultCallback

import x5.CommentCallback

import app.log.AppLogger

class ActivityFeed : BaseActivity(), ContentActions, CommentCallback {
    companion object

    override lateinit var viewModel: FeedViewModel
    lateinit var ui: ActivityFeedUI
    /**
     * Result launchers are registered as fields so registration happens before the activity
     * starts. The request code 4 is handed to both result callbacks.
     */
    private val replyLauncher = registerForActivityResult(SheetCommentContract(), SheetResultCallback(this, 4))
    private val commentsLauncher = ActivityComments.Launcher.register(this, CommentsCallback(4, this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val contentId = intent.getLongExtra("arg.CONTENT_ID", 0L)

        ui = ActivityFeedUI(this, this, this)
        setContentView(ui.root)

        // Nothing to load without a content id
        if (contentId == 0L) {
            return
        }

        viewModel = obtainViewModel(
            FeedViewModel::class,
            ViewModelInitializer(FeedViewModelFactory(baseCode, contentId, this))
        )

        viewModel.userData.observe(this, Observer(::onLoadUserdata))

        viewModel.content.observe(this, Observer(::onLoadContent))

        viewModel.comments.observe(this, Observer(::onLoadComments))

        viewModel.related.observe(this, Observer(::onLoadRelateds))

        viewModel.contentFetchState.observe(this, Observer(::onChangedContentFetchState))

        viewModel.commentsFetchState.observe(this, Observer(::onChangedCommentsFetchState))

        viewModel.relatedFetchState.observe(this, Observer(::onChangedRelatedsFetchState))
    }

    private fun onLoadUserdata(data: UserData?) {
        ui.commentsUI.bindUser(data)
    }

    private fun onLoadContent(content: Content?) {
        AppLogger.e("on load content")
        ui.content = content
        // The progress view is hidden on every content emission, including null, so a failed load
        // does not leave the spinner up.
        ui.lytProgress.visibility = View.GONE
        if (content != null) {
            ui.txtTitle.text = content.title
            // createdAt is multiplied by 1000 before formatting, so a value of 90 reaches
            // fullDatetime as 90000.
            ui.txtDate.text = DateUtils.fullDatetime(content.createdAt * 1000)
            ui.txtSummary.text = content.desc
            ui.imgPic.load(content.pic) {
                crossfade(400)
            }
            ui.txtContent.text = content.text
            ui.authorsUI.setAuthors(content.authors)
            ui.tagsUI.setTags(content.tags)
            ui.commentsUI.updateVisibilityState(content.commentingState, content.commentingExpire)
        }
    }

    private fun onLoadComments(list: List<Comment>?) {
        // The list is kept on ui as well as handed to commentsUI, so later callbacks can read the
        // current comments.
        ui.comments = list
        ui.commentsUI.setComments(list)
    }

    private fun onLoadRelateds(list: List<Content>?) {
        ui.relatedContents = list
        ui.relatedUI.setItems(list)
    }

    private fun onChangedContentFetchState(state: FetchState) {
        when (state.status) {
            FetchState.Status.LOADING -> {
                // While loading, the spinner shows only if no content has been bound yet. A reload
                // over existing content leaves the page visible.
                ui.lytProgress.visibility = if (ui.content == null) View.VISIBLE else View.GONE
            }
            else -> {
                ui.lytProgress.visibility = View.GONE

            }
        }
    }

    private fun onChangedCommentsFetchState(state: FetchState) {
        when (state.status) {
            FetchState.Status.LOADING -> {
            }
            else -> {
            }
        }
    }

    private fun onChangedRelatedsFetchState(state: FetchState) {
        when (state.status) {
            FetchState.Status.LOADING -> {
            }
            else -> {
            }
        }
    }

    override fun onRefresh() {
    }

    override fun onTabSelected(tabIndex: Int) {
    }

    override fun onMetadataChanged(index: Int, painting: Metadata) {
    }

    override fun onResumeFeed() {
    }

    override fun onPauseFeed() {
    }

    override fun onVoteChanged(index: Int, like: Boolean) {
    }

    override fun onShareClick() {
    }

    override fun openComments() {
        // Comments are opened with section 1 and baseCode. Results come back through
        // commentsLauncher to CommentsCallback.
        ActivityComments.Launcher.launch(commentsLauncher, this, viewModel.sectionId, 1, baseCode)
    }

    override fun openCommentSheet() {
        SheetComment.Launcher.launch(replyLauncher, this, viewModel.sectionId, 1)

    }

    override fun onPictureClick(v: View) {
        // Tapping the picture does nothing until content is loaded and it has a pic.
        val content = ui.content ?: return
        val image = content.pic ?: return
        ActivityGallery.GalleryLauncher.launch(this, v, image)
    }

    override fun getSettings(): Settings {
        return viewModel.settings
    }

    override fun editComment(comment: Comment?) {
        SheetComment.Launcher.launch(
            replyLauncher,
            this,
            viewModel.sectionId,
            1,
            comment
        )
    }

    override fun toggleCommentLike(comment: Comment, position: Int) {
        // The row is marked busy before the request. The completion lambda clears the mark, and
        // the current iLiked value lets the view model decide which way to toggle.
        ui.commentsUI.updateLiking(position, true)
        viewModel.toggleLike(this, 1, comment.id, comment.iLiked) {
            ui.commentsUI.updateLiking(position, false)
        }
    }

    override fun onCommentDeleted(comment: Comment?) {
    }

    override fun replyToComment(comment: Comment) {
        // Unlike editComment, a reply builds the intent by hand. It adds the extra.IS_REPLY flag
        // and FLAG_ACTIVITY_CLEAR_TOP, and still returns through replyLauncher.
        val intent = Intent(this, SheetComment::class.java)
            .putExtra("extra.SECTION_ID", viewModel.sectionId)
            .putExtra("extra.SECTION", 1)
            .putExtra("extra.COMMENT", comment)
            .putExtra("extra.IS_REPLY", true)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        replyLauncher.launch(intent)
    }

    override fun getThemeRes(ageGroup: Int): Int {
        // Age groups that AgeGroup.isAdault accepts get the adult no-action-bar theme; every other
        // group gets the regular one.
        return if (AgeGroup.isAdault(ageGroup)) {
            R.style.AppTheme_Adault_NoActionBar
        } else {
            R.style.AppTheme_NoActionBar
        }
    }

    override fun onAction(
        action: String,
        avatar: String?,
        actionTarget: String?,
        targetId: String?
    ) {
        // Before user data arrives, or without a user id, uid falls back to 0 and the action is
        // skipped. Only a positive id reaches prepareAction.
        val uid = viewModel.userData.value?.userId ?: 0L
        if (uid > 0) {
            Action.prepareAction(this, action, 0L, 0L, uid, avatar, actionTarget, targetId)
        }
    }
}
