/*
 * Shows one content item chosen by the id in the launch intent. onCreate builds the UI object
 * first; only when that id is non-zero does it create a ContentViewModel and subscribe observers
 * that push account, content, list and fetch-state updates into the UI. UI callbacks either open
 * other screens or call the view model, and each completion lambda clears the busy state it set.
 * Loaded content's playlist becomes media3 MediaItems, which are either reconciled with the
 * session's queue or handed off to start playback. Picked images are uploaded through the view
 * model behind a progress dialog, and a result alert offers a retry.
 */
package com.norletor.mahak.module.content.ui.view.content

import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.core.app.ActivityOptionsCompat
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import com.norletor.mahak.component.player.ui.service.ServiceBgMusic
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Account
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.Rate
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.core.ui.dialog.DialogAlert
import com.norletor.mahak.core.ui.dialog.alert
import com.norletor.mahak.model.UploadCallbackAdapter
import com.norletor.mahak.module.comment.model.Comment
import app.content.model2.Content
import app.content.model2.Metadata
import app.content.model2.Notation
import app.content.model2.PaintingData
import com.norletor.mahak.module.content.ui.view.contents.ActivityContents
import com.norletor.mahak.module.content.ui.view.notation.ActivityNotations
import com.norletor.mahak.module.content.ui.view.painting.ActivityPaintings
import com.norletor.mahak.module.gallery.view.ActivityGallery
import com.norletor.mahak.module.picker.model.MediaOptions
import com.norletor.mahak.module.picker.ui.image.view.ActivityImagePicker
import com.norletor.mahak.view.comment.ActivityComments
import com.norletor.mahak.view.comment.SheetComment
import app.ui.comment.CommentCallback
import app.content.intent.ContentIntentFactory
import sharing.shareContent
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import app.log.AppLogger
import app.action.ActionDispatcher
import app.action.AppNavigator
import app.parental.ui.ParentGuard
import media.PickedMediaFile
import app.storage3.PlaybackPrefs
import media.player.VoicePlayer
import app.quote.ui.QuoteCallback
import account.AccountGuard
import util.listsEqual as equalsBy
import viewmodel.ContentViewModel
import kotlinx.serialization.json.JsonObject
import app.ui.dialog.ProgressDialog
import java.io.File

/**
 * The UI object is built with this activity passed three times, so every UI callback declared by
 * the implemented interfaces lands in the overrides below.
 */
@SuppressLint("UnsafeOptInUsageError")
class ActivityContent : ContentActivity(), ContentCallback, CommentCallback, QuoteCallback {

    /**
     * Assigned only in onCreate and only for a non-zero content id. Reading it when the id was
     * zero throws UninitializedPropertyAccessException, and that includes sourceId, groupId and
     * every callback that uses viewModel.contentId.
     */
    override lateinit var viewModel: ContentViewModel

    /**
     * Read live from the view model on each access rather than cached, as is groupId below.
     */
    override val sourceId: Long
        get() = viewModel.lastSeen

    override val groupId: Long
        get() = viewModel.firstSeen

    private lateinit var ui: ActivityContentUI

    /**
     * Created on first access. Because onDestroy calls stop() on it, a player that was never used
     * is still built at teardown.
     */
    private val apiLazy: VoicePlayer by lazy { createApiClient() }
    override fun getDialogHost(): VoicePlayer = apiLazy

    /**
     * These launchers are property initializers, so they register while the activity is
     * constructed. The Activity Result API requires registration before the activity is started.
     */
    private val imagePicker = ActivityImagePicker.registerForResult(this) { onPickedImage(it) }
    private val commentSheet = SheetComment.registerLauncher(this) { onCommentSheetChanged(it) }
    private val commentsDialog = ActivityComments.registerLauncher(this) { onCommentsDialogChanged(it) }

    // ─────────────────────────────────────────────────────────────────────────
    // Lifecycle
    // ─────────────────────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge(SystemBarStyle.dark(0))

