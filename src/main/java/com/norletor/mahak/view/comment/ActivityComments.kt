/*
 * Shows a paged list of comments for one section and lets the user post text, replies, edits,
 * likes and voice comments. onCreate builds the UI and adapter, mirrors the adapter's refresh
 * state into a loading indicator, and prepares a recorder writing to a fresh file in the voice
 * cache. Only a nonzero section id creates the view model, whose observers feed user data and
 * paging data into the adapter. Actions from the UI and adapter go to the view model, and their
 * completion callbacks end the posting state and, on success, set RESULT_OK, which the Navigator's
 * contract reports to the caller as true.
 */
package com.norletor.mahak.view.comment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingData
import audio.AudioRecorder
import app.base.ui.BaseThemedActivity
import app.base.ui.RetryableLoadingItem
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.comment.model.Comment
import app.ui.comment.CommentCallback
import comments.CommentsAdapter
import app.config.ResourceIds
import app.extensions.withMainContext
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import permissions.PermissionHelper
import media.player.VoicePlayer
import storage.AppCacheDirs.INSTANCE as AppCacheDirs
import app.messaging.CommentViewModel
import java.io.File
import java.util.UUID

@SuppressLint("UnsafeOptInUsageError")
class ActivityComments: BaseThemedActivity(), CommentCallback, CommentBasicUI.Callback,
    AudioRecorder.Callback {

    private lateinit var ui: ActivityCommentsUI
    /**
     * Stays uninitialized when the section id is 0, which is why onPostComment and
     * onPlaybackRequested check isInitialized before using it.
     */
    private lateinit var viewModel: CommentViewModel
    private lateinit var adapter: CommentsAdapter
    private lateinit var recordFile: File
    private lateinit var recorder: AudioRecorder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra reads as 0L, which later stops setup before the view model is created.
        val sectionId = intent.getLongExtra(EXTRA_SECTION_ID, 0L)
        val section = intent.getIntExtra(EXTRA_SECTION, 0)

        ui = ActivityCommentsUI(this, this)
        setContentView(ui.rootView)

        adapter = CommentsAdapter(this)
        // The loading item's retry action calls adapter.retry through resetAdapter.
        adapter.setLoadingItem(
            RetryableLoadingItem {
                resetAdapter()
            }
        )

        // Show the loading indicator while the list is refreshing
        lifecycleScope.launch {
            adapter.loadStateFlow.collectLatest {
                withMainContext {
                    // Only the refresh state is checked, so appending further pages does not show
                    // this indicator.
                    ui.setLoading(it.refresh is LoadState.Loading)
                }
            }
        }

        ui.recyclerView.adapter = adapter

        // The random UUID name gives each activity instance its own file, and every recording in
        // this screen reuses that one path.
        recordFile = File(AppCacheDirs.voiceDir, "${UUID.randomUUID()}.m4a")
        recorder = AudioRecorder(this, recordFile).apply {
            // Passes 60000 as the recording cap, the limit the onDestroy comment refers to.
            setMaxDuration(60000)
            setCallback(this@ActivityComments)
        }

        // Returning here leaves the list empty and the view model unset.
        if (sectionId == 0L)
            return

        // Both observers use this activity as owner, so their callbacks follow its lifecycle.
        viewModel = CommentViewModel.create17(this, sectionId, section).apply {
            observeComments(this@ActivityComments, ::applyUserData)
            observePagingComments(this@ActivityComments, ::sendComment)
        }
    }

    private fun resetAdapter() = adapter.retry()

    private fun applyUserData(userData: UserData) = setUserData(userData)
    private fun sendComment(comments: PagingData<Comment>) = submitComment(comments)

    /**
     * Completion handler for onEditComment; on failure it only turns off the posting state and
     * keeps the typed text.
     */
    private fun onAudioCommentSent(success: Boolean){
        ui.setPosting(false)
        if(success){
            ui.clearComment()
            setResult(RESULT_OK)
            showToast()
        }
    }

    private fun submitComment(comments: PagingData<Comment>) {
        // submitData is a suspending call, so each new PagingData is handed over inside a
        // coroutine of lifecycleScope.
        lifecycleScope.launch { adapter.submitData(comments) }
    }

    /**
     * Clears the in-progress flag set in onCommentClicked whatever isSuccess is, and passes the
     * comment as payload for a partial rebind at the same position.
     */
    private fun markCommentSent(comment: Comment, position: Int, isSuccess: Boolean) {
        comment.isLiking = false
        adapter.notifyItemChanged(position, comment)
    }

    private fun setUserData(userData: UserData) = adapter.bindUserData(userData)

    private fun onCommentSaved(success: Boolean) {
        ui.setPosting(false)
        if (success) {
            ui.clearComment()
            setResult(RESULT_OK)
            showToast()
        }
    }

    private fun onCommentUpdated(success: Boolean) {
        ui.setPosting(false)
        if (success) {
            ui.clearComment()
            setResult(RESULT_OK)
            showToast()
        }
    }

    /**
     * Unlike the other handlers, true here only shows the toast and neither clears the input nor
     * sets a result.
     */
    private fun onCommentFailed(success: Boolean) {
        ui.setPosting(false)
        if (success) {
            showToast()
        }
    }

    private fun showToast() {
        Toast.makeText(this, ResourceIds.commentPostedMessage, Toast.LENGTH_LONG).show()
    }

    /**
     * Reads viewModel, so it needs the view model to exist, which requires a nonzero section id.
     */
    override fun getDialogHost(): VoicePlayer =
        viewModel.repository

    override fun onCommentMenuOpened(comment: Comment) {
        ui.updateComment(comment)
    }

    override fun onCommentReported(comment: Comment) {
        ui.setComment(comment)
    }

    override fun onCommentClicked(comment: Comment, position: Int) {
        // The item is marked busy and redrawn before the request starts, and markCommentSent
        // clears the flag at the same position when the callback fires.
        comment.isLiking = true
        adapter.notifyItemChanged(position, comment)

        viewModel.likeTarget(this, comment.id, comment.iLiked) {
            markCommentSent(comment, position, it)
        }
    }

    override fun onCommentLiked(comment: Comment) {
        // Sends the comment id together with the target type held by the view model.
        viewModel.handleMessageAction(this, comment.id, viewModel.targetType)
    }

    override fun onEditComment(comment: String, commentId: Long) {
        ui.setPosting(true)
        viewModel.sendComment(comment, commentId){ onAudioCommentSent(it) }
    }

    override fun onDestroy() {
        // A recording still running when the screen closes would keep the microphone until its cap.
        if (::recorder.isInitialized) recorder.release()
        super.onDestroy()
    }

    override fun onPostComment(comment: String) {
        if (!::viewModel.isInitialized) return
        ui.setPosting(true)
        viewModel.sendTextComment(this, comment){ onCommentSaved(it) }
    }

    override fun onLongPress() {
        // Recording starts only from the grant callback, so a denied permission leaves the
        // recorder idle.
        PermissionHelper.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO)){
            startRecording()
        }
    }

    private fun startRecording() {
        recorder.isActive = true
    }

    override fun onTouchReleased() {
        // Any exception from stop is discarded, so releasing the button can never crash the
        // screen.
        runCatching { recorder.stop() }
    }

    override fun bindRecorder() {
        ui.showRecordedVoice(recorder)
    }

    override fun hideRecordingView(){
        ui.showVoiceMode()
    }

    override fun onPlaybackStopped() {
        // Deletes the recording; later recordings write to the same path again.
        recordFile.delete()
    }

    override fun onPlaybackRequested() {
        if (!::viewModel.isInitialized) return
        ui.setPosting(true)
        // Integer division truncates, so a duration of 4500 is sent as 4; the result goes to
        // onCommentFailed, which toasts only on true.
        viewModel.uploadVoiceComment(this, recordFile, recorder.duration.toLong() / 1000){ onCommentFailed(it) }
    }

    override fun updatePlaybackProgress(duration: Int, position: Int) {
        ui.updateTimer(duration.toLong(), position.toLong())
    }

    override fun finishWithTransition(){
        // The UI gets the first chance to consume back, and the activity finishes only when it
        // returns false.
        if(!ui.handleBackPress())
            super.finishWithTransition()
    }

    override fun onReplyEdit(comment: String, commentId: Long) {
        ui.setPosting(true)
        viewModel.sendReply(comment, commentId){ onCommentUpdated(it) }
    }

    /**
     * launch returns a result through a registered launcher while start opens the screen without
     * one; both write the same three extras.
     */
    companion object Navigator {

        private const val EXTRA_SECTION_ID = "extra.SECTION_ID"
        private const val EXTRA_SECTION = "extra.SECTION"
        private const val EXTRA_AGE_GROUP = "extra.AGE_GROUP"

        /**
         * registerForActivityResult must run before the activity reaches STARTED, so call this
         * during its setup.
         */
        fun registerLauncher(
            activity: FragmentActivity,
            callback: ActivityResultCallback<Boolean>
        ): ActivityResultLauncher<Intent> {

            return activity.registerForActivityResult(
                CommentsResultContract(),
                callback
            )
        }

        fun launch(
            launcher: ActivityResultLauncher<Intent>,
            context: Context,
            sectionId: Long,
            section: Int,
            ageGroup: Int
        ) {
            launcher.launch(
                Intent(
                    context,
                    ActivityComments::class.java
                )
                    .putExtra(EXTRA_SECTION_ID, sectionId)
                    .putExtra(EXTRA_SECTION, section)
                    .putExtra(EXTRA_AGE_GROUP, ageGroup)
            )
        }

        fun start(
            context: Context,
            sectionId: Long,
            section: Int,
            ageGroup: Int
        ) {
            context.startActivity(
                Intent(context, ActivityComments::class.java)
                    .putExtra(EXTRA_SECTION_ID, sectionId)
                    .putExtra(EXTRA_SECTION, section)
                    .putExtra(EXTRA_AGE_GROUP, ageGroup)
            )
        }

        /**
         * createIntent returns the given intent unchanged, and parseResult yields true only for
         * RESULT_OK, so a cancel or back press gives false.
         */
        private class CommentsResultContract : ActivityResultContract<Intent, Boolean>() {

            override fun createIntent(
                context: Context,
                input: Intent
            ): Intent = buildIntent(context, input)

            fun buildIntent(
                context: Context,
                input: Intent
            ): Intent {
                return input
            }

            override fun parseResult(
                resultCode: Int,
                intent: Intent?
            ): Boolean = resultCode == RESULT_OK
        }
    }
}
