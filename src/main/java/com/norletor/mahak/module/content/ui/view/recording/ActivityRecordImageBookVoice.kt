/*
 * Guides the user through recording voice for an image book. The intro, advice and recording pages
 * replace one another in a single container, and RecordingListener callbacks from those fragments
 * move between them. allowFinish blocks finishWithTransition while a recording or an upload is
 * under way. Both upload paths show a non-cancelable progress dialog through
 * RecordingUploadCallback, which ends with a finish or retry alert. A VoicePlayer plays the
 * recorded audio; its listener pauses the shared PlayerHolder instance once voice playback is
 * ready and releases the player when playback ends.
 */
package com.norletor.mahak.module.content.ui.view.recording

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.media3.common.Player
import app.base.ui.BaseThemedActivity
import base.R as BaseR
import com.norletor.mahak.core.ui.dialog.alert
import com.norletor.mahak.core.ui.dialog.sheetDialog
import com.norletor.mahak.model.UploadCallback
import app.ui.dialog.ProgressDialog
import app.log.AppLogger
import permissions.runWithPermissions
import media.player.PlayerHolder
import media.player.VoicePlayer
import recording.AdviceFragment
import recording.IntroFragment
import recording.RecordingListener
import app.recording.page.RecordingPageFragment
import resources.R
import app.content.viewmodel.VoiceUploadViewModel
import kotlinx.serialization.json.JsonElement
import java.io.File

@SuppressLint("UnsafeOptInUsageError")
class ActivityRecordImageBookVoice : BaseThemedActivity(), RecordingListener {

    private lateinit var ui: ActivityRecordImageBookVoiceUI
    private lateinit var fragmentRecordingPage: RecordingPageFragment
    lateinit var viewModel: VoiceUploadViewModel
    private lateinit var player: VoicePlayer
    override val voicePlayer: VoicePlayer
        get() = player
    private lateinit var playerlistener: PlayerListener

    override fun withRecordPermission(action: () -> Unit) {
        runWithPermissions(arrayOf(Manifest.permission.RECORD_AUDIO)) { action() }
    }
    private fun createUploadCallback(successTitle: Int, successMessage: Int, failureTitle: Int, failureAction: () -> Unit, successAction: () -> Unit): UploadCallback {
        // The dialog appears at once and can't be dismissed by the user. It stays indeterminate
        // until onUploadStarted switches it to a fraction that onUploadProgress fills in.
        val progress = ProgressDialog(this)
        progress.setCancelable(false)
        progress.show()
        progress.setIndeterminate(true)
        // The constructor takes successAction before failureAction, the reverse of this method's
        // parameter order, and these arguments match the constructor.
        return RecordingUploadCallback(
            progress,
            this,
            successTitle,
            successMessage,
            failureTitle,
            successAction,
            failureAction)
    }

    /**
     * True means finishWithTransition may close the screen. Recording or uploading sets it false;
     * a recorded page or a confirmed successful upload sets it back to true.
     */
    private var allowFinish = true
    private fun showPage(fragment: Fragment, tag: String) {
        // replace leaves only one page in the container. The same fragmentRecordingPage instance
        // is reused each time it is shown.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment, tag).commit()
    }

    override fun onPageRecorded(position: Int, file: File) {
        allowFinish = true
        // Moves the recording page to the index it was given as position.
        fragmentRecordingPage.setPageIndex(position)
    }

    override fun showPageFragment() {
        showPage(fragmentRecordingPage, "PAGE")
    }

    override fun startRecording() {
        allowFinish = false
        // Retry calls startRecording again, which opens a new dialog and callback. Finish on
        // success unblocks leaving before finish() runs.
        viewModel.startUpload(createUploadCallback(
            R.string.media_upload_start_title,
            R.string.media_upload_start_message,
            R.string.media_upload_error_title,
            { startRecording() },
            {
                allowFinish = true
                finish()
            }
            ))
    }

    override fun showAdvice() {
        showPage(AdviceFragment(this), "ADVICE")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreen(true)
        // The listener and player are created before the fragments, and fragmentRecordingPage
        // before any page is shown, because showPageFragment and the callbacks use them.
        playerlistener = PlayerListener()
        player = VoicePlayer(this)
        player.addListener(playerlistener)
        // A missing extra gives id 0, which both the page fragment and the view model then
        // receive.
        val id = intent.getLongExtra("extra.RECORDING_CONTENT_ID", 0)
        fragmentRecordingPage = RecordingPageFragment(id, this)
        ui = ActivityRecordImageBookVoiceUI(this)
        setContentView(ui.rootView())
        viewModel = VoiceUploadViewModel.obtain(this, id)
        showPage(IntroFragment(this), "INTRO")
    }

