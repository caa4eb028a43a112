/*
 * Shows one campaign's paged comments and lets the user post text comments, edits, replies,
 * ratings and hold-to-record voice comments. The caller obtains a launcher from createLauncher and
 * opens the screen with launch, which passes the campaign id as an intent extra. onCreate builds
 * the UI, adapter and recorder before it checks the id, so with an id of 0 the screen renders but
 * the view model is never created. Posting callbacks hand work to CommentViewModel, toggle the
 * UI's posting state, and on success call setResult(RESULT_OK), which the launcher's callback
 * receives as true.
 */
package com.norletor.mahak.module.campaign.ui.view.campaign

import android.Manifest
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
import androidx.paging.LoadState
import audio.AudioRecorder
import app.base.ui.BaseThemedActivity
import app.base.ui.RetryableLoadingItem
import app.campaign4.CommentViewModel
import app.ui.comment.CommentCallback
import comments.CommentsAdapter
import app.widget.ResultContractAdapter
import com.norletor.mahak.module.comment.model.Comment
import com.norletor.mahak.view.comment.ActivityCommentsUI
import com.norletor.mahak.view.comment.CommentBasicUI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import media.player.VoicePlayer
import permissions.PermissionHelper
import com.norletor.mahak.R
import storage.AppCacheDirs
import java.io.File
import java.util.UUID

