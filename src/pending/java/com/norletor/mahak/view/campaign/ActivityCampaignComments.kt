/*
 * Hosts a campaign's comment screen: a paged list with text comments, replies, likes, reports and
 * recorded voice comments. onCreate picks a child or adult layout by age group, wires the list
 * adapter and its load-state progress indicator, and prepares an audio recorder that writes to a
 * fresh file in a cache "voice" folder. Only when the intent carries a non-zero campaign id does
 * it create the view model and feed its user data and paging data into the adapter. Each network
 * action shows the UI's busy state first and clears it in the completion callback.
 */
package com.norletor.mahak.view.campaign

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import appcontext.getContext
import app.base.BaseActivity
import base.LoadMoreFooter
import com.norletor.mahak.R
import com.norletor.mahak.model.AgeGroup
import com.norletor.mahak.model.Comment
import com.norletor.mahak.view.comment.ActivityCommentsAdaultUI
import com.norletor.mahak.view.comment.ActivityCommentsChildUI
import com.norletor.mahak.view.comment.ActivityCommentsUI
import com.norletor.mahak.view.comment.CommentUI
import commentlist.CommentCallback
import commentlist.CommentsAdapter
import extensions.obtainViewModel
import kotlinx.coroutines.flow.collectLatest
import permission.PermissionHelper
import playback.AudioPlayer
import recording.AudioRecorder
import java.io.File
import java.util.UUID
import viewmodel.CampaignCommentsFactory
import viewmodel.CampaignCommentsViewModel
import viewmodel.ViewModelInitializer

