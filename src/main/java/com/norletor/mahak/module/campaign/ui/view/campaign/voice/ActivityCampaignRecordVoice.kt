/*
 * Screen that records a campaign voice clip and returns it to its caller. Callers register it
 * through a result contract that sends MediaOptions in and gets a file Uri back. onCreate reads
 * the time limit and shows the recording fragment. The activity is the VoiceRecordingCallback for
 * its fragments: a saved clip opens the publish fragment on the back stack, and a selected clip
 * ends the screen with its Uri. allowBack blocks leaving after a discard until a replacement
 * arrives.
 */
package com.norletor.mahak.module.campaign.ui.view.campaign.voice

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import com.norletor.mahak.core.ui.dialog.sheetDialog
import com.norletor.mahak.module.picker.model.MediaOptions
import app.base.ui.BaseThemedActivity
import res.Colors
import extensions.getColorCompat as colorCompat
import permissions.runWithPermissions
import media.player.VoicePlayer
import campaign.voice.CampaignPublishFragment
import campaign.voice.CampaignRecordingFragment
import campaign.voice.VoiceRecordingCallback
import res.Ids
import strings.Strings
import app.campaign4.PlayerViewModel
import java.io.File

class ActivityCampaignRecordVoice: BaseThemedActivity(), VoiceRecordingCallback {

    private lateinit var ui: ActivityCampaignRecordVoiceUI
    lateinit var viewModel: PlayerViewModel

    private lateinit var fragmentRecordingPage: CampaignRecordingFragment
    /**
     * Set to false by onRecordingDiscarded and back to true by onRecordingReplaced; while false,
     * back does nothing.
     */
    private var allowBack: Boolean = true

    override fun finishWithTransition() {
        // Back first pops the publish fragment; the screen closes only when nothing is left to
        // pop.
        if (allowBack && !supportFragmentManager.popBackStackImmediate()) super.finishWithTransition()
    }

    override fun onRecordingSaved(voiceFile: File) {
        supportFragmentManager.beginTransaction().also {
            // Added rather than replaced, so the recording fragment stays underneath and back
            // returns to it.
            it.add(Ids.fragmentContainer, CampaignPublishFragment(voiceFile, this), "PUBLISH")
            it.addToBackStack(null)
            it.commit()
        }
    }

    override fun onRecordingDiscarded(voiceFile: File) {
        allowBack = false
    }

    override fun setCampaignListener(action: () -> Unit) {
        // The action runs only after the RECORD_AUDIO permission is granted.
        runWithPermissions(arrayOf(Manifest.permission.RECORD_AUDIO)) { action() }
    }

    override fun onPlaybackRequested(voiceFile: File) {
        // Asks before deleting. On confirm, the file is deleted and the same File is passed back
        // to the recording fragment.
        sheetDialog {
            setTitleRes(Strings.deleteVoiceTitle)
            setMessageRes(Strings.deleteVoiceMessage)
            setPrimaryButtonRes(Strings.delete, this@ActivityCampaignRecordVoice.colorCompat(Colors.deleteAction)) {
                voiceFile.delete()
                fragmentRecordingPage.submitVoiceFile(voiceFile)
            }
            setSecondaryButtonRes(Strings.cancel)
        }
    }

    override fun getCampaignStore(): VoicePlayer {
        return viewModel.player
    }

    override fun onVoiceSelected(voiceFile: File) {
        // The result carries the file Uri with an audio/m4a type; parseResult reads that Uri back
        // out.
        setResult(Activity.RESULT_OK, Intent().setDataAndType(voiceFile.toUri(), "audio/m4a"))
        finishAfterTransition()
    }

    override fun onRecordingReplaced(voiceFile: File) {
        allowBack = true
        fragmentRecordingPage.submitVoiceFile(voiceFile)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreen(true)


        // API 33 and later use the typed lookup; older versions use the deprecated one.
        val options = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(VOICE_OPTIONS, MediaOptions::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<MediaOptions>(VOICE_OPTIONS)
        }

        // the limit is given in seconds; fall back to two minutes
        val voiceDuration = options?.maxDuration?.toInt()?.takeIf {
            // A missing limit, or one of 1 second or less, uses the default. Example: 90 becomes
            // 90000 ms, while 1 becomes 120000.
            it > 1
        }?.let { it * 1000 } ?: 120000

        // Created before the content view, so the callbacks can reach it; the container it goes
        // into exists only after setContentView.
        fragmentRecordingPage = CampaignRecordingFragment(voiceDuration, this)

        ui = ActivityCampaignRecordVoiceUI(this).also { setContentView(it.getRootView()) }
        // Set before the fragment is committed, so getCampaignStore has a player to return.
        viewModel = PlayerViewModel.Companion.getInstance(this)

        supportFragmentManager.beginTransaction().also {
            // Replace puts exactly one recording fragment in the container, tagged "RECORD".
            it.replace(Ids.fragmentContainer, fragmentRecordingPage, "RECORD")
            it.commit()
        }
    }

    /**
     * Turns MediaOptions into the launch intent and reads the result intent's data; resultCode is
     * ignored, and a missing intent gives null.
     */
    private class VoiceRecordContract: ActivityResultContract<MediaOptions, Uri?>() {
        override fun createIntent(context: Context, input: MediaOptions): Intent {
            return buildIntent(context, input)
        }
        fun buildIntent(context: Context, options: MediaOptions) =
            Intent(context, ActivityCampaignRecordVoice::class.java)
                .putExtra(VOICE_OPTIONS, options)
        override fun parseResult(resultCode: Int, intent: Intent?): Uri? = intent?.data
    }

    companion object {
        private const val VOICE_OPTIONS = "extra.VOICE_OPTIONS"

        /**
         * Like any registerForActivityResult call, this must run before the calling activity
         * reaches STARTED.
         */
        fun register(activity: FragmentActivity, callback: ActivityResultCallback<Uri?>) =
            activity.registerForActivityResult(VoiceRecordContract(), callback)
    }
}