@SuppressLint("UnsafeOptInUsageError")
class ActivityCampaignComments : BaseThemedActivity(), CommentCallback, CommentBasicUI.Callback,
    AudioRecorder.Listener {

    companion object {
        private const val EXTRA_CAMPAIGN_ID = "extra.CAMPAIGN_ID"

        fun launch(launcher: ActivityResultLauncher<Intent>, context: Context, id: Long) {
            val intent = Intent(context, ActivityCampaignComments::class.java)
                .putExtra(EXTRA_CAMPAIGN_ID, id)
            launcher.launch(intent)
        }

        fun createLauncher(
            activity: FragmentActivity,
            callback: ActivityResultCallback<Boolean?>
        ): ActivityResultLauncher<Intent> {
            // The result maps to true only for RESULT_OK, and the returned data is ignored.
            // Android requires this registration before the activity reaches STARTED, so callers
            // should create the launcher early.
            return activity.registerForActivityResult(ResultContractAdapter { resultCode, _ -> resultCode == Activity.RESULT_OK }, callback)
        }
    }

    private lateinit var viewModel: CommentViewModel
    private lateinit var ui: ActivityCommentsUI
    private lateinit var adapter: CommentsAdapter
    private lateinit var recorder: AudioRecorder
    private lateinit var recordFile: File

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra yields 0, which the early return below treats as having no campaign.
        val campaignId = intent.getLongExtra(EXTRA_CAMPAIGN_ID, 0)

        ui = ActivityCommentsUI(this, this)
        ui.updateState(0, 0L)
        setContentView(ui.view)
        adapter = CommentsAdapter(this)
        adapter.setRetryItem(RetryableLoadingItem {
            adapter.retry()
        })
        // The load states are collected on IO, and each view update switches to Main.
        // collectLatest cancels a pending update when a newer state arrives. Only refresh loading
        // drives the indicator, so appending pages does not show it.
        lifecycleScope.launch(Dispatchers.IO) {
            adapter.loadStateFlow.collectLatest { states ->
                withContext(Dispatchers.Main) {
                    ui.setLoading(states.refresh is LoadState.Loading)
                }
            }
        }
        ui.recyclerView.adapter = adapter

        // A random name is chosen once per activity instance, and every recording on this screen
        // reuses this single file.
        recordFile = File(AppCacheDirs.INSTANCE.voiceDir, "${UUID.randomUUID()}.m4a")
        recorder = AudioRecorder(this, recordFile).also {
            // The cap is in milliseconds, so 60_000 limits a recording to one minute.
            it.setMaxDuration(60_000)
            it.setListener(this)
        }

        // Past this point, viewModel stays uninitialized for id 0. onPostComment and
        // onPlaybackRequested check for this before they use it.
        if (campaignId == 0L) return

        viewModel = CommentViewModel.Companion.getInstance(this, campaignId)
        viewModel.observeComments(this) {
            adapter.setUserData(it)
        }
        // submitData suspends, so each paged emission is handed over inside a lifecycle-bound
        // coroutine.
        viewModel.observePaged(this) {
            lifecycleScope.launch {
                adapter.submitData(it)
            }
        }
    }

    override fun handleBackPressed() {
        // The UI gets the first chance to consume back, and default handling runs only when it
        // returns false.
        if(!ui.handleBackPress())
            super.handleBackPressed()
    }

    override fun getDialogHost(): VoicePlayer {
        return viewModel.repository
    }

    override fun onLongPress() {
        // Recording starts only from the grant callback, after RECORD_AUDIO is available.
        PermissionHelper.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO)) {
            recorder.start(true)
        }
    }

    override fun onTouchReleased() {
        // Any throwable from stop is discarded, so releasing the touch never propagates an error
        // from the recorder.
        try {
            recorder.stop()
        } catch (e:Throwable){

        }
    }

    override fun hideRecordingView() {
        ui.showVoiceMode()
    }

    override fun onDestroy() {
        // A recording still running when the screen closes would keep the microphone until its cap.
        if (::recorder.isInitialized) recorder.release()
        super.onDestroy()
    }

    override fun onPostComment(comment: String) {
        if (!::viewModel.isInitialized) return
        run {
            ui.setPosting(true)
            // The posting state is cleared in the callback whatever the outcome. Only success
            // clears the input, marks the view model ready and sets the OK result.
            viewModel.sendComment(this, comment) { success ->
                ui.setPosting(false)
                if (success) {
                    ui.clearComment()
                    viewModel.markReady()
                    setResult(RESULT_OK)
                    showSavedToast()
                }
            }
        }
    }

    override fun onEditComment(comment: String, commentId: Long) {
        run {
            ui.setPosting(true)
            viewModel.postReply(comment, commentId) { success ->
                ui.setPosting(false)
                if (success) {
                    ui.clearComment()
                    viewModel.markReady()
                    setResult(RESULT_OK)
                    showSavedToast()
                }
            }
        }
    }

    override fun onCommentClicked(comment: Comment, position: Int) {
        // The liking flag is set and the row rebinds before the request, then the flag is reset
        // when the callback runs, whether it succeeded or not. The position is the one captured at
        // click time.
        comment.isLiking = true
        adapter.notifyItemChanged(position, comment)
        viewModel.submitRating(
            this,
            comment.id,
            comment.rate
        ) { success ->
            comment.isLiking = false
            adapter.notifyItemChanged(position, comment)
        }
    }

    override fun onCommentReported(comment: Comment) {
        ui.setComment(comment)
    }

    override fun onPlaybackRequested() {
        if (!::viewModel.isInitialized) return
        run {
            ui.setPosting(true)
            // The duration is widened from the recorder's value to Long. On success this path only
            // shows the toast, without clearing input or setting a result.
            viewModel.sendVoiceComment(this, recordFile, recorder.duration.toLong()) { success ->
                ui.setPosting(false)
                if (success) {
                    showSavedToast()
                }
            }
        }
    }

    override fun onPlaybackStopped() {
        // Deleting the file leaves recordFile pointing at the same path, so the next recording
        // writes to it again.
        recordFile.delete()
    }

    override fun onCommentLiked(comment: Comment) {
        viewModel.handleMessageAction(this, comment.id, 7)
    }

    override fun onCommentMenuOpened(comment: Comment) {
        ui.updateComment(comment)
    }

    override fun onRecordingProgress(duration: Int, position: Int) {
        // Both values are widened to Long for the timer display.
        ui.updateTimer(duration.toLong(), position.toLong())
    }

    override fun onRecordingFinished() {
        ui.showRecordedVoice(recorder)
    }

    override fun onReplyEdit(comment: String, commentId: Long) {
        run {
            ui.setPosting(true)
            viewModel.sendTextReply(comment, commentId) { success ->
                ui.setPosting(false)
                if (success) {
                    ui.clearComment()
                    viewModel.markReady()
                    setResult(RESULT_OK)
                    showSavedToast()
                }
            }
        }
    }

    private fun showSavedToast() {
        // LENGTH_LONG keeps the confirmation visible for the longer standard toast duration.
        val toast = Toast.makeText(this, R.string.comment_submitted, Toast.LENGTH_LONG)
        toast.show()
    }
}
