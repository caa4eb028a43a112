/*
 * Shows one competition's paged comments and lets the user post text comments, timed comments,
 * replies, likes and recorded voice comments. onCreate picks a child or adult layout by age group
 * and connects CommentsAdapter to the RecyclerView. It then prepares a recording file and, only
 * when a nonzero competition id arrives, obtains the view model that feeds user data and comment
 * pages into the adapter. UI callbacks forward to that view model; each send shows progress, hides
 * it on completion and toasts only on success. Members that read viewModel therefore rely on the
 * id extra having been nonzero.
 */
package com.norletor.mahak.view.competition

import adapters.CommentCallback
import adapters.CommentsAdapter
import android.Manifest
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import app.getContext
import app.base.BaseActivity
import base.RetryFooterAdapter
import com.norletor.mahak.R
import com.norletor.mahak.model.AgeGroup
import com.norletor.mahak.model.Comment
import com.norletor.mahak.view.comment.ActivityCommentsAdaultUI
import com.norletor.mahak.view.comment.ActivityCommentsChildUI
import com.norletor.mahak.view.comment.ActivityCommentsUI
import com.norletor.mahak.view.comment.CommentUI
import kotlinx.coroutines.flow.collectLatest
import permissions.PermissionRequester
import player.AudioPlayer
import recording.AudioRecorder
import extensions.obtainViewModel
import viewmodel.CompetitionInitializer
import viewmodel.CompetitionViewModel
import viewmodel.ViewModelInitializer
import java.io.File
import java.util.UUID

class ActivityCompetitionComments : BaseActivity(), CommentCallback, CommentUI.CommentCallback, AudioRecorder.RecorderCallback {

    companion object {
        const val INITIAL_INDEX = 0
    }

    lateinit var ui: ActivityCommentsUI
    lateinit var adapter: CommentsAdapter
    lateinit var recorder: AudioRecorder
    lateinit var viewModel: CompetitionViewModel
    lateinit var recordFile: File

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra yields 0, which later skips creating the view model.
        val audioId = intent.getLongExtra("extra.COMPETITION_ID", 0L)
        if (AgeGroup.isChild(ageGroup)){
            ui = ActivityCommentsChildUI(this, this)
        } else {
            ui = ActivityCommentsAdaultUI(this, this, false)
        }
        ui.setCommentsState(0, 0L)
        setContentView(ui.getView())
        adapter = CommentsAdapter(this)
        val adapterWithFooter = adapter.withLoadStateFooter(RetryFooterAdapter { adapter.retry() })
        lifecycleScope.launchWhenCreated {
            // Only the refresh state drives the loading indicator, so appending further pages
            // leaves it hidden.
            adapter.loadStateFlow.collectLatest { loadState ->
                ui.setLoading(loadState.refresh is LoadState.Loading)
            }
        }
        ui.getRecyclerView().adapter = adapterWithFooter

