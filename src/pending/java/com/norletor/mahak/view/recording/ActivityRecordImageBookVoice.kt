/*
 * Hosts the voice-recording flow for one content id: it adds an intro fragment at start, then the
 * recording page or the advice fragment when callers use its RecordingCallbacks methods. It owns
 * one AudioPlayer shared through getPlayer and a set of recorded files not yet saved. The canExit
 * flag is cleared by a new recording or a running upload, and it decides whether finishIfAllowed
 * closes the screen. Saving and publishing open a non-cancelable upload dialog and pass its
 * callback to the view model, or fail that callback at once when book or metadata data is not
 * loaded.
 */
package com.norletor.mahak.view.recording

import ag.sheetDialog
import android.Manifest
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import c5.AudioPlayer
import c5.VideoPlayer
import c8.AdviceFragment
import c8.IntroFragment
import c8.PermissionCallback
import c8.RecordingCallbacks
import c8.RecordingPageFragment
import c8.UploadCallback2
import com.norletor.mahak.R
import com.norletor.mahak.model.AgeGroup
import extensions.obtainViewModel
import app.base.BaseActivity
import e6.SheetDialogAction
import e6.SheetDialogHeader
import e6.SheetDialogMessage
import eb.k_2
import fj.askPermissions
import java.io.File
import n7.UploadDialog
import n9.f1_2
import n9.g1_2
import n9.l_2
import n9.m_2
import n9.t0_2
import n9.u0_2
import n9.u1_2
import n9.v1_2
import p8.RecordingViewModel
import app.viewmodel.ProducerViewModelFactory as ViewModelFactory
import app.log.AppLogger

