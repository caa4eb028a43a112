/*
 * Shows one campaign and lets the user post a work to it. onCreate reads the page and campaign ids
 * from the intent and builds the UI, which calls back into this activity through CampaignCallback.
 * The view model's fetch state, campaign, work and rating observers then feed that UI. Every post
 * goes through requirePostAllowed before an activity-result launcher picks an image, video or
 * voice file, which reaches uploadFiles. A finished upload either refreshes the campaigns or shows
 * the error.
 */
package com.norletor.mahak.module.campaign.ui.view.campaign

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import actions.CampaignCallback
import app.action.AppNavigator
import app.base.BaseActivity
import app.config.ResourceIds
import app.campaign.model.Campaign
import app.campaign4.CampaignListViewModel

import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.ui.dialog.showDialog
import com.norletor.mahak.model.UploadCallback
import com.norletor.mahak.module.campaign.ui.view.campaign.voice.ActivityCampaignRecordVoice
import com.norletor.mahak.module.campaign.ui.view.winners.ActivityCampaignWinners
import com.norletor.mahak.module.campaign.ui.view.works.ActivityWorkSets
import com.norletor.mahak.module.campaign.ui.view.works.ActivityWorks
import com.norletor.mahak.module.picker.model.MediaOptions
import com.norletor.mahak.module.picker.ui.image.view.ActivityImagePicker

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import kotlinx.serialization.json.JsonElement

import player.VideoPlayer

import timber.log.Timber

class ActivityCampaign : BaseActivity(), CampaignCallback {

    companion object {
        /**
         * Puts the ids under the same extra keys that onCreate reads. canReviewWorks defaults to
         * false, which onCreate also assumes when the key is absent.
         */
        fun start(context: Context, pageId: Long, campaignId: Long, canReviewWorks: Boolean = false) {
            context.startActivity(Intent(context, ActivityCampaign::class.java)
                .putExtra("extra_PAGE_ID", pageId)
                .putExtra("extra_CAMPAIGN_ID", campaignId)
                .putExtra("arg_CAN_REVIEW_WORKS", canReviewWorks))
        }
    }

    lateinit var ui : ActivityCampaignUI

    lateinit var viewModel: CampaignListViewModel

    /**
     * Created in onCreate, paused in onPause and released in onDestroy; the UI reaches it through
     * getPlayer.
     */
    private lateinit var player: VideoPlayer

    /**
     * Set by postWorkForType0, 1 and 4 just before the image picker opens, and read by the
     * picker's result callback, so an upload is tagged with the type that started it.
     */
    private var campaignType = 0

    /**
     * Launchers are created as property initializers because registerForActivityResult must run
     * before the activity reaches STARTED. A picked image or video is uploaded as the work.
     */
    val imagePickerLauncher = ActivityImagePicker.register(this) { file -> if (file != null) uploadFiles(campaignType, listOf(file), null, null) }

    /**
     * Only the returned Uri's path is used, and the type is always 2; a null Uri or path uploads
     * nothing.
     */
    val voiceLauncher = ActivityCampaignRecordVoice.register(this) { uri: Uri? -> uri?.path?.let { uploadFiles(2, listOf(File(it)), null, null) } }

    /**
     * Each choice from the sheet re-enters the matching postWorkForType method, so the login and
     * profile checks run again before a picker opens. Other values do nothing.
     */
    val mediaTypeLauncher: ActivityResultLauncher<Unit> = SheetCampaignWorkMediaTypePicker.register(this) { type -> when (type) {
        0 -> postWorkForType0(null)
        1 -> postWorkForType1(null)
        2 -> postWorkForType2(null)
    } }

    val intentLauncher: ActivityResultLauncher<Intent> =
        ActivityCampaignComments.createLauncher(this) { changed -> if (changed == true) viewModel.refreshCampaignPages() }

    /**
     * Holds the post to resume between the profile dialog and the editor's result. It is cleared
     * whatever the result, so a cancelled edit drops the post.
     */
    private var pendingPost: (() -> Unit)? = null

