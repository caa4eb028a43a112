/*
 * Hosts a comment bottom sheet as its own activity, letting the user post or edit text comments
 * and replies, or record and upload a voice comment for one section. Callers launch it through the
 * companion, which packs the section id, section, optional comment and reply flag into extras.
 * onCreate reads them and builds the sheet UI and a recorder, then a view model that feeds the
 * existing comment back into the sheet. UI callbacks mark the sheet as posting and hand the work
 * to the view model. On success they show a toast, set RESULT_OK and dismiss the sheet, which the
 * Contract reports to the caller as true.
 */
package com.norletor.mahak.view.comment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.FragmentActivity
import audio.AudioRecorder
import app.base.ui.BaseThemedActivity
import com.norletor.mahak.module.comment.model.Comment
import androidx.core.content.IntentCompat
import app.config.ResourceIds
import app.messaging.CommentViewModel
import permissions.runWithPermissions
import storage.AppCacheDirs.INSTANCE as AppCacheDirs
import java.io.File
import java.util.UUID

@SuppressLint("UnsafeOptInUsageError")
class SheetComment : BaseThemedActivity(), CommentBasicUI.Callback, AudioRecorder.Listener {
    private lateinit var ui: SheetCommentUI
    private lateinit var viewModel: CommentViewModel
    private lateinit var recorder: AudioRecorder
    /**
     * Fixed for the activity's lifetime: the recorder writes to it, the voice upload reads it and
     * onPlaybackStopped deletes it.
     */
    private lateinit var recordFile: File

