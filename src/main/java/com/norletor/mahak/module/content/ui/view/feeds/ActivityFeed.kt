/*
 * Hosts a content screen whose content, shelf and relation ids arrive as intent extras written by
 * the companion launcher. onCreate builds the ActivityFeedUI, creates a ContentViewModel and
 * subscribes to its user, page, comment and related streams plus three fetch-state streams, each
 * pushing its value into a matching ui property or loading flag. The activity passes itself to the
 * UI as content and comment callback, so taps return here and open other screens, start comment
 * sheets through result launchers, or call the view model. viewModel must be assigned before any
 * callback that reads it runs.
 */
package com.norletor.mahak.module.content.ui.view.feeds

import app.action.ActionDispatcher
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ui.comment.CommentCallback
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.comment.model.Comment
import com.norletor.mahak.module.content.ui.view.content.ContentActivity
import com.norletor.mahak.module.content.ui.view.content.ContentCallback
import com.norletor.mahak.module.content.ui.view.contents.ActivityContents
import com.norletor.mahak.module.gallery.view.ActivityGallery
import com.norletor.mahak.view.comment.ActivityComments
import com.norletor.mahak.view.comment.SheetComment
import account.AccountGuard
import app.log.AppLogger
import app.content.model2.Content
import app.content.model2.Metadata as Painting
import media.player.VoicePlayer
import sharing.shareContent
import viewmodel.ContentViewModel

class ActivityFeed : ContentActivity(), ContentCallback, CommentCallback {
	
	companion object Launcher {
		
		/**
		 * Extras go under fixed keys that onCreate reads back; omitted shelf and relation ids are
		 * sent as 0, the same value onCreate gets when an extra is absent.
		 */
		fun launch(context: Context, contentId: Long, shelfId: Long = 0L, relId: Long = 0L) {
			val intent = Intent(context, ActivityFeed::class.java).apply {
				putExtra("com.norletor.mahak.extra.CONTENT_ID", contentId)
				putExtra("com.norletor.mahak.extra.SHELF_ID", shelfId)
				putExtra("com.norletor.mahak.extra.REL_ID", relId)
			}
			context.startActivity(intent)
		}
	}
	
	override lateinit var viewModel: ContentViewModel
	
	private lateinit var ui: ActivityFeedUI
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Missing extras read as 0L, and a content id of 0 is treated as no content below.
		val book = intent.getLongExtra("com.norletor.mahak.extra.CONTENT_ID", 0L)
		val shelf = intent.getLongExtra("com.norletor.mahak.extra.SHELF_ID", 0L)
		val tag = intent.getLongExtra("com.norletor.mahak.extra.REL_ID", 0L)
		