        // Falls back to internal cache when external cache is unavailable (null).
        var audioDir = getContext().externalCacheDir?.absolutePath ?: getContext().cacheDir.absolutePath
        val folder = File(audioDir, "voice")
        if (!folder.exists()){
            folder.mkdirs()
        }
        // A random UUID name gives each activity instance its own recording file.
        val fileName = UUID.randomUUID().toString() + ".m4a"
        recordFile = File(folder, fileName)
        recorder = AudioRecorder(recordFile)
        recorder.setMaxDuration(60000) // 60 seconds
        recorder.setCallback(this)
        // Without a competition id, viewModel stays uninitialized.
        if (audioId == 0L){
            return
        }
        viewModel = obtainViewModel(this, CompetitionViewModel::class, ViewModelInitializer(CompetitionInitializer(this, audioId))) as CompetitionViewModel
        viewModel.userData.observe(this) { data ->
            adapter.userData = data
            // User data can affect every row, so all items are rebound rather than one.
            adapter.notifyDataSetChanged()
        }
        viewModel.comments.observe(this) {
            // submitData suspends until the next page data replaces it, so it runs in a lifecycle
            // coroutine.
            lifecycleScope.launchWhenCreated {
                adapter.submitData(it)
            }
        }
    }

    override fun getThemeResource(age: Int): Int {
        // Non-adult ages get the default theme.
        if (AgeGroup.isAdault(age)) {
            return R.style.AppTheme_Adault_NoActionBar
        }
        return R.style.AppTheme_NoActionBar
    }

    override fun handleBack() {
        // The UI gets first chance to consume back, such as closing an open panel; the activity
        // finishes only if it did not.
        if (!ui.onBackPressed()) {
            finishAfterTransition()
        }
    }

    override fun refreshRange(fromMillis: Int, toMillis: Int) {
        ui.onTimeRange(fromMillis, toMillis)
    }

    override fun showComment(model: Comment) {
        ui.showComment(model)
    }

    override fun getAudioPlayer(): AudioPlayer {
        return viewModel.audioPlayer
    }

    override fun postComment(comment: String) {
        ui.setProgressVisible(true)
        // On success the panel closes, commentPosted is raised and RESULT_OK tells the caller a
        // comment was added; on failure only progress is hidden.
        viewModel.sendComment(this, 40, viewModel.competitionId, comment) { created ->
            ui.setProgressVisible(false)
            if (created){
                ui.hideComments()
                viewModel.commentPosted.value = true
                setResult(RESULT_OK)
                showPostedMessage()
            }
        }
    }

    override fun updateComment(model: Comment) {
        ui.addComment(model)
    }

    override fun submitComment(position: Long, comment: String) {
        ui.setProgressVisible(true)
        // Unlike postComment, this path leaves the activity result unchanged.
        viewModel.sendCommentAt(40, viewModel.competitionId, position, comment) { created ->
            ui.setProgressVisible(false)
            if (created){
                ui.hideComments()
                viewModel.commentPosted.value = true
                showPostedMessage()
            }
        }
    }

    override fun submitReply(position: Long, comment: String) {
        ui.setProgressVisible(true)
        // Replies leave the panel open and do not raise commentPosted.
        viewModel.sendReply(40, position, comment) { created ->
            ui.setProgressVisible(false)
            if (created){
                showPostedMessage()
            }
        }
    }

    override fun onLikeClicked(comment: Comment, position: Int) {
        // The liking flag is set before the request and cleared in the callback whether or not it
        // succeeded, rebinding the row each time.
        comment.setLiking(true)
        adapter.notifyItemChanged(position, comment)
        viewModel.toggleLike(this, 40, comment.getId(), comment.getILiked()) { success ->
            comment.setLiking(false)
            adapter.notifyItemChanged(position, comment)
        }
    }

    override fun onCommentDeleted(model: Comment) {}

    private fun showPostedMessage() {
        Toast.makeText(this, R.string.comment_posted_message, Toast.LENGTH_LONG).show()
    }

    override fun clearComments() {
        ui.refreshComments()
    }

    override fun attachRecorder() {
        ui.setCallback(recorder)
    }

    override fun startRecording() {
        // Recording starts only after RECORD_AUDIO is granted.
        PermissionRequester.request(this, arrayOf(Manifest.permission.RECORD_AUDIO)) {
            recorder.record()
        }
    }

    override fun onRecordingCancelled() {

    }

    override fun stopRecording() {
        // Any exception from stopping is swallowed.
        kotlin.runCatching {
            recorder.stop()
        }
    }

    override fun onDurationChanged(duration: Int) {

    }

    override fun deleteRecordFile() {
        recordFile.delete()
    }

    override fun sendVoiceComment() {
        ui.setProgressVisible(true)
        val file = recordFile
        // The upload path embeds the competition id; the duration comes from the recorder, not the
        // file.
        val duration = recorder.getRecordedDuration()
        val path = "comment/voice/40/${viewModel.competitionId}"
        viewModel.uploadVoice(path, file, duration) { success ->
            ui.setProgressVisible(false)
            if (success){
                showPostedMessage()
            }
        }
    }
}