    private inner class PlayerListener : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                Player.STATE_READY -> {
                    // Only when voice playback is about to start does the shared PlayerHolder
                    // pause, so two players don't play at once.
                    if (player.playWhenReady) {
                        AppLogger.log("player is ready and play when ready")
                        PlayerHolder.getInstance().pause()
                    }
                }
                Player.STATE_ENDED -> {
                    // playWhenReady is cleared first so the released player doesn't try to resume.
                    player.playWhenReady = false
                    player.stopAndRelease()
                }
            }
        }
    }
    override fun onDestroy() {
        // The listener is detached before release so no state callback reaches this activity
        // during teardown.
        player.removeListener(playerlistener)
        player.release()
        super.onDestroy()
    }

    class RecordingUploadCallback(
        private val progress: ProgressDialog, private val activity: ActivityRecordImageBookVoice,
        private val successTitle: Int,
        private val successMessage: Int,
        private val failureTitle: Int,
        private val successAction: () -> Unit,
        private val failureAction: () -> Unit
    ) : UploadCallback {
        override fun onUploadCancel() {
            progress.dismiss()
        }

        /**
         * Dismisses the progress dialog, then shows a non-cancelable alert. On failure the
         * response text becomes the message (it may be null), Retry runs failureAction, and the
         * negative button only closes the alert.
         */
        override fun onUploadFinished(success: Boolean, response: String?, result: JsonElement?) {
            progress.dismiss()
            activity.alert {
                setCancelable(false)
                if (success) {
                    setIconRes(BaseR.drawable.ic_success)
                    setTitle(activity.getString(successTitle))
                    setMessage(activity.getString(successMessage))
                    setPositiveButton(R.string.finish) { successAction() }
                } else {
                    setIconRes(BaseR.drawable.ic_failure)
                    setTitle(activity.getString(failureTitle))
                    setMessage(response)
                    setPositiveButton(R.string.retry) { failureAction() }
                    setNegativeButton(R.string.cancel_with_back)
                }
            }
        }

        override fun onUploadPending() {
            progress.setIndeterminate(true)
        }

        override fun onUploadProgress(progress: Float) {
            // this is needed because the parameter shadows the dialog field of the same name.
            this.progress.setProgressFraction(progress)
        }

        override fun onUploadStarted() {
            progress.setIndeterminate(false)
        }
    }

    override fun startUpload() {
        allowFinish = false
        // Same flow as startRecording but through publish. Its retry re-runs startUpload.
        viewModel.publish(createUploadCallback(
            R.string.media_upload_finished_title,
            R.string.media_upload_finished_message,
            R.string.media_upload_error_title,
            { startUpload() },
            {
                allowFinish = true
                finish()
            }
        ))
    }

    override fun getRecordingUserId(): Long {
        // With no user, 0 is returned.
        return viewModel.getUser()?.userId ?: 0
    }

    companion object {
        fun launch(context: Context, contentId: Long) {
            context.startActivity(
                Intent(context, ActivityRecordImageBookVoice::class.java)
                    .putExtra("extra.RECORDING_CONTENT_ID", contentId)
            )
        }
    }

    override fun finishWithTransition() {
        // While allowFinish is false the request is ignored. The success actions call finish()
        // directly, so they still close the screen.
        if(allowFinish) super.finishWithTransition()
    }

    override fun pauseAndShowPage(currentPage: Int) {
        player.pause()
        fragmentRecordingPage.setCurrentItem(currentPage)
    }

    override fun onRecordingOptions(position: Int, file: File) {
        sheetDialog(this) {
            setMessageRes(R.string.retake_recording_msg)
            setTitleRes(R.string.retake_recording_title)
            setSecondaryButtonRes(R.string.retake_and_continue, BaseR.color.delete_button) {
                // Retake deletes the recorded file and returns the recording page to that
                // position.
                file.delete()
                fragmentRecordingPage.setPageIndex(position)
            }
            setPrimaryButtonRes(R.string.cancel_with_back)
        }
    }

    override fun onRecordingStarted(position: Int, file: File) {
        // Leaving is blocked from the moment recording begins until onPageRecorded clears it.
        allowFinish = false
    }
}