		ui = ActivityFeedUI(this, this, this)
		setContentView(ui.getRoot())
		// With a zero content id the layout is still shown, but no view model is created and no
		// observers are registered.
		if (book == 0L) {
			return
		}
		viewModel = ContentViewModel.create(this, book, 0, shelf, tag)
		// Each observer uses this activity as its owner and only forwards the value to a handler
		// below.
		viewModel.observeUser(this) { onLoadUserdata(it) }
		viewModel.observePage(this) { onLoadContent(it) }
		viewModel.observeData(this) { onLoadComments(it) }
		viewModel.observeRelateds(this) { onLoadRelateds(it) }
		viewModel.observeFeatured(this) { onChangedContentFetchState(it) }
		viewModel.observeRecent(this) { onChangedCommentsFetchState(it) }
		viewModel.observeRelated(this) { onChangedRelatedsFetchState(it) }
	}
	
	override fun getDialogHost(): VoicePlayer? = viewModel.connectivity
	
	private fun onChangedCommentsFetchState(state: FetchState) {
		if (state is FetchState.Loading) {
			ui.setCommentsLoading(true)
		} else {
			ui.setCommentsLoading(false)
		}
	}
	
	private fun onChangedContentFetchState(state: FetchState) {
		if (state is FetchState.Loading) {
			// The full loading state shows only while no content is on screen, so a reload with
			// content already present passes false and keeps the page visible.
			ui.setLoading(ui.content == null)
		} else {
			ui.setLoading(false)
		}
	}
	
	private fun onChangedRelatedsFetchState(state: FetchState) {
		if (state is FetchState.Loading) {
			ui.setRelatedLoading(true)
		} else {
			ui.setRelatedLoading(false)
		}
	}
	
	/**
	 * Opens the comments screen through its result launcher; if that screen reports a change,
	 * onActivityCommentsResult refreshes the view model.
	 */
	override fun onClose() {
		ActivityComments.launch(
			launcher = activityCommentsLauncher, context = this, sectionId = viewModel.contentId, section = 1,
			ageGroup = 0,
		)
	}
	
	override fun onLoadMore() {
	
	}
	
	override fun onPageSelected(rate: Int) {
	
	}
	
	/**
	 * Opens the comment sheet for this content with no comment attached; its result goes to
	 * onCommentSheetResult.
	 */
	override fun onRefresh() {
		SheetComment.launchForResult(
			launcher = commentSheetLauncher, context = this, sectionId = viewModel.contentId, section = 1,
		)
	}
	
	override fun onShareContent() {
		// Sharing is skipped while no content has loaded.
		ui.content?.also { shareContent(it, this) }
	}
	
	override fun onRetry() {
	
	}
	
	override fun finishWithTransition() = super<ContentActivity>.finishWithTransition()

	override fun onDismiss() {
	
	}
	
	/**
	 * Both properties read the view model, so they need it to have been created in onCreate.
	 */
	override val sourceId: Long get() = viewModel.sourceId
	
	override val groupId: Long get() = viewModel.relatedId
	
	/**
	 * Same sheet as onCommentMenuOpened, but with isReply set to true.
	 */
	override fun onCommentReported(comment: Comment) {
		SheetComment.launchForResult(
			launcher = commentSheetLauncher, context = this, sectionId = viewModel.contentId, section = 1,
			comment = comment, isReply = true,
		)
	}
	
	override fun onCommentLiked(comment: Comment) {
		// Calls AccountGuard with the comment id and code 1; onItemSelected makes the same call
		// with code 44.
		AccountGuard.guardActivity(this, comment.id, 1)
	}
	
	override fun onReply(relateId: Long, relateTitle: String?, relateType: String) {
		ActivityContents.start(this, relateId, relateTitle, relateType)
	}
	
	override fun onCommentMenuOpened(comment: Comment) {
		SheetComment.launchForResult(
			launcher = commentSheetLauncher, context = this, sectionId = viewModel.contentId, section = 1,
			comment = comment,
		)
	}
	
	override fun onCommentClicked(comment: Comment, position: Int) {
		// The row at position is marked as liking before the request, and applyCommentLikeResult
		// clears that mark whatever the result, so position must still point at the same row when
		// the callback arrives.
		ui.updateLiking(true, position)
		viewModel.likeComment(context = this, comment = comment, callback = { applyCommentLikeResult(position, it) })
	}
	
	override fun onShare(action: String, title: String?, description: String?, image: String?) {
		// Dispatches only when the current user id is above 0; otherwise the tap does nothing, and
		// any dispatch error goes to ignoreError and is dropped.
		if (viewModel.currentUserId > 0L) {
			ActionDispatcher.execute(
				this, action, 0L, null,
				0L, viewModel.contentId, title, description, image, null, 0L, 0L,
				{ ignoreError(it) },
			)
		}
	}
	
	override fun onItemClick(painting: Painting, position: Int) {
	
	}
	
	override fun onItemSelected(painting: Painting) {
		AccountGuard.guardActivity(this, painting.serverId, 44)
	}
	
	override fun onItemStateChanged(type: Int, bookmrak: Boolean) {
	}
	
	override fun onShowMenu(view: View, pic: String, position: Int) {
		ActivityGallery.start(this, pic, view)
	}
	
	/**
	 * Both launchers are property initializers, so they exist from construction, before onCreate
	 * runs.
	 */
	private val commentSheetLauncher = SheetComment.registerLauncher(this) {
		onCommentSheetResult(it)
	}
	
	private val activityCommentsLauncher = ActivityComments.registerLauncher(this) {
		onActivityCommentsResult(it)
	}
	
	private fun onCommentSheetResult(changed: Boolean) {
	}
	
	private fun onActivityCommentsResult(changed: Boolean) {
		if (changed) viewModel.refresh()
	}
	
	private fun applyCommentLikeResult(position: Int, result: Boolean) {
		ui.updateLiking(false, position)
	}
	
	private fun ignoreError(error: Throwable) {
	}
	
	/**
	 * Each load handler assigns its value to ui as is, including null.
	 */
	private fun onLoadUserdata(data: UserData?) {
		ui.userData = data
	}
	
	private fun onLoadContent(content: Content?) {
		AppLogger.logger.debug("on load content")
		ui.content = content
	}
	
	private fun onLoadComments(list: List<Comment>?) {
		ui.comments = list
	}
	
	private fun onLoadRelateds(list: List<Content>?) {
		ui.related = list
	}
	
}
