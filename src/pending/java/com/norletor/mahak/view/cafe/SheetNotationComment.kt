/*
 * Hosts a sheet-style screen that lists the comments for one notation id and lets the user post
 * text, replies and voice clips, and toggle likes. Callers launch it through NotationContract,
 * which passes the id as an extra and returns true only when the activity set RESULT_OK, which
 * each successful submission does. onCreate sets up the paging adapter and the voice recorder
 * first, and builds the view model only when an id was supplied. The view model's live data then
 * feed the adapter and the input UI. Reply and edit clicks write isEditing before selectedComment,
 * so the observer sees the right mode when it fires.
 */
package com.norletor.mahak.view.cafe

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingData
import app.base.BaseActivity
import base.RetryListener
import callback.CommentHost
import com.norletor.mahak.R
import com.norletor.mahak.model.AgeGroup
import com.norletor.mahak.model.Comment
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.view.comment.CommentUI
import commentlist.CommentsAdapter
import extensions.obtainViewModel
import kotlinx.coroutines.flow.collectLatest
import permission.PermissionRequester
import ui.AppContextHolder
import viewmodel.CommentViewModel
import viewmodel.CommentViewModelFactory
import viewmodel.ViewModelCreator
import voice.VoiceRecorder
import java.io.File
import java.util.UUID