        // A missing extra reads as 0, and a content id of 0 ends onCreate early below.
        val contentId = intent.getLongExtra("com.norletor.mahak.extra.CONTENT_ID", 0)
        val shelfId = intent.getLongExtra("com.norletor.mahak.extra.SHELF_ID", 0)
        val relId = intent.getLongExtra("com.norletor.mahak.extra.REL_ID", 0)

        // Built and shown before the id check, so the layout appears even when no content will
        // load.
        ui = ActivityContentUI(this, 0, contentId, shelfId, this, this, this)
        setContentView(ui.rootView)


        // Exits before the view model exists, so no observer is attached and viewModel stays
        // uninitialized.
        if (contentId == 0L) return

        // Every observer is bound to this activity's lifecycle, so updates stop once it is
        // destroyed.
        viewModel = ContentViewModel.create(this, contentId, 0, shelfId, relId)
        viewModel.observeAccount(this, ::onLoadAccount)
        viewModel.observeUserData(this, ::onLoadUserdata)
        viewModel.observeContent(this, ::onLoadContent)
        viewModel.observeBookmark(this, ::onChangedBookmark)
        viewModel.observeFenraNia(this, ::onChangedFenraNia)
        viewModel.observePaintings(this, ::onLoadPaintings)
        viewModel.observeQuotes(this, ::onLoadQuotes)
        viewModel.observeComments(this, ::onLoadComments)
        viewModel.observeRelateds(this, ::onLoadRelateds)
        viewModel.observeContentFetchState(this, ::onChangedContentFetchState)
        viewModel.observePaintsFetchState(this, ::onChangedPaintsFetchState)
        viewModel.observeCommentsFetchState(this, ::onChangedCommentsFetchState)
        viewModel.observeRelatedsFetchState(this, ::onChangedRelatedsFetchState)
        viewModel.observeNetworkState(this, ::onChangedNetworkState)
        viewModel.observeMediaGuides(this, ::onLoadContentMediaGuides)
    }

    override fun onPostResume() {
        super.onPostResume()
        // Runs on every resume, so returning to this screen stops the background music service
        // again.
        ServiceBgMusic.stop(this)
    }

    override fun onPause() {
        AppLogger.info("onPause")
        super.onPause()
    }

    override fun onDestroy() {
        AppLogger.info("onPause")
        apiLazy.stop()
        super.onDestroy()
    }

    override fun finishWithTransition() = ui.handleBack()

    override fun onShareContent() {
        // ui.content stays null until onLoadContent delivers something, so sharing before the load
        // does nothing.
        ui.content?.let { shareContent(it, this) }
    }

    override fun onLoadMore() = ActivityNotations.start(this, viewModel.contentId, 1)

    override fun onShowAllPaintings() = ActivityPaintings.start(this, viewModel.contentId)

    override fun onItemSelected(painting: Metadata) =
        AccountGuard.report(this, painting.serverId, 44)

    override fun onItemClick(painting: Metadata, position: Int) = ActivityPaintings.start(
        this, painting.contentId, false, position, PaintingData.Size2.BIG
    )

    /**
     * The busy flag for this bookmark type is set to true before the request. onPaintingSelected
     * resets it to false whatever the result, because its boolean is ignored.
     */
    override fun onItemStateChanged(type: Int, bookmrak: Boolean) {
        ui.updateBookmark(type, true)
        viewModel.toggleBookmark(this, viewModel.contentId, type, bookmrak) { onPaintingSelected(type, it) }
    }

    override fun onQuoteSelected(notation: Notation) {}

    override fun onQuoteShared(notation: Notation) =
        AccountGuard.report(this, notation.id, 2)

    override fun onQuoteFavoriteChanged(notation: Notation, position: Int) {
        // The account lookup runs in a coroutine so the main thread is not held. A null or guest
        // account makes this tap a silent no-op.
        lifecycleScope.launch {
            val user = UserRepository.countAccounts()
            if (user != null && user.isGuest.not()) {
                // active marks the quote as pending in the UI. applyNotationState always clears it
                // and flips iLiked only when the request reports success.
                notation.active = true
                ui.updateNotation(notation, position)
                viewModel.likeNotation(this@ActivityContent, notation) { liked ->
                    applyNotationState(notation, position, liked)
                }
            }
        }
    }

    override fun onRefresh() = SheetComment.launchForResult(commentSheet, this, viewModel.contentId, 1)

    override fun onClose() =
        ActivityComments.launch(commentsDialog, this, viewModel.contentId, 1, 0)

    /**
     * A signed-in non-guest must still pass the parental check before the image picker opens. A
     * null or guest account gets a login prompt whose positive button opens the auth screen.
     */
    override fun onRetry() {
        lifecycleScope.launch {
            val user = UserRepository.countAccounts()
            if (user != null && user.isGuest.not())
                ParentGuard.checkParentAccess(this@ActivityContent) { openPicker() }
            else this@ActivityContent.alert {
                setTitle(common.R.string.login_required_title)
                setMessage(common.R.string.login_required_message)
                setPositiveButton(common.R.string.login) { AppNavigator.INSTANCE.openAuth(this@ActivityContent) }
                setNegativeText(common.R.string.cancel)
            }
        }
    }

    override fun onPageSelected(rate: Int) {
        // Loading stays on until onRatedResult, which turns it off even when the response carries
        // no data.
        ui.setRateLoading(true)
        viewModel.rate(this, viewModel.contentId, rate) { onRatedResult(it) }
    }

    override fun onShare(action: String, title: String?, desc: String?, pic: String?) {
        // Returns with no feedback when the view model has no current user.
        if (viewModel.currentUser == null) return
        ActionDispatcher.execute(
            this,
            action,
            0,
            null,
            0,
            viewModel.contentId,
            title,
            desc,
            pic, null, 0, 0
        ) { error ->
            ignoreError(error)
        }
    }

    override fun onShowMenu(v: View, pic: String, position: Int) {
        ActivityGallery.start(this, pic, v)
    }


    override fun onCommentClicked(comment: Comment, position: Int) {
        // The comment row at this position is marked busy. The completion passes the same position
        // to resetTypeAndRefresh, which clears the flag and reloads the comment list only when the
        // callback reports that a refresh is needed.
        ui.updateCommentLike(true, position)
        viewModel.likeComment(this, comment) { refresh ->
            resetTypeAndRefresh(position, refresh)
        }
    }

    override fun onCommentLiked(comment: Comment) =
        AccountGuard.report(this, comment.id, 1)

    override fun onCommentMenuOpened(comment: Comment) {
        // A null or guest account makes this a silent no-op; otherwise the edit sheet opens only
        // after the parental check.
        lifecycleScope.launch {
            val user = UserRepository.countAccounts()
            if (user != null && user.isGuest.not())
                ParentGuard.checkParentAccess(this@ActivityContent) { showEditCommentSheet(comment) }
        }
    }

    override fun onReply(id: Long, title: String?, type: String) =
        ActivityContents.start(this, id, title, type)

    override fun onCommentReported(comment: Comment) {
        // Same guard as above, but this path opens the reply sheet for the comment.
        lifecycleScope.launch {
            val user = UserRepository.countAccounts()
            if (user != null && user.isGuest.not())
                ParentGuard.checkParentAccess(this@ActivityContent) { showReplySheet(comment) }
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Data observers
    // ─────────────────────────────────────────────────────────────────────────

    private fun onLoadAccount(account: Account?) { ui.isReady = !(account?.isGuest ?: true) }

    private fun onLoadUserdata(responds: UserData?) { ui.userData = responds }

    private fun onLoadComments(comments: List<Comment>?) = ui.setComments(comments)

    private fun onChangedBookmark(bookmark: Boolean) { ui.isBookmarked = bookmark }

    private fun onLoadPaintings(paintings: List<Metadata>?) = ui.setPaints(paintings)

    private fun onLoadContent(content: Content?) {
        AppLogger.debug("on load content")
        // Assigned even when null, while the playlist step runs only for non-null content that has
        // a playlist.
        ui.content = content
        content?.playlist?.let {
            setPlaylist(it)
        }
    }

    /**
     * A null or empty playlist does nothing. Each item's numeric id becomes the string mediaId
     * that the reconciliation below matches on, and a cover is parsed into an artwork Uri only
     * when present.
     */
    protected fun setPlaylist(playlist: List<Content.MediaItem>?) {
        if (playlist.isNullOrEmpty()) return
        val tracks = playlist.map { item ->
            MediaItem.Builder()
                .setMediaId(item.id.toString())
                .setUri(item.url)
                .setMediaMetadata(
                    MediaMetadata.Builder()
                        .setTitle(item.title)
                        .setArtworkUri(item.cover?.let { Uri.parse(it) })
                        .setSubtitle(item.description)
                        .setIsPlayable(true)
                        .build()
                )
                .build()
        }
        // If the session is already playing this content, its queue is edited in place so current
        // playback is kept. Otherwise a new playback starts from the saved resume point.
        if (viewModel.session.playbackOptions?.id == viewModel.contentId) {
            syncPlayerTracks(tracks)
        } else {
            val track = PlaybackPrefs.instance.getLastTrackId(viewModel.contentId)
            val trackPosition = PlaybackPrefs.instance.getLastTrackPosition(viewModel.contentId)
            var startIndex = 0
            var startPosition = 0L
            // If several items carry the saved id, the last one wins. With no match, playback
            // starts at index 0, position 0. Example: ids [5, 8, 9] with saved track 8 at 30000
            // give startIndex 1 and startPosition 30000.
            playlist.forEachIndexed { index, item ->
                if (item.id == track) {
                    startIndex = index
                    startPosition = trackPosition
                }
            }

            ContentIntentFactory.companion.startPlaylistPlayback(
                this,
                viewModel.contentId,
                tracks,
                startIndex,
                startPosition, false
            )
        }
    }

    private fun syncPlayerTracks(tracks: List<MediaItem>) {
        // An identical queue is left untouched apart from the readiness check.
        if (tracksMatchPlayer(tracks)) {
            AppLogger.debug("loaded track is equals with player tracks")
            startPlaybackIfReady()
            return
        }

        // Drop player items that are not in the loaded playlist
        val staleIndexes = mutableListOf<Int>()
        // Collects the player positions whose mediaId is absent from the loaded tracks.
        for (index in 0 until viewModel.session.mediaItemCount) {
            if (tracks.none { it.mediaId == viewModel.session.getMediaItemAt(index).mediaId }) {
                staleIndexes += index
            }
        }
        // Removing from the highest index down keeps the remaining collected indexes valid. For
        // stale [1, 3], 3 goes first and 1 is still the right slot afterwards.
        staleIndexes.asReversed().forEach(viewModel.session::removeMediaItem)

        // Insert missing tracks and move existing ones to their playlist position
        tracks.forEachIndexed { index, track ->
            val existingIndex = (0 until viewModel.session.mediaItemCount).firstOrNull(playerIndex@{ playerIndex ->
                val current = viewModel.session.getMediaItemAt(playerIndex)
                current.mediaId == track.mediaId
            }) ?: -1
            // Tracks are walked in order, so missing ones are inserted at their playlist index and
            // misplaced ones are moved there. Example: player [B, A] with tracks [A, B, C]: A
            // moves from 1 to 0, B is already at 1, and C is added at 2, giving [A, B, C] when ids
            // are unique.
            when {
                existingIndex < 0 -> viewModel.session.addMediaItem(index, track)
                existingIndex != index -> viewModel.session.moveMediaItem(existingIndex, index)
            }
        }
        startPlaybackIfReady()
    }


    private fun startPlaybackIfReady() {
        // Only calls prepare() and never play(), so an idle player becomes ready without this code
        // starting playback itself.
        if (viewModel.session.isPlaying()) return
        // Playback state 1 means the player is idle
        if (viewModel.session.playbackState == 1) {
            viewModel.session.prepare()
        }
    }

    /**
     * Snapshots the session's current queue into a list and compares it with the loaded tracks,
     * pairing items through sameTrack.
     */
    private fun tracksMatchPlayer(tracks: List<MediaItem>): Boolean =
        equalsBy(
            tracks,
            buildList {
                val playerCount = viewModel.session.mediaItemCount
                for (index in 0 until playerCount) {
                    add(viewModel.session.getMediaItemAt(index))
                }
            },
            ::sameTrack
        )

    /**
     * Uses full MediaItem equality, so an item with the same mediaId but a changed URI or metadata
     * counts as different here, unlike the mediaId-only matching in syncPlayerTracks.
     */
    private fun sameTrack(first: MediaItem, second: MediaItem): Boolean =
        first == second
    private fun onLoadQuotes(quotes: List<Notation>?) {
        AppLogger.debug("on load quotes ${quotes?.size}")
        ui.setQuotes(quotes)
    }

    private fun onLoadRelateds(relateds: List<Any>?) = ui.setRelated(relateds)

    private fun onLoadContentMediaGuides(guides: List<Any>) {}

    // ─────────────────────────────────────────────────────────────────────────
    // FetchState observers
    // ─────────────────────────────────────────────────────────────────────────

    private fun onChangedContentFetchState(state: FetchState) {
        // The full loading state shows only while no content has been loaded yet, so a reload over
        // existing content shows no spinner. Every non-Loading state clears it.
        if (state is FetchState.Loading) ui.isLoading = ui.content == null else ui.isLoading = false
    }

    private fun onChangedPaintsFetchState(state: FetchState) {
        // Every non-Loading state, success or failure alike, hides the paintings spinner; the two
        // handlers below follow the same rule.
        if (state is FetchState.Loading) ui.setPaintingsLoading(true) else ui.setPaintingsLoading(false)
    }

    private fun onChangedCommentsFetchState(state: FetchState) {
        if (state is FetchState.Loading) ui.setCommentsLoading(true) else ui.setCommentsLoading(false)
    }

    private fun onChangedRelatedsFetchState(state: FetchState) {
        if (state is FetchState.Loading) ui.setRelatedsLoading(true) else ui.setRelatedsLoading(false)
    }

    // The UI's flag takes the online state as it comes (setOffline(isOnline)): its overlay shows offline with nothing loaded.
    private fun onChangedNetworkState(isOnline: Boolean) { ui.isOffline = isOnline }

    private fun onChangedFenraNia(isLiked: Boolean) { ui.isLiked = isLiked }

    private fun createApiClient() = VoicePlayer(this)
    // ─────────────────────────────────────────────────────────────────────────
    // Private helpers
    // ─────────────────────────────────────────────────────────────────────────

    private fun openPicker() = imagePicker.launch(MediaOptions())

    private fun ignoreError(it: Throwable) {}

    private fun onCommentSheetChanged(isEdit: Boolean) {}
    private fun onCommentsDialogChanged(isRefresh: Boolean) {}

    /**
     * The size flag from the bookmark request is ignored, and the busy state set in
     * onItemStateChanged is cleared either way.
     */
    private fun onPaintingSelected(type: Int, size: Boolean) {
        ui.updateBookmark(type, false)
    }

    private fun onRatedResult(it: Respond<Rate>) {
        ui.setRateLoading(false)
        // The rate is replaced only when the response carries data; otherwise the previous value
        // is kept.
        ui.rate = it.data ?: return
    }

    private fun onPickedImage(pickedFile: PickedMediaFile?) {
        // A null pick or a file without a path ends here with no upload and no message.
        val file = pickedFile ?: return
        uploadFile(
            file.path?.let(::File) ?: return,
            file.fileName,
            file.name,
            file.description
        )
    }

    private fun resetTypeAndRefresh(type: Int, refresh: Boolean) {
        ui.updateCommentLike(false, type)
        if (refresh) viewModel.reloadComments()
    }

    /**
     * Example: iLiked 1 with liked true becomes 0, and iLiked 0 becomes 1; when liked is false the
     * value is kept and only the pending state ends.
     */
    private fun applyNotationState(notation: Notation, position: Int, liked: Boolean) {
        notation.active = false
        if (liked) {
            notation.iLiked = (if (notation.iLiked == 1) 0 else 1)
        }
        ui.updateNotation(notation, position)
    }

    private fun showReplySheet(comment: Comment) =
        SheetComment.launchForResult(commentSheet, this, viewModel.contentId, 1, comment)

    /**
     * The trailing true is the only difference from showReplySheet; both launch the comment sheet
     * for the same content id.
     */
    private fun showEditCommentSheet(comment: Comment) =
        SheetComment.launchForResult(commentSheet, this, viewModel.contentId, 1, comment, true)
    private fun uploadFile(file: File, fileName: String?, title: String?, desc: String?) {
        // The dialog cannot be dismissed by the user and stays indeterminate until the upload
        // reports that it has started.
        val dialog = ProgressDialog(this)
        dialog.setCancelable(false)
        dialog.show()
        dialog.setIndeterminate(true)

        viewModel.uploadAttachment(
            file,
            title,
            desc,
            object : UploadCallbackAdapter() {
                override fun onUploadStarted() {
                    dialog.setIndeterminate(false)
                }

                override fun onUploadProgress(progress: Float) {
                    dialog.setProgressFraction(progress)
                }

                // A pending report after progress switches the dialog back to indeterminate.
                override fun onUploadPending() {
                    dialog.setIndeterminate(true)
                }

                // The progress dialog is dismissed before the result alert, which also cannot be
                // cancelled.
                override fun onUploadFinished(success: Boolean, message: String?, jsonObject: JsonObject?) {
                    dialog.dismiss()
                    alert(this@ActivityContent) {
                        setCancelable(false)

                        if (success) {
                            setIconRes(design.R.drawable.ic_upload_success)
                            setTitle(this@ActivityContent.getString(common.R.string.upload_success_title))
                            setMessage(this@ActivityContent.getString(common.R.string.upload_success_message))

                            // On success the attachment id is cleared before the data sync.
                            viewModel.setAttachmentId(null)
                            viewModel.syncData()
                        } else {
                            setIconRes(design.R.drawable.ic_upload_failed)
                            setTitle(this@ActivityContent.getString(common.R.string.upload_failed_title))
                            setMessage(message)

                            // Retry calls uploadFile again with the same arguments, which opens a
                            // fresh progress dialog.
                            setPositiveButton(common.R.string.retry) {
                                uploadFile(file, fileName, title, desc)
                            }
                            setNegativeButton(common.R.string.cancel)
                        }
                    }
                }
            })
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Companion
    // ─────────────────────────────────────────────────────────────────────────

    companion object {
        /**
         * The extra keys here must match the ones onCreate reads. shelfId and relId default to 0,
         * and the screen opens with fade animations.
         */
        fun start(
            context: android.content.Context,
            id: Long,
            transitionView: View?,
            shelfId: Long = 0,
            relId: Long = 0
        ) {
            context.startActivity(
                Intent(context, ActivityContent::class.java)
                    .putExtra("com.norletor.mahak.extra.CONTENT_ID", id)
                    .putExtra("com.norletor.mahak.extra.SHELF_ID", shelfId)
                    .putExtra("com.norletor.mahak.extra.REL_ID", relId),
                ActivityOptionsCompat.makeCustomAnimation(context, android.R.anim.fade_in, android.R.anim.fade_out)
                    .toBundle()
            )
        }
    }
}
