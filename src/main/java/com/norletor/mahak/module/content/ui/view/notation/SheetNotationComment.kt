/*
 * Runs a comment screen for one notation, opened with its id through NotationContract, where the
 * user can read paged comments, write text, edit or reply, and record a voice note. onCreate
 * builds the UI, the paging adapter and the recorder, and then, only for a non-zero id, gets a
 * CommentViewModel whose observers feed user data, pages and the selected comment back into the
 * adapter and UI. User actions arrive through the UI, comment and recorder callbacks, which call
 * the view model with a result handler. A successful post, edit or voice send sets RESULT_OK and
 * dismisses the screen, which the contract turns into true for the caller.
 */
package com.norletor.mahak.module.content.ui.view.notation

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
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
import app.ui.comment.CommentCallback
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.comment.model.Comment
import com.norletor.mahak.view.comment.CommentBasicUI
import app.config.ResourceIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import permissions.runWithPermissions
import media.player.VoicePlayer
import comments.CommentsAdapter as QuoteAdapter
import storage.AppCacheDirs.INSTANCE as AppCacheDirs
import app.content.viewmodel.CommentViewModel
import java.io.File
import java.util.UUID

@SuppressLint("UnsafeOptInUsageError")
class SheetNotationComment :
    BaseThemedActivity(),
    CommentBasicUI.Callback,
    CommentCallback,
    AudioRecorder.Listener {
    companion object {
        /**
         * The returned launcher takes the notation id, and the callback gets true only when the
         * screen ended with RESULT_OK.
         */
        fun registerForResult(
            activity: FragmentActivity,
            callback: ActivityResultCallback<Boolean>,
        ): ActivityResultLauncher<Long> = activity.registerForActivityResult(NotationContract(), callback)
    }

    private lateinit var ui: SheetNotationCommentUI
    private lateinit var viewModel: CommentViewModel

    private lateinit var adapter: QuoteAdapter

    private lateinit var recorder: AudioRecorder

    private lateinit var recordFile: File

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The key must match the one buildIntent writes. A missing extra gives 0, which onCreate
        // treats as having no notation.
        val id = intent.getLongExtra("extra.NOTATION_ID", 0)
        ui = SheetNotationCommentUI(this, this)
        setContentView(ui.rootView())
        adapter = QuoteAdapter(this)
        adapter.setLoadingItem(
            RetryableLoadingItem {
                // asks the paging adapter to load again
                adapter.retry()
            },
        )
        lifecycleScope.launch(Dispatchers.Main) {
            adapter.loadStateFlow.collectLatest {
                // the loading indicator follows the adapter's load state
                ui.setLoading(it.refresh is LoadState.Loading)
            }
        }
        ui.recyclerView.adapter = adapter

        // A random name gives each screen instance its own file, so two open screens never write
        // to the same recording.
        recordFile = File(AppCacheDirs.voiceDir, "${UUID.randomUUID()}.m4a")
        recorder = AudioRecorder(this, recordFile)
        recorder.setMaxDuration(60000)
        recorder.setListener(this)
        // Returning here leaves viewModel uninitialized, which is why onPostComment and
        // onPlaybackRequested check it before use.
        if (id == 0L) return
        viewModel = CommentViewModel.INSTANCE.obtain(this, id)
        viewModel.observeContent(this, ::onLoadUserData)
        viewModel.observePagedComments(this, ::onLoadComments)
        viewModel.observeComment(this, ::onSelectComment)
    }

    /**
     * onPostResult, onEditResult, onRemoveResult and onUpdateResult all do the same thing. Posting
     * always ends, and only success shows the toast, reports RESULT_OK and closes the screen, so a
     * failure leaves the typed text in place.
     */
    private fun onPostResult(result: Boolean) {
        ui.setPosting(false)
        if (!result) return
        showSavedToast()
        setResult(RESULT_OK)
        ui.dismiss()
    }

    private fun onEditResult(result: Boolean) {
        ui.setPosting(false)
        if (!result) return
        showSavedToast()
        setResult(RESULT_OK)
        ui.dismiss()
    }

    private fun onRemoveResult(result: Boolean) {
        ui.setPosting(false)
        if (!result) return
        showSavedToast()
        setResult(RESULT_OK)
        ui.dismiss()
    }

    private fun onUpdateResult(result: Boolean) {
        ui.setPosting(false)
        if (!result) return
        showSavedToast()
        setResult(RESULT_OK)
        ui.dismiss()
    }

    /**
     * Runs when the request from onCommentClicked finishes. It clears the busy flag and redraws
     * the row whether or not the request worked.
     */
    private fun onLikeResult(
        comment: Comment,
        position: Int,
        result: Boolean,
    ) {
        comment.isLiking = false
        if (result) {
            val current = comment.iLiked
            // Flips between the two states, so 1 becomes 0 and any other value, such as 0, becomes
            // 1.
            comment.iLiked = if (current == 1) 0 else 1
        }
        adapter.notifyItemChanged(position, comment)
    }

    private fun onLoadComments(comments: PagingData<Comment>) {
        lifecycleScope.launch {
            adapter.submitData(comments)
        }
    }

    private fun onLoadUserData(data: UserData?) {
        adapter.setUserData(data)
    }

    /**
     * In reply mode the comment is bound as the one being answered. Otherwise it is loaded into
     * the editor through updateComment, and null is ignored.
     */
    private fun onSelectComment(comment: Comment?) {
        comment?.let {
            if (viewModel.isReplyMode) {
                ui.bindComment(comment)
            } else {
                ui.updateComment(comment)
            }
        }
    }

    /**
     * While a recording is playing, the close request is ignored and the screen stays open.
     */
    override fun finishWithTransition() {
        if (!ui.isPlaying()) ui.dismiss()
    }

    private fun showSavedToast() {
        Toast.makeText(this, ResourceIds.savedMessage, Toast.LENGTH_LONG).show()
    }

    override fun onPlaybackStopped() {
        // Only the file contents go away. recordFile keeps the same path, so the next recording
        // reuses it.
        recordFile.delete()
    }

    override fun onCommentLiked(comment: Comment) {
        viewModel.handleMessageAction(this, comment.id, 5)
    }

    override fun hideRecordingView() {
        ui.stopPlayback()
    }

    override fun onCommentReported(comment: Comment) {
        viewModel.startReply(comment)
    }

    override fun onEditComment(
        comment: String,
        commentId: Long,
    ) {
        ui.setPosting(true)
        viewModel.editComment(comment, commentId, ::onPostResult)
    }

    override fun onDestroy() {
        // A recording still running when the screen closes would keep the microphone until its cap.
        if (::recorder.isInitialized) recorder.release()
        super.onDestroy()
    }

    override fun onPostComment(comment: String) {
        // With no notation id there is no view model, so posting does nothing and the posting
        // state is not shown.
        if (!::viewModel.isInitialized) return
        ui.setPosting(true)
        viewModel.sendReply(this, comment, ::onEditResult)
    }

    override fun onCommentClicked(
        comment: Comment,
        position: Int,
    ) {
        // The row is marked busy and redrawn before the request, and onLikeResult clears the mark
        // when the callback runs.
        comment.isLiking = true
        adapter.notifyItemChanged(position, comment)
        viewModel.sendMedia(
            this,
            comment.id,
            comment.iLiked,
        ) {
            // The callback value is cast to Boolean, so any other type would throw here.
            onLikeResult(comment, position, it as Boolean)
        }
    }

    override fun onCommentMenuOpened(comment: Comment) {
        viewModel.startEdit(comment)
    }

    override fun getDialogHost(): VoicePlayer = viewModel.repository

    override fun onLongPress() {
        // Recording starts only after RECORD_AUDIO is granted, and nothing happens when it is
        // refused.
        runWithPermissions(arrayOf(Manifest.permission.RECORD_AUDIO)) {
            recorder.start(tryOpus = true)
        }
    }

    override fun onTouchReleased() {
        // Stopping can throw, for example on a release with no recording started, so runCatching
        // swallows any failure.
        runCatching { recorder.stop() }
    }

    override fun onReplyEdit(
        comment: String,
        commentId: Long,
    ) {
        ui.setPosting(true)
        viewModel.sendComment(comment, commentId, ::onRemoveResult)
    }

    override fun updatePlaybackProgress(
        duration: Int,
        position: Int,
    ) {
        ui.updateTimer(duration.toLong(), position.toLong())
    }

    override fun onPlaybackRequested() {
        if (!::viewModel.isInitialized) return
        ui.setPosting(true)
        viewModel.sendVoice(
            this,
            recordFile,
            recorder.duration / 1000L,
        ) {
            onUpdateResult(it as Boolean)
        }
    }

    override fun bindRecorder() {
        ui.showRecordedVoice(recorder)
    }

    override fun resetComment() = ui.showVoiceMode()

    private class NotationContract : ActivityResultContract<Long, Boolean>() {
        override fun createIntent(
            context: Context,
            input: Long,
        ): Intent = buildIntent(context, input)

        // Only RESULT_OK counts as success. Backing out leaves the default cancelled result, which
        // gives false.
        override fun parseResult(
            resultCode: Int,
            intent: Intent?,
        ): Boolean = resultCode == Activity.RESULT_OK

        // With CLEAR_TOP, if this screen already runs in the task, the activities above it are
        // closed instead of stacking new ones on top.
        fun buildIntent(
            context: Context,
            notationId: Long,
        ): Intent =
            Intent(context, SheetNotationComment::class.java)
                .putExtra("extra.NOTATION_ID", notationId)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }
}