    /** Opens the profile editor when posting needs a complete profile; RESULT_OK goes on with the post. */
    val profileLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val post = pendingPost
        pendingPost = null
        if (result.resultCode == RESULT_OK) post?.invoke()
    }

    /**
     * Posting a work needs a logged-in user (no account or a guest is asked to log in first) whose
     * profile is complete (else the profile editor opens first). A null user or flag counts as a
     * complete profile.
     */
    private fun requirePostAllowed(post: () -> Unit) {
        // runBlocking holds the calling thread until the account lookup on the IO dispatcher
        // returns.
        val account = runBlocking(Dispatchers.IO) { UserRepository.countAccounts() }
        if (account == null || account.isGuest) {
            showDialog {
                setTitle(ResourceIds.login_corp)
                setMessage(ResourceIds.need_login_message)
                positiveButton(ResourceIds.try_login) { AppNavigator.INSTANCE.openAuth(this@ActivityCampaign) }
                negativeButton(ResourceIds.close)
            }
        } else if (viewModel.user?.needToComplition == true) {
            showDialog {
                setTitle(ResourceIds.pageToCompleteInfo)
                setMessage(ResourceIds.pageToCompleteInfoMessage)
                positiveButton(ResourceIds.pageContinue) {
                    // Stored before launching so that profileLauncher's callback can run it once
                    // the editor returns RESULT_OK.
                    pendingPost = post
                    profileLauncher.launch(AppNavigator.INSTANCE.editProfileIntent(this@ActivityCampaign, true))
                }
                negativeButton(ResourceIds.cancelNoTitle)
            }
        } else post()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val id = intent.getLongExtra("extra_PAGE_ID",0L)
        // The VIEW_CAMPAIGN intent action (deep links) puts the id under the app's extra name.
        val campaignId = intent.getLongExtra("extra_CAMPAIGN_ID", intent.getLongExtra("com.norletor.mahak.extra.CAMPAIGN_ID", 0L))
        val canReviewWorks = intent.getBooleanExtra("arg_CAN_REVIEW_WORKS",false)
        Timber.e("campaign id:" + campaignId + ", can review:" + canReviewWorks)

        player = VideoPlayer.create(this)

        ui = ActivityCampaignUI(this, canReviewWorks, this)
        setContentView(ui.view)

        viewModel = CampaignListViewModel.create(this, id, campaignId)

        // The observers are registered only after both ui and viewModel exist, since each one
        // writes into ui.
        viewModel.observeFetchState(this) { state -> if (state != null) ui.onStateChanged(state) }

        // The UI binds every field of the campaign itself (ActivityCampaignUI.bindCampaign).
        viewModel.observeCampaignFeed(this) { campaign -> ui.campaign = campaign as Campaign? }

        viewModel.observeCampaignPages(this) { works -> ui.setWorks(works) }

        viewModel.observeRatingPages(this) { works -> ui.setReviewWorks(works) }
    }

    override fun openWorks(campaign: Campaign) {
        // A null title is passed as an empty string. openReviewWorks differs only in passing 4
        // instead of 0 as the sixth argument.
        ActivityWorks.start(this, viewModel.userId, viewModel.campaignId, campaign.title ?: "", campaign.getExpiresAt(), 0, 0, 0)
    }

    override fun openReviewWorks(campaign: Campaign) {
        ActivityWorks.start(this, viewModel.userId, viewModel.campaignId, campaign.title ?: "", campaign.getExpiresAt(), 4, 0, 0)
    }

    fun openWorkSets(campaign: Campaign, canReviewWorks: Boolean) {
        ActivityWorkSets.start(this, viewModel.userId, viewModel.campaignId, campaign.title ?: "", campaign.getExpiresAt(), canReviewWorks)
    }

    override fun openWinners(title: String, date: Long) {
        ActivityCampaignWinners.start(this, viewModel.campaignId, title, date)
    }

    override fun openComments() {
        ActivityCampaignComments.launch(intentLauncher, this, viewModel.campaignId)
    }

    /**
     * campaignType is set inside the post block, so it changes only when the checks pass and the
     * picker actually opens.
     */
    override fun postWorkForType0(mediaOptions: MediaOptions?) = requirePostAllowed {
        campaignType = 0
        imagePickerLauncher.launch(mediaOptions ?: MediaOptions())
    }

    override fun postWorkForType1(mediaOptions: MediaOptions?) = requirePostAllowed {
        campaignType = 1
        imagePickerLauncher.launch(mediaOptions ?: MediaOptions())
    }

    override fun postWorkForType2(mediaOptions: MediaOptions?) = requirePostAllowed {
        voiceLauncher.launch(mediaOptions ?: MediaOptions())
    }

    /**
     * Lets the user choose one of types 0 to 2 through a sheet. mediaOptions is not forwarded,
     * since each chosen type restarts with null.
     */
    override fun postWorkForType3(mediaOptions: MediaOptions?) = requirePostAllowed {
        mediaTypeLauncher.launch(Unit)
    }

    override fun postWorkForType4(mediaOptions: MediaOptions?) = requirePostAllowed {
        campaignType = 4
        imagePickerLauncher.launch(mediaOptions ?: MediaOptions())
    }

    override fun getPlayer(): VideoPlayer = player

    override fun onPause() {
        // Pauses playback when the activity leaves the foreground; the player itself is kept until
        // onDestroy.
        player.playWhenReady = false
        super.onPause()
    }

    override fun onDestroy() {
        player.release()
        // Deletes the external cache directory with everything in it, or the internal cache when
        // externalCacheDir is null.
        File(
            externalCacheDir?.absolutePath
                ?: cacheDir.absolutePath
        ).deleteRecursively()
        super.onDestroy()
    }

    /**
     * The campaignType parameter shadows the field, so each caller picks the type.
     */
    fun uploadFiles(campaignType: Int, files: List<File>, pageTitle: String?, description: String?){
        viewModel.uploadFiles(files, campaignType, pageTitle, description, object : UploadCallback {
            override fun onUploadFinished(success: Boolean, message: String?, data: JsonElement?) {
                // runOnUiThread lets the result update the UI whichever thread the upload reports
                // on. A failure toasts the message, or an empty text when it is null.
                runOnUiThread {
                    if (success) viewModel.refreshCampaigns()
                    else Toast.makeText(this@ActivityCampaign, message ?: "", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

}
