/*
 * Shows one campaign work, read from intent extras that start writes, and turns the user's
 * gestures on it into audio, video, gallery, sheet and save actions. onCreate builds
 * ActivityWorkUI with this activity as its callback, then obtains WorkViewModel, whose commands
 * feed ui.setWork. onWorkPositioned flags the work and enqueues a download through the view model,
 * marking the result OK with the work id on success. onWorkMoved locks the UI until onApplyResult
 * unlocks it and then either finishes or shows the error message. The shared player is stopped
 * when the activity is destroyed.
 */
package com.norletor.mahak.module.campaign.ui.view.works

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.base.ui.BaseThemedActivity
import app.campaign3.WorkActionListener
import app.campaign3.WorkSheetHelper
import com.norletor.mahak.component.player.ui.view.audio.SheetPlayerAudio
import com.norletor.mahak.component.player.ui.view.video.ActivityPlayerVideo
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.gallery.view.ActivityGallery
import app.log.AppLogger
import app.campaign.model.Work
import media.player.PlayerHolder
import app.campaign4.WorkViewModel

class ActivityWork : BaseThemedActivity(), WorkActionListener {

    private lateinit var viewModel: WorkViewModel
    private lateinit var ui: ActivityWorkUI

    /**
     * The UI must be created before the view model is observed, because the observer calls
     * ui.setWork as soon as commands arrive.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These keys must match the ones start writes; a missing extra falls back to an empty
        // title, 0 for the numbers and false for editing.
        val campaignTitle = intent.getStringExtra("com.norletor.mahak.extra.CAMPAIGN_TITLE") ?: ""
        val campaignExpireTime = intent.getLongExtra("com.norletor.mahak.extra.CAMPAIGN_EXPIRE_TIME", 0)
        val workId = intent.getLongExtra("arg.WORK_ID", 0)
        val selectedWorkSetType = intent.getIntExtra("arg.WORK_SET_TYPE", 0)
        val isWorkEditable = intent.getBooleanExtra("arg.WORK_CAN_REVIEW", false)
        // Current time is logged in seconds, milliseconds divided by 1000, next to the extras.
        AppLogger.i("work id:$workId, campaign title:$campaignTitle, campaign expire time:$campaignExpireTime, current time:${System.currentTimeMillis() / 1000}")

        // 1. Create UI
        ui = ActivityWorkUI(
            context = this,
            workSetType = selectedWorkSetType,
            campaignExpireTime = campaignExpireTime,
            canReview = isWorkEditable,
            callback = this
        )
        setContentView(ui.root)

        // 2. create ViewModel
        viewModel = WorkViewModel.obtain(this, campaignTitle, workId).also { vm ->
            vm.observeCommands(this) { ui.setWork(it) }
        }
    }

    override fun onTextAction(path: String) {
        SheetPlayerAudio.start(this, path)
    }

    override fun onCampaignOpened(path: String) {
        ActivityPlayerVideo.startVideo(
            this,
            Uri.parse(path)
        )
    }

    override fun onViewAction(v: View, pic: String) {
        ActivityGallery.start(this, pic, v)
    }

    override fun onWorkPositioned(rate: Int, work: Work) {
        // The flag is set on the same Work object that is handed to the view model below.
        work.flagged = true
        // setResult is called only when the respond succeeds, so a failed download leaves the
        // activity result at its default of RESULT_CANCELED.
        viewModel.enqueueDownload(
            context = this,
            work = work,
            actionCode = rate,
            callback = { respond ->
                if (respond.isSuccess) setResult(
                    RESULT_OK,
                    Intent().putExtra("arg.WORK_ID", work.id)
                )
            }
        )
    }

    override fun onWorkSelected(work: Work) {
        // The sheet title comes from the view model's campaignTitle, not from the work.
        WorkSheetHelper.INSTANCE.showSheet(
            this,
            work,
            viewModel.campaignTitle
        )
    }

    override fun onWorkMoved(work: Work, state: Int) {
        // Locked before saving; onApplyResult unlocks again whether the save succeeds or fails.
        ui.setLocked(true)
        viewModel.saveWork(work, state) { onApplyResult(this, it) } // patch work by viewModel
    }

    override fun onDestroy() {
        // The shared player instance is stopped before the base class tears down.
        PlayerHolder.instance.stop()
        super.onDestroy()
    }

    companion object {
        fun start(
            context: Context,
            campaignTitle: String,
            campaignExpireTime: Long,
            workId: Long,
            selectedWorkSetType: Int,
            isWorkEditable: Boolean
        ) {
            // Each key written here is read back in onCreate under the same name.
            context.startActivity(Intent(context, ActivityWork::class.java)
                .putExtra("com.norletor.mahak.extra.CAMPAIGN_TITLE", campaignTitle)
                .putExtra("com.norletor.mahak.extra.CAMPAIGN_EXPIRE_TIME", campaignExpireTime)
                .putExtra("arg.WORK_ID", workId)
                .putExtra("arg.WORK_SET_TYPE", selectedWorkSetType)
                .putExtra("arg.WORK_CAN_REVIEW", isWorkEditable)
            )
        }

        /**
         * Takes the activity explicitly because it lives in the companion; on success the screen
         * finishes, on failure a toast shows only when the message is non-null, and the UI is
         * unlocked in both cases.
         */
        private fun onApplyResult(activity: ActivityWork, respond: Respond<Any?>) {
            activity.ui.setLocked(false)
            if (respond.isSuccess) activity.finish() // resolved
            else respond.message?.let { Toast.makeText(activity, it, Toast.LENGTH_SHORT).show() } // show error
        }

    }

}