class SheetNotationComment : BaseActivity(), CommentUI.CommentCallback, CommentHost,
    VoiceRecorder.Listener {


    /**
     * Turns a notation id into the launch intent; FLAG_ACTIVITY_CLEAR_TOP clears any activities
     * above an instance already in the task. The parsed result is true only for RESULT_OK, so a
     * cancel or back press yields false.
     */
    class NotationContract : ActivityResultContract<Long, Boolean>() {
        override fun createIntent(context: Context, input: Long) =
            Intent(context, SheetNotationComment::class.java)
                .putExtra(EXTRA_NOTATION_ID, input)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        override fun parseResult(resultCode: Int, intent: Intent?) =
            resultCode == Activity.RESULT_OK
    }

    private lateinit var viewModel: CommentViewModel

    private lateinit var ui: SheetNotationCommentUI
    private lateinit var adapter: CommentsAdapter
    private lateinit var recorder: VoiceRecorder
    /**
     * One randomly named m4a file per onCreate, shared by the start, discard and send handlers;
     * onDiscardRecording deletes it without making a new one.
     */
    private lateinit var recordFile: File

    override fun getPlayer() = viewModel.player

    /**
     * Picks the dialog theme from the user's age through AgeGroup.isAdault.
     */
    override fun getThemeRes(age: Int): Int = if (AgeGroup.isAdault(age)) {
        R.style.DialogActivityAdaultTheme
    } else {
        R.style.DialogActivityTheme
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra yields DEFAULT_ID (0), which the check below treats as "no notation".
        val notationId = intent.getLongExtra(EXTRA_NOTATION_ID, DEFAULT_ID)
        ui = SheetNotationCommentUI(this, this)
        setContentView(ui.rootView)
        adapter = CommentsAdapter(this)
        adapter.setRetryListener(RetryListener {
            adapter.refresh()
        })
        lifecycleScope.launchWhenStarted {
            adapter.loadStateFlow
                .collectLatest {
                    // Only the refresh state drives the bar, so append loads at the list end do
                    // not show it.
                    ui.progressBar.isVisible = it.refresh is LoadState.Loading
                }
        }
        ui.commentList.adapter = adapter
        // externalCacheDir is null when external storage is unavailable, so the app's internal
        // cache directory is used instead.
        val rootDir =
            AppContextHolder.context.externalCacheDir?.absolutePath ?: AppContextHolder.context.cacheDir.absolutePath
        val voiceDir = File(rootDir, "voice")
        if (!voiceDir.exists()) {
            voiceDir.mkdirs()
        }
        recordFile = File(voiceDir, "${UUID.randomUUID()}.m4a")
        recorder = VoiceRecorder(recordFile).apply {
            // The cap is in milliseconds, so 60000 limits a clip to one minute.
            setMaxDuration(60000)
            addListener(this@SheetNotationComment)
        }
        // Nothing to load without a notation id.
        if (notationId == DEFAULT_ID) {
            return
        }

        // The factory receives notationId, and later calls read it back as viewModel.notationId
        // for every post and upload.
        viewModel = obtainViewModel(
            this,
            CommentViewModel::class,
            ViewModelCreator(CommentViewModelFactory(this, notationId))
        )
        viewModel.userData.observe(this, ::onLoadUserData)
        viewModel.pagingData.observe(this, ::onLoadComments)
        viewModel.selectedComment.observe(this, ::onSelectComment)
    }

    private fun onLoadUserData(data: UserData) {
        adapter.userData = data
        adapter.bindUser()
    }

    private fun onLoadComments(pagingData: PagingData<Comment>) {
        // submitData is a suspend function, so it runs in a coroutine tied to the activity's
        // lifecycle.
        lifecycleScope.launchWhenStarted { adapter.submitData(pagingData) }
    }

    /**
     * A null selection leaves the input as it is; a non-null one opens edit or reply mode
     * depending on the flag set just before it.
     */
    private fun onSelectComment(selectedComment: Comment?) {
        if (selectedComment != null) {
            val isEditing = viewModel.isEditing
            if (isEditing) {
                ui.commentUI.startEdit(selectedComment)
            } else {
                ui.commentUI.startReply(selectedComment)
            }
        }
    }

    override fun onReplyComment(comment: Comment) {
        // The flag must be written before the value, because setting the value triggers
        // onSelectComment, which reads it.
        viewModel.isEditing = false
        viewModel.selectedComment.value = comment
    }

    override fun onEditComment(comment: Comment) {
        viewModel.isEditing = true
        viewModel.selectedComment.value = comment
    }


    override fun onReady() {}
    override fun onCountChanged(count: Int) {}
    override fun onScrolled(x: Int, y: Int) {
        ui.commentUI.onScrollChanged(x.toLong(), y.toLong())
    }

    override fun onBack() {
        // The first back press only closes an open or unfinished input; the sheet hides on a later
        // press.
        if (ui.commentUI.isInputVisible ||ui.commentUI.hasPendingInput) {
            ui.commentUI.closeInput()
        } else {
            ui.hideSheet()
        }
    }

    override fun onPostComment(comment: String) {
        ui.setCommentVisible(true)
        // On success the activity shows a toast, sets RESULT_OK for the contract and hides the
        // sheet; on failure only the progress indicator is cleared and the sheet stays open.
        viewModel.submitCommentWithResult(this, 2, viewModel.notationId, comment) { ok ->
            ui.setCommentVisible(false)
            if (ok) {
                showCommentPosted()
                setResult(Activity.RESULT_OK)
                ui.hideSheet()
            }
        }
    }

    override fun onReply(parentId: Long, reply: String) {
        ui.setCommentVisible(true)
        viewModel.submitComment(
            2,
            viewModel.notationId,
            parentId,
            reply
        ) { ok ->
            ui.setCommentVisible(false)
            if (ok) {
                showCommentPosted()
                setResult(Activity.RESULT_OK)
                ui.hideSheet()
            }
        }
    }

    override fun onCommentsHidden() {
        ui.commentUI.onHidden()
    }

    override fun onStartRecording() {
        // Recording starts only from the permission callback.
        PermissionRequester.request(this, arrayOf(Manifest.permission.RECORD_AUDIO)) {
            recorder.startRecording()
        }
    }

    override fun onRecorderReady() {
        ui.commentUI.setRecorder(recorder)
    }

    override fun onStopRecording() {
        // Any exception thrown by stop is swallowed here.
        recorder.runCatching {
            stop()
        }
    }

    override fun onDiscardRecording() {
        recordFile.delete()
    }

    override fun onSendVoice() {
        ui.setCommentVisible(true)
        // The duration is read before the upload starts, and the upload path embeds 2 and the
        // notation id.
        val duration = recorder.elapsed()
        viewModel.submitVoice("comment/voice/2/${viewModel.notationId}", recordFile, duration) { ok ->
            ui.setCommentVisible(false)
            if (ok) {
                showCommentPosted()
                setResult(Activity.RESULT_OK)
                ui.hideSheet()
            }
        }
    }

    override fun onLikeComment(comment: Comment, position: Int) {
        // The row is redrawn with liking set before the request starts, and redrawn again after
        // the callback clears it. The current iLiked is sent, and only on success is it flipped: 1
        // becomes 0, and any other value becomes 1.
        comment.liking = true
        adapter.notifyItemChanged(position, comment)
        viewModel.toggleLike(
            this,
            5,
            comment.id,
            comment.iLiked
        ) { ok ->
            comment.liking = false
            if (ok) {
                comment.iLiked = if (comment.iLiked == 1) 0 else 1
            }
            adapter.notifyItemChanged(position, comment)
        }
    }

    override fun onCommentAction(comment: Comment) {
        viewModel.deleteCommentForAdmin(comment.id)

    }

    override fun onReplyToComment(commentId: Long, reply: String) {
        ui.setCommentVisible(true)
        // Unlike onReply, this call passes the parent id without the notation id, using the same
        // success handling.
        viewModel.postReply(
            category = 2,
            parentId = commentId,
            reply = reply
        ) { ok ->
            ui.setCommentVisible(false)
            if (ok) {
                showCommentPosted()
                setResult(Activity.RESULT_OK)
                ui.hideSheet()
            }
        }
    }


    companion object {
        private const val DEFAULT_ID = 0L
        private const val EXTRA_NOTATION_ID = "extra.NOTATION_ID"

        /**
         * Declared as an extension inside the companion, so it uses the activity as the Toast's
         * Context.
         */
        private fun SheetNotationComment.showCommentPosted() {
            Toast.makeText(this, R.string.comment_posted_message, Toast.LENGTH_LONG)
                .show()
        }



    }
}
