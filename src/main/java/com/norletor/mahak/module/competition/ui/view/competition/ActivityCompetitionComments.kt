/*
 * Shows a paged list of comments for one competition and lets the user post text comments, edits,
 * replies and voice comments. onCreate builds the UI, the paging adapter and a recorder that
 * writes to a fresh cache file, then gets a CommentViewModel only when the intent carries a
 * nonzero competition id, and feeds its user data and paging data into the adapter. Each posting
 * path sets the UI's posting flag, calls the view model with a result handler, and that handler
 * clears the flag. A successful text path also clears the input, sets RESULT_OK and shows a toast.
 * The companion registers a launcher whose Boolean result is true when this screen finishes with
 * RESULT_OK.
 */
package com.norletor.mahak.module.competition.ui.view.competition

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import audio.AudioRecorder
import androidx.paging.LoadState
import app.base.ui.BaseThemedActivity
import app.base.ui.RetryableLoadingItem
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.comment.model.Comment
import com.norletor.mahak.view.comment.ActivityCommentsUI
import com.norletor.mahak.view.comment.CommentBasicUI
import app.ui.comment.CommentCallback
import comments.CommentsAdapter
import app.widget.ResultContractAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import media.player.VoicePlayer
import permissions.PermissionHelper
import app.config.ResourceIds
import storage.AppCacheDirs
import app.comment.CommentViewModel
import java.io.File
import java.util.UUID

@SuppressLint("UnsafeOptInUsageError")
class ActivityCompetitionComments : BaseThemedActivity(), CommentCallback, CommentBasicUI.Callback, AudioRecorder.RecordingListener {
    override fun getDialogHost(): VoicePlayer = viewModel.repository
    private lateinit var ui: ActivityCommentsUI
    private lateinit var adapter: CommentsAdapter
    private lateinit var viewModel: CommentViewModel
    private lateinit var recorder: AudioRecorder
    /**
     * Each activity instance records to its own file, named with a random UUID in onCreate, and
     * onPlaybackStopped deletes it.
     */
    private lateinit var recordFile: File

    /**
     * The posting flag is cleared on failure too, so the user can retry. On success, RESULT_OK
     * makes the caller's launcher receive true.
     */
    private fun handleEditResult(success: Boolean) {
        ui.setPosting(false)
        if (success) {
            ui.clearComment()
            viewModel.enableInput()
            setResult(RESULT_OK)
            showToast()
        }
    }

    private fun handleReplyResult(success: Boolean) {
        ui.setPosting(false)
        if (success) {
            ui.clearComment()
            viewModel.enableInput()
            setResult(RESULT_OK)
            showToast()
        }
    }

    /**
     * Reruns the failed page load. The retryable loading item set up in onCreate calls it.
     */
    private fun refreshAdapter() = adapter.retry()

    /**
     * The voice path only shows a toast. It leaves the text input and the activity result as they
     * are.
     */
    private fun handleVoiceResult(success: Boolean) {
        ui.setPosting(false)
        if (success) showToast()
    }

    private fun showToast() {
        Toast.makeText(this, ResourceIds.submitSuccessMessage, Toast.LENGTH_LONG).show()
    }

    private fun handlePostResult(success: Boolean) {
        ui.setPosting(false)
        if (success) {
            ui.clearComment()
            viewModel.enableInput()
            setResult(RESULT_OK)
            showToast()
        }
    }

    /**
     * Only the permission callback in onLongPress calls this, so recording starts only after
     * RECORD_AUDIO is granted.
     */
    private fun startRecording() = recorder.start(true)

    override fun onPlaybackStopped() {
        recordFile.delete()
    }

    /**
     * Hands each new generation of paging data to the adapter through PagingDataAdapter's
     * lifecycle-bound overload.
     */
    private fun addComment(pagingData: PagingData<Comment>) = lifecycleScope.launch { adapter.submitData(lifecycle, pagingData) }

    override fun onCommentLiked(comment: Comment) = viewModel.handleMessageAction(this, comment.id, 41)

    override fun hideRecordingView() = ui.showVoiceMode()

    override fun onCommentReported(comment: Comment) = ui.setComment(comment)

    /**
     * Edits go through the same postTextComment call, with commentId naming the comment to change.
     */
    override fun onEditComment(comment: String, commentId: Long) {
        ui.setPosting(true)
        viewModel.postTextComment(comment, commentId, this::handleEditResult)
    }

    override fun onDestroy() {
        // A recording still running when the screen closes would keep the microphone until its cap.
        if (::recorder.isInitialized) recorder.release()
        super.onDestroy()
    }