class ActivityRecordImageBookVoice : BaseActivity(),
    RecordingCallbacks {

    lateinit var viewModel: RecordingViewModel
    /**
     * Cleared while a recording is unsaved or an upload is running. Set back when the last unsaved
     * voice is removed or when the upload onSuccess lambda runs.
     */
    private var canExit = true
    /**
     * Files recorded since the last successful save; being a set, recording the same file twice
     * leaves one entry, so a single remove clears it.
     */
    private val unsavedRecords = mutableSetOf<File>()

    /**
     * Built once in onCreate and reused; removePlayer and goToNextPage reach into its ui, so they
     * need the page's views to exist.
     */
    private lateinit var fragmentRecordingPage : RecordingPageFragment
    private lateinit var player : AudioPlayer
    private lateinit var playerlistener: PlayerListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullScreen(true)

        // The listener is kept in a field so onDestroy can pass the same instance to player.x.
        playerlistener = PlayerListener()
        player = AudioPlayer(this).apply {
            e1(playerlistener)
        }

        // A missing extra gives content id 0, and that value still goes to both the page fragment
        // and the view model.
        val contentId = intent.getLongExtra("extra.RECORDING_CONTENT_ID", 0)
        fragmentRecordingPage = RecordingPageFragment(contentId, this)
        val ui = ActivityRecordImageBookVoiceUI(this)
        setContentView(ui.root)
        viewModel = obtainViewModel(this, RecordingViewModel::class, ViewModelFactory { RecordingViewModel(this, contentId) })

        // showFragment uses add, so fragments shown later are stacked over this one in the same
        // frame rather than replacing it.
        showFragment(IntroFragment(this), "INTRO")
    }

    override fun onDestroy() {
        player.x(playerlistener)
        player.T1()
        super.onDestroy()
    }

    /**
     * Only Y has behaviour; every other override is intentionally empty.
     */
    private inner class PlayerListener : g1_2.c_2 {

        override fun Y(playbackState: Int) {
            when (playbackState) {
                4 -> {
                    player.s0(false)
                    player.U1(true)
                }
                // When B() is true on this player, the shared VideoPlayer instance gets s0(false),
                // which ties this audio playback to the separate video player.
                3 -> {

                    player.let {
                        if (it.B()) {
                            AppLogger.e("player is ready and play when ready")
                            VideoPlayer.get(this@ActivityRecordImageBookVoice).s0(false)
                        }
                    }
                }
            }
        }

        override fun A0(isPlayingAd: Boolean) {
        }

        override fun M(repeatMode: Int) {
        }

        override fun N(shuffleModeEnabled: Boolean) {
        }

        override fun O(timeline: u1_2, reason: Int) {
        }

        override fun Q(trackGroups: u0_2) {
        }

        override fun R(playbackParameters: g1_2.a_2) {
        }

        override fun S(isLoading: Boolean) {
        }

        override fun U(value: Int, enabled: Boolean) {
        }

        override fun V(
            timeline: t0_2,
            reason: Int
        ) {
        }

        override fun W(error: m_2) {
        }

        override fun b0(error: m_2) {
        }

        override fun c(cues: jb.r_2) {
        }

        override fun e0(isPlaying: Boolean) {

        }

        override fun g0(playbackState: Int, playWhenReady: Boolean) {
        }

        override fun i(state: Int) {
        }

        override fun i0(
            oldPosition: Int,
            oldPosition1: g1_2.d_2,
            newPosition: g1_2.d_2
        ) {
        }

        override fun j(cueGroup: ua.c_2) {
        }

        override fun k() {
        }

        override fun k0(error: f1_2) {
        }

        override fun l0(list: List<*>) {
        }

        override fun m0(deviceInfo: l_2) {
        }

        override fun n0(reason: Int, playWhenReady: Boolean) {
        }

        override fun o(metadata: com.google.android.exoplayer2.metadata.Metadata) {
        }

        override fun p0(tracks: k_2) {
        }

        override fun t(state: Int) {
        }

        override fun u() {
        }

        override fun v0(reason: Int, newWidth: Int) {
        }

        override fun w0(tracks: v1_2) {
        }

        override fun x(accessibilityEnabled: Boolean) {
        }

        override fun z0(player: g1_2, events: g1_2.b_2) {
        }

    }

    override fun showRecordingPage() {
        showFragment(fragmentRecordingPage, "PAGE")
    }

    /**
     * Every new recording blocks exit until it is saved or removed.
     */
    override fun onVoiceRecorded(micFile: File) {
        unsavedRecords.add(micFile)
        canExit = false
    }

    /**
     * canExit is recomputed from the set: with files A and B unsaved, removing A leaves B and
     * canExit stays false; removing B then sets it true.
     */
    override fun removePlayer(playerIndex: Int, record: File) {
        unsavedRecords.remove(record)
        canExit = unsavedRecords.isEmpty()
        // The adapter item is removed by position; the record file only updates the unsaved set.
        fragmentRecordingPage.ui.pagerAdapter.removeItem(playerIndex)
    }
    
    /**
     * The callback is only reached from the lambda given to askPermissions; this method has no
     * other path that calls it.
     */
    override fun requestRecordPermission(callback: PermissionCallback) {
        askPermissions(this, arrayOf(
            Manifest.permission.RECORD_AUDIO
        )) {
            callback.onPermissionGranted()
        }
    }

    // shows the fragment in the content frame
    private fun showFragment(fragment: Fragment, tag: String?) {
        supportFragmentManager.commit {
            add(R.id.frame_content, fragment, tag)
        }
    }

    /**
     * Returns 0 while user data has not been loaded.
     */
    override fun getUserId(): Long {
        return viewModel.userData.value?.userId ?: 0
    }

    /**
     * Moves to position + 1 with smooth scrolling, so passing the current page index advances one
     * page.
     */
    override fun goToNextPage(position: Int) {
        player.s0(false)
        fragmentRecordingPage.ui.pager.setCurrentItem(position + 1, true)
    }

    override fun showAdviceFragment() {
        showFragment(AdviceFragment(this), "ADVICE")
    }

    override fun getPlayer() = player

    /**
     * On confirmation the file is deleted first; the result of delete is not checked, so the
     * unsaved set and adapter are updated either way.
     */
    override fun confirmDeleteVoice(position: Int, record: File) {
        sheetDialog {
            header = SheetDialogHeader()
            message = SheetDialogMessage(R.string.image_book_recording_delete_voice_message)
            positiveAction = { }
            positiveCallback = {
                record.delete()
                removePlayer(position, record)
            }
            negativeAction = SheetDialogAction()
            extra = null
        }
    }

    /**
     * canExit is cleared before the dialog opens so the screen cannot be left mid-upload. Retry
     * calls saveRecording again, which opens a fresh dialog and callback. Success empties the
     * unsaved set and allows exit. bookData must be present even though only metadata is passed to
     * launchSave.
     */
    override fun saveRecording() {
        canExit = false
        val callback = showUploadDialog(R.string.image_book_recording_save_success, R.string.image_book_recording_save_success_message, {
            saveRecording()
        }) {
            unsavedRecords.clear()
            canExit = true
        }
        viewModel.bookData.value?.let { book ->
            viewModel.metadataData.value?.let { metadata ->
                viewModel.launchSave(metadata, callback)
            } ?: callback.onUploadFinished(false, null, null)
        } ?: callback.onUploadFinished(false, null, null)
    }

    /**
     * The dialog is shown non-cancelable and already loading before any work starts, so the user
     * waits for the callback to resolve it. Note that UploadCallback2 takes onSuccess before
     * onRetry, the reverse of this method's parameter order.
     */
    private fun showUploadDialog(
        @StringRes uploadTitle: Int,
        @StringRes successMessage: Int,
        onRetry: () -> Unit,
        onSuccess: () -> Unit,
    ): UploadCallback2 {
        val dialog = UploadDialog(this)
        dialog.setCancelable(false)
        dialog.show()
        dialog.setLoading(true)
        val callback = UploadCallback2(dialog, this, uploadTitle, successMessage, onSuccess, onRetry)
        return callback
    }

    /**
     * Child ages get the child theme; any other age falls to the adult theme.
     */
    override fun getTheme(age: Int) =
        if (AgeGroup.isChild(age)) R.style.AppTheme_NoStatusBg
        else R.style.AppTheme_Adault_NoStatusBg

    /**
     * Does nothing while a recording is unsaved or an upload is running.
     */
    override fun finishIfAllowed() {
        if (canExit) {
            finishAfterTransition()
        }
    }

    /**
     * Same flow as saveRecording, but it passes book and metadata to launchPublish, and success
     * finishes the activity instead of clearing the unsaved set.
     */
    override fun publishRecording() {
        canExit = false
        val callback = showUploadDialog(R.string.image_book_recording_publish_success, R.string.image_book_recording_publish_success_message, {
            publishRecording()
        }) {
            canExit = true
            finish()
        }
        viewModel.bookData.value?.let { book ->
            viewModel.metadataData.value?.let { metadata ->
                viewModel.launchPublish(
                    book,
                    metadata,
                    callback
                )
            } ?: callback.onUploadFinished(false, null, null)
        } ?: callback.onUploadFinished(false, null, null)
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }

}