    companion object {
        private const val KEY_SECTION_ID = "extra.SECTION_ID"
        private const val KEY_SECTION = "extra.SECTION"
        private const val KEY_COMMENT = "extra.COMMENT"
        private const val KEY_IS_REPLY = "extra.IS_REPLY"

        /**
         * Any result code other than RESULT_OK, including a close that never set one, is reported
         * as false.
         */
        class Contract : ActivityResultContract<Intent, Boolean>() {
            // The caller builds the launch intent, so it is passed through unchanged.
            override fun createIntent(context: Context, input: Intent): Intent = input

            override fun parseResult(resultCode: Int, intent: Intent?): Boolean =
                resultCode == Activity.RESULT_OK
        }

        /**
         * Must be called while the activity can still register for results, as
         * registerForActivityResult requires, typically before it is started.
         */
        fun registerLauncher(
            activity: FragmentActivity,
            callback: ActivityResultCallback<Boolean>
        ): ActivityResultLauncher<Intent> =
            activity.registerForActivityResult(Contract(), callback)

        fun launchForResult(
            launcher: ActivityResultLauncher<Intent>,
            context: Context,
            sectionId: Long,
            section: Int,
            comment: Comment? = null,
            isReply: Boolean = false
        ) {
            // CLEAR_TOP means an existing instance further down the task is brought forward with
            // everything above it removed, rather than a second one being stacked.
            val intent = Intent(context, SheetComment::class.java)
                .putExtra(KEY_SECTION_ID, sectionId)
                .putExtra(KEY_SECTION, section)
                .putExtra(KEY_COMMENT, comment)
                .putExtra(KEY_IS_REPLY, isReply)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            launcher.launch(intent)
        }

        /**
         * Builds the same intent as launchForResult but starts without a launcher, so the caller
         * gets no result back.
         */
        fun start(context: Context, sectionId: Long, section: Int, comment: Comment? = null, isReply: Boolean = false) {
            val intent = Intent(context, SheetComment::class.java)
                .putExtra(KEY_SECTION_ID, sectionId)
                .putExtra(KEY_SECTION, section)
                .putExtra(KEY_COMMENT, comment)
                .putExtra(KEY_IS_REPLY, isReply)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Toggle the light status bar flag for the sheet's translucent background.
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility xor View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        // A missing section id falls back to 0, which the guard below treats as having nothing to
        // load.
        val sectionId = intent.getLongExtra(KEY_SECTION_ID, 0L)
        val section = intent.getIntExtra(KEY_SECTION, 1)
        val comment = IntentCompat.getParcelableExtra(
            intent, KEY_COMMENT,
            Comment::class.java
        )
        val isReply = intent.getBooleanExtra(KEY_IS_REPLY, false)

        ui = SheetCommentUI(this, this)
        setContentView(ui.getRootView())

        // A random name gives each opened sheet its own recording file in the voice cache
        // directory.
        recordFile =
            File(AppCacheDirs.getVoiceDir(), "${UUID.randomUUID()}.m4a")
        recorder = AudioRecorder(this, recordFile).apply {
            setMaxDuration(60_000)
            setListener(this@SheetComment)
        }

        // The recorder is created before this return so onDestroy and the touch handlers can use
        // it even when no view model exists; onPostComment and onPlaybackRequested check
        // isInitialized for this case.
        if (sectionId == 0L) return

        viewModel = CommentViewModel.create17(this, sectionId, section, comment, isReply)
        viewModel.observeCommentLiveData(this) { showComment(it) }
    }

    /**
     * In anonymous mode the comment reaches the sheet through showComment, otherwise through
     * setComment; a null comment changes nothing.
     */
    private fun showComment(comment: Comment?) {
        comment?.let {
            if (viewModel.anonymous) {
                ui.showComment(it)
            } else {
                ui.setComment(it)
            }
        }
    }

    override fun onDestroy() {
        // A recording still running when the screen closes would keep the microphone until its cap.
        if (::recorder.isInitialized) recorder.release()
        super.onDestroy()
    }

    override fun onPostComment(comment: String) {
        if (!::viewModel.isInitialized) return
        ui.setPosting(true)
        viewModel.sendTextComment(this, comment) {
            onReplyPosted(it)
        }
    }

    override fun onEditComment(comment: String, commentId: Long) {
        ui.setPosting(true)
        viewModel.sendComment(comment, commentId) {
            onCommentSubmitted(it)
        }
    }

    /**
     * On failure the posting state is cleared but the sheet stays open with its input, so the user
     * can retry.
     */
    private fun onCommentSubmitted(success: Boolean) {
        ui.setPosting(false)
        if (success) {
            showToast()
            setResult(Activity.RESULT_OK)
            ui.dismiss()
        }
    }

    override fun onReplyEdit(comment: String, commentId: Long) {
        ui.setPosting(true)
        viewModel.sendReply(comment, commentId) {
            onCommentUpdated(it)
        }
    }

    private fun onReplyPosted(success: Boolean) {
        ui.setPosting(false)
        if (success) {
            showToast()
            setResult(Activity.RESULT_OK)
            ui.dismiss()
        }
    }

    private fun onCommentUpdated(success: Boolean) {
        ui.setPosting(false)
        if (success) {
            showToast()
            setResult(Activity.RESULT_OK)
            ui.dismiss()
        }
    }

    private fun onRecordingUploaded(success: Boolean) {
        ui.setPosting(false)
        if (success) {
            showToast()
            setResult(Activity.RESULT_OK)
            ui.dismiss()
        }
    }

    private fun showToast() {
        Toast.makeText(
            this,
            ResourceIds.toast_information_has_been_sent,
            Toast.LENGTH_LONG
        ).show()
    }

    override fun finishWithTransition() {
        ui.dismiss()
    }

    fun closeSheet() {
        ui.dismiss()
    }

    override fun onPlaybackRequested() {
        if (!::viewModel.isInitialized) return
        ui.setPosting(true)
        // Duration is converted with integer division, so for example 42_500 becomes 42 and
        // partial seconds are dropped.
        viewModel.uploadVoiceComment(this, recordFile, recorder.getDuration().toLong() / 1000) {
            onRecordingUploaded(it)
        }
    }

    override fun onPlaybackProgress(duration: Int, position: Int) {
        ui.updatePlayback(duration.toLong(), position.toLong())
    }

    override fun onLongPress() {
        // startRecording is handed to runWithPermissions together with the RECORD_AUDIO permission
        // rather than being called directly.
        runWithPermissions(arrayOf(Manifest.permission.RECORD_AUDIO)) {
            startRecording()
        }
    }

    override fun onTouchReleased() {
        // runCatching swallows anything stopRecording throws, so lifting a finger never crashes
        // the screen.
        runCatching { recorder.stopRecording() }
    }

    private fun startRecording() {
        recorder.setRecordingEnabled(true)
    }

    override fun onPlaybackStopped() {
        // Only the file on disk is removed; recordFile and the recorder still hold the same path.
        recordFile.delete()
    }

    override fun resetComment() {
        ui.resetComment()
    }

    override fun showRecorder() {
        ui.setRecorder(recorder)
    }
}