    override fun onPostComment(comment: String) {
        // viewModel exists only when a nonzero competition id arrived, so without one this call
        // does nothing.
        if (!::viewModel.isInitialized) return
        ui.setPosting(true)
        viewModel.sendTextWithContext(this, comment, this::handlePostResult)
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra reads as the default 0, which onCreate treats as nothing to load.
        val competitionId = intent.getLongExtra("extra.COMPETITION_ID", 0L)

        ui = ActivityCommentsUI(this, this)
        ui.updateState(0, 0)
        setContentView(ui.getRootView())

        adapter = CommentsAdapter(this)
        adapter.setLoadingItem(RetryableLoadingItem { refreshAdapter() })

        // The spinner tracks only the refresh state, so loading more pages at either end does not
        // show it.
        lifecycleScope.launch(Dispatchers.Main) {
            adapter.loadStateFlow.collectLatest { state ->
                ui.setLoading(state.refresh is LoadState.Loading)
            }
        }

        val rv = ui.recyclerView
        rv.adapter = adapter

        recordFile = File(AppCacheDirs.INSTANCE.getVoiceDir(), "${UUID.randomUUID()}.m4a")
        recorder = AudioRecorder(this, recordFile)
        // 60_000 ms is a one-minute cap on one recording.
        recorder.setMaxDuration(60_000)
        recorder.setListener(this)

        // Without a competition id there is nothing to load
        if (competitionId == 0L) return
        // Returning early above leaves viewModel uninitialised, which the isInitialized checks
        // elsewhere rely on.
        viewModel = CommentViewModel.Companion.getInstance(this, competitionId)
        viewModel.observeUserState(this) { bindUser(it as UserData) }
        @Suppress("UNCHECKED_CAST") viewModel.observePagedComments(this) { addComment(it as PagingData<Comment>) }
    }

    private fun bindUser(user: UserData) = adapter.bindUserData(user)

    /**
     * Clears the in-progress flag set in onCommentClicked and redraws that row, passing the
     * comment as payload.
     */
    private fun resetCommentState(comment: Comment, position: Int, success: Boolean) {
        comment.isLiking = false
        adapter.notifyItemChanged(position, comment)
    }

    override fun onPlaybackRequested() {
        if (!::viewModel.isInitialized) return
        ui.setPosting(true)
        // The duration is sent in whole seconds by integer division: a 45_800 ms recording is sent
        // as 45.
        viewModel.uploadVoiceComment(this, recordFile, recorder.getDuration().toLong() / 1000, this::handleVoiceResult)
    }

    override fun bindRecorder() = ui.showRecordedVoice(recorder)

    override fun updatePlaybackProgress(duration: Int, position: Int) = ui.updateTimer(duration.toLong(), position.toLong())

    /**
     * The row is marked busy and redrawn before the request, so the progress shows at once. The
     * comment's id and current iLiked value go to the view model.
     */
    override fun onCommentClicked(comment: Comment, position: Int) {
        comment.isLiking = true
        adapter.notifyItemChanged(position, comment)
        viewModel.uploadAttachment(
            this, comment.id, comment.iLiked
        ) { resetCommentState(comment, position, it as Boolean) }
    }

    override fun finishWithTransition() {
        // When the UI consumes the back action, the screen stays open.
        if (ui.handleBackPress()) return
        super.finishWithTransition()
    }

    override fun onCommentMenuOpened(comment: Comment) = ui.updateComment(comment)

    override fun onLongPress() {
        // startRecording runs only inside the grant callback.
        PermissionHelper.requestPermissions(this, arrayOf("android.permission.RECORD_AUDIO")) { startRecording() }
    }

    override fun onTouchReleased() {
        // Any exception thrown by stop is caught and dropped.
        recorder.runCatching { stop() }
    }

    override fun onReplyEdit(replyText: String, replyId: Long) {
        ui.setPosting(true)
        viewModel.sendReply(replyText, replyId, this::handleReplyResult)
    }

    
    companion object {
        /**
         * Only the result code matters here. The returned Intent is not read.
         */
        private fun isResultOk(resultCode: Int, data: Intent?) = resultCode == Activity.RESULT_OK

        /**
         * registerForActivityResult has to be called before the host activity is started, so
         * callers register this launcher early.
         */
        fun registerLauncher(activity: FragmentActivity, callback: ActivityResultCallback<Boolean>): ActivityResultLauncher<Intent>
        = activity.registerForActivityResult(ResultContractAdapter { resultCode, data -> isResultOk(resultCode, data) }, callback)

        fun launchCompetitionComments(launcher: ActivityResultLauncher<Intent>, context: Context, competitionId: Long) {
            // The extra key must match the one onCreate reads, or the screen opens with id 0 and
            // loads nothing.
            launcher.launch(Intent(context, ActivityCompetitionComments::class.java).putExtra("extra.COMPETITION_ID", competitionId))
        }
    }
}