class ActivityCampaignComments : BaseActivity(),
    CommentCallback,
    CommentUI.CommentCallback, AudioRecorder.Listener {

    companion object {
        const val INITIAL_STATE = 0
    }

    private lateinit var ui: ActivityCommentsUI
    private lateinit var adapter: CommentsAdapter
    private lateinit var viewModel: CampaignCommentsViewModel
    private lateinit var recorder: AudioRecorder
    /**
     * Named with a random UUID once per onCreate, so each activity instance records to its own
     * file; deleteRecordFile removes it, but the recorder keeps this same path.
     */
    private lateinit var recordFile: File

    override fun getUiState(): AudioPlayer? {
        return viewModel.player
    }

    override fun onCommentsRangeChanged(startPosition: Int, itemCount: Int) {
        ui.onTimeRange(startPosition, itemCount)
    }

    override fun showComment(comment: Comment) {
        ui.showComment(comment)
    }

    override fun postReply(campaignId: Long, comment: String) {
        // The busy state stays on until the callback, which clears it whether or not the reply was
        // posted.
        ui.setEmptyVisible(true)
        viewModel.sendReply(
            6,
            viewModel.token,
            campaignId,
            comment
        ) { posted ->
            ui.setEmptyVisible(false)
            if (posted) {
                showCommentPostedToast()
            }
        }
    }

    override fun clearComments() {
        ui.refreshComments()
    }

    override fun postComment(comment: String) {
        if (!::viewModel.isInitialized) return
        ui.setEmptyVisible(true)
        viewModel.sendComment(this, 6, viewModel.token, comment, ::handlePostCommentResult)
    }

    override fun toggleLike(comment: Comment, position: Int) {
        // The row is redrawn with the liking flag set before the request and again after the
        // callback resets it; the comment's current iLiked value is sent.
        comment.liking = true
        adapter.notifyItemChanged(position, comment)
        viewModel.like(
            this,
            6,
            comment.id,
            comment.iLiked
        ) {
            comment.liking = false
            adapter.notifyItemChanged(position, comment)
        }
    }
    override fun updateComment(comment: Comment) {
        ui.addComment(comment)
    }

    override fun handleBack() {
        // The UI gets the first chance to consume back, for example to close an open panel; the
        // activity finishes with its exit transition only when the UI returns false.
        if (!ui.onBackPressed())
            finishAfterTransition()
    }

    override fun getThemeForAgeGroup(ageGroup: Int): Int {
        // Adult age groups get the adult theme; every other group gets the default no-action-bar
        // theme.
        return if (AgeGroup.isAdault(ageGroup)) R.style.AppTheme_Adault_NoActionBar else R.style.AppTheme_NoActionBar
    }

    private fun handlePostCommentResult(posted: Boolean) {
        ui.setEmptyVisible(false)
        if (posted) {
            // Only on success: the list is hidden, the posted signal is raised and RESULT_OK tells
            // the calling screen that a comment was added.
            ui.hideComments()
            viewModel.commentPosted.l(true)
            setResult(Activity.RESULT_OK)
            showCommentPostedToast()
        }
    }

    private fun showCommentPostedToast() {
        Toast.makeText(this@ActivityCampaignComments, R.string.comment_posted_message, Toast.LENGTH_LONG).show()
    }
    override fun reportComment(campaignId: Long, comment: String) {
        ui.setEmptyVisible(true)
        viewModel.report(6, campaignId, comment) {
            ui.setEmptyVisible(false)
        }
    }

    override fun deleteRecordFile() {
        recordFile.delete()
    }
    override fun requestRecordPermission() {
        // Recording starts only from the grant callback, so nothing is captured until RECORD_AUDIO
        // is allowed.
        PermissionHelper.request(this, arrayOf(Manifest.permission.RECORD_AUDIO)) {
            recorder.start()
        }
    }

    override fun stopRecording() {
        // runCatching discards any exception from stop, so this can be called when no recording is
        // running, as onDestroy does.
        runCatching {
            recorder.stop()
        }
    }

    override fun postVoiceComment() {
        if (!::viewModel.isInitialized) return
        ui.setEmptyVisible(true)
        // The duration is read from the recorder before upload and sent with the file; the upload
        // path includes the view model's token.
        val duration = recorder.duration()
        viewModel.sendVoiceComment(
            "comment/voice/6/${viewModel.token}", recordFile, duration
        ) { posted ->
            ui.setEmptyVisible(false)
            if (posted) {
                showCommentPostedToast()
            }
        }

    }

    override fun onRecordStopped() {

    }

    override fun onRecordTick(duration: Int) {

    }

    override fun attachRecorder() {
        ui.setCallback(recorder)
    }

    override fun onCommentSelected(comment: Comment) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra yields 0L, which later stops setup before any view model exists.
        val campaignId = intent.getLongExtra("extra.CAMPAIGN_ID", 0L)
        ui = when {
            AgeGroup.isChild(ageGroup) -> ActivityCommentsChildUI(this, this)
            else -> ActivityCommentsAdaultUI(this, this, false)
        }
        ui.setCommentsState(INITIAL_STATE, 0L)
        setContentView(ui.getView())
        adapter = CommentsAdapter(this@ActivityCampaignComments)
        adapter.setOnLoadMore(LoadMoreFooter {
            adapter.C()
        })
        // Show the progress indicator while the list is refreshing
        lifecycleScope.c {
            adapter.loadStateFlow.collectLatest { loadStates ->
                ui.setProgressVisible(loadStates.refresh is LoadState.Loading)
            }
        }
        ui.recyclerView.adapter = adapter
        // Uses external cache storage when available, otherwise falls back to the app's internal
        // cache.
        val cacheDir = getContext().externalCacheDir?.absolutePath
            ?: getContext().cacheDir.absolutePath
        val voiceDir = File(cacheDir, "voice")
        if(!voiceDir.exists()) {
            voiceDir.mkdirs()
        }
        val fileName = "${UUID.randomUUID()}.m4a"
        recordFile = File(voiceDir, fileName)
        recorder = AudioRecorder(recordFile).apply {
            setMaxDuration(60000)
            setListener(this@ActivityCampaignComments)
        }
        // Returning here leaves viewModel uninitialized, which is why postComment and
        // postVoiceComment check isInitialized first.
        if (campaignId == 0L) return
        val factory = CampaignCommentsFactory(this, campaignId)
        viewModel = obtainViewModel(
            this,
            CampaignCommentsViewModel::class,
            ViewModelInitializer(factory)
        )
        // Each user data emission replaces the adapter's user data and reloads the list so rows
        // reflect it.
        viewModel.userData.observe(this) { userData ->
            adapter.userData = userData
            adapter.reload()
        }
        viewModel.commentsData.observe(this) { pagingData ->
            lifecycleScope.c {
                // submitData is a suspending call, so it runs inside the lifecycleScope block for
                // each new paging emission.
                adapter.submitData(pagingData)
            }
        }
    }

    override fun onDestroy() {
        // Stops any active recording before teardown; failures are swallowed by stopRecording.
        stopRecording()
        super.onDestroy()
    }
}
