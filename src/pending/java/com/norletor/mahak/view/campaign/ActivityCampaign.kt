package com.norletor.mahak.view.campaign

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.activity.k_2
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.Observer

import app.base.BaseActivity

import campaignui.CampaignActions
import campaignui.CommentsResultParser
import campaignui.CompleteProfileDialog
import campaignui.DeadlineTick
import campaignui.LearnMoreAction
import campaignui.PicLoadListener
import campaignui.RulesAction
import campaignui.UploadResultCallback

import coil.load

import com.norletor.mahak.R
import com.norletor.mahak.model.AgeGroup
import com.norletor.mahak.model.Campaign
import com.norletor.mahak.model.MediaOptions
import com.norletor.mahak.model.Work
import com.norletor.mahak.view.other.picker.image.ActivityImagePicker
import com.norletor.mahak.view.other.picker.video.ActivityVideoPicker
import com.norletor.mahak.view.other.picker.video.ActivityVideoTrimmer
import com.norletor.mahak.view.other.winners.ActivityWinners
import com.norletor.mahak.view.other.works.ActivityWorkSets
import com.norletor.mahak.view.other.works.ActivityWorks
import com.norletor.mahak.view.painting.ActivityPreparePicture
import com.google.android.exoplayer2.MediaItem

import common.DateFormatter
import common.IntentForResultContract
import common.PickMediaContract

import coroutine.launchTask

import dialog.LoadingDialog

import ext.getViewModel
import ext.registerForResult
import ext.showDialog

import java.io.File

import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textResource

import picker.LaunchNextCallback

import player.VideoPlayer

import support.CommentsResultCallback
import support.PreparedPictureCallback
import support.TrimmedVideoCallback
import support.requireLogin

import timber.log.Timber

import timer.startCountdown

import ui.getContext

import viewmodel.CampaignViewModel
import viewmodel.CampaignViewModelCreator
import viewmodel.UploadFilesBlock
import app.viewmodel.ProducerViewModelFactory as ViewModelFactory

import widget.RoundedImageView

class ActivityCampaign : BaseActivity(), CampaignActions {

    lateinit var ui : ActivityCampaignUI

    lateinit var viewModel: CampaignViewModel

    private lateinit var player: VideoPlayer

    /**
     * Launchers are created as property initializers because registerForActivityResult must run
     * before the activity reaches STARTED. The prepare launcher is registered first so the
     * picker's result callback can hand the chosen image on to it.
     */
    val imagePickerLauncher: ActivityResultLauncher<MediaOptions> = run {
        val prepareLauncher = registerForActivityResult(
            ActivityPreparePicture.PrepareContract(),
            PreparedPictureCallback(this@ActivityCampaign, 2)
        )
        registerForActivityResult(PickMediaContract(ActivityImagePicker::class.java), LaunchNextCallback(prepareLauncher, 0))
    }

    /**
     * Same two-stage chain as the image picker: the trimmer launcher must exist before the picker
     * launcher that forwards its result to it.
     */
    val videoPickerLauncher: ActivityResultLauncher<MediaOptions> = run {
        val trimLauncher = registerForActivityResult(
            ActivityVideoTrimmer.TrimContract(),
            TrimmedVideoCallback(1, this@ActivityCampaign)
        )
        registerForActivityResult(PickMediaContract(ActivityVideoPicker::class.java), LaunchNextCallback(trimLauncher, 1))
    }

    val intentLauncher: ActivityResultLauncher<Intent> =
        registerForResult(this, CommentsResultCallback(3, this), IntentForResultContract(CommentsResultParser))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing extras fall back to 0 and false, so a caller that omits them gets an empty id
        // and no review rights.
        val id = intent.getLongExtra("extra_PAGE_ID",0L)
        val campaignId = intent.getLongExtra("extra_CAMPAIGN_ID",0L)
        val canReviewWorks = intent.getBooleanExtra("arg_CAN_REVIEW_WORKS",false)
        Timber.e("campaign id:" + campaignId + ", can review:" + canReviewWorks)

        ui = ActivityCampaignUI(this, id, canReviewWorks, this)
        setContentView(ui.root)

        player = VideoPlayer(this, ".video.$campaignId")

        viewModel = getViewModel(
            this,
            CampaignViewModel::class,
            ViewModelFactory(CampaignViewModelCreator(id, campaignId, canReviewWorks))
        )

        viewModel.fetchState.observe(this, Observer(ActivityCampaignFetchStateObserver(this)))

        // ui.campaign is assigned before the null check so the fetch-state observer still sees
        // null and keeps the progress bar up until real data arrives.
        viewModel.campaign.observe(this, Observer { campaign: Campaign? ->
            ui.campaign = campaign
            if(campaign == null) return@Observer
            ui.progressBar.visibility = View.GONE
            // The observer can fire again with a refreshed campaign. Cancelling first keeps two
            // countdowns from updating the same views.
            ui.deadlineTimer.cancel()

            ui.txtTitle.text = campaign.title

            // createdAt is in seconds and the formatter takes milliseconds, so 1_700_000_000
            // becomes 1_700_000_000_000.
            ui.txtDate.text = DateFormatter.format(campaign.createdAt * 1000L)

            if(campaign.pic.isNullOrEmpty()) {
                ui.imgPic.visibility = View.GONE
            }else {
                ui.imgPic.visibility = View.VISIBLE
                ui.imgPic.load(campaign.pic) {
                    crossfade(300)
                    listener(PicLoadListener(ui))
                }
            }

            if(campaign.video.isNullOrEmpty()){
                ui.videoView.visibility = View.GONE
            }else {
                ui.listener.getPlayer().setMediaItem(MediaItem.fromUri(campaign.video))
                ui.videoView.visibility = View.VISIBLE
            }

            val description = campaign.description?.trim()
            ui.txtDesc.text = description
            if(description.isNullOrEmpty()) ui.txtMore.visibility = View.GONE
            else
                ui.txtDesc.post(k_2(16, ui))

            ui.markdownView.setMarkdown(campaign.markdown?.trim())

            val now = System.currentTimeMillis()
            // An expireDate of 0 means no deadline, and the whole deadline block is hidden.
            // Otherwise the post button shows only while the deadline, converted to milliseconds,
            // is still in the future.
            if(campaign.expireDate > 0L){
                ui.lytDeadline.visibility = View.VISIBLE

                if(campaign.expireDate*1000L > now){
                    ui.txtExpire.visibility = View.GONE
                    ui.txtExpire2.visibility = View.GONE

                    ui.lytDeadlineCounter.visibility = View.VISIBLE
                    ui.lytPostFile.visibility = View.VISIBLE

                    startCountdown(ui.deadlineTimer, DeadlineTick(campaign, ui))
                }
                else{
                    ui.lytPostFile.visibility = View.GONE
                    ui.lytDeadlineCounter.visibility = View.GONE

                    ui.txtExpire.visibility = View.VISIBLE
                    ui.txtExpire2.visibility = View.VISIBLE
                }
            }else
                ui.lytDeadline.visibility = View.GONE

            // When expireDate is 0, now is always past it, so any positive resultDate alone is
            // enough to enter this block. It hides the deadline even if the branch above made it
            // visible.
            if(campaign.resultDate > 0L && now > campaign.expireDate*1000L){

                ui.lytDeadline.visibility = View.GONE

                if(campaign.winnerPic.isNullOrEmpty()) {
                    ui.lytWinners.visibility = View.GONE
                }else {
                    ui.lytWinners.visibility = View.VISIBLE
                    ui.imgWinnerPic.load(campaign.winnerPic)
                }

            }

            if(campaign.extraPic.isNullOrEmpty()){
                ui.lytAward.visibility = View.GONE
            }else {
                // Existing images are removed first because each new emission rebuilds the list.
                // Without this, the award pictures would pile up on every refresh.
                ui.lytAwardPics.removeAllViews()
                ui.lytAward.visibility = View.VISIBLE
                campaign.extraPic!!.forEach {pic->
                    val image = RoundedImageView(ui.context).apply {
                        scaleType = ImageView.ScaleType.CENTER_CROP
                        radius = ui.imageRadius

                        load(pic)
                    }
                    // Each image gets 8dp above and 8dp below, so two consecutive images are 16dp
                    // apart.
                    ui.lytAwardPics.addView(image, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ui.awardPicHeight).apply {
                        bottomMargin = ui.context.dip(8)
                        topMargin = bottomMargin
                    })
                }
            }

            if(campaign.sources.isNullOrEmpty()){
                ui.lytSources.visibility = View.GONE
            }else {
                ui.lytSources.visibility = View.VISIBLE
                // The adapter's backing list is replaced in place, then the adapter is notified,
                // so it keeps referencing the same list object.
                ui.sources.clear()
                ui.sources.addAll(campaign.sources!!)
                ui.sourcesAdapter.notifyDataSetChanged()
            }

            ui.txtCommentCount.text = campaign.commentCount.toString()
            // Only commentingState 0 shows the comment entry; any other value hides it.
            ui.lytComment.visibility = if(campaign.commentingState == 0) View.VISIBLE else View.GONE

            // Types outside 0..5 leave the icon and label from the previous emission unchanged.
            when (campaign.type) {
                0 -> {
                    // Clearing the drawable keeps an earlier mic or paint icon from lingering when
                    // the type changes.
                    ui.imgPostFile.setImageDrawable(null)
                    ui.txtPostFile.textResource = R.string.campaign_picture_post
                }
                1 -> {
                    ui.imgPostFile.setImageDrawable(null)
                    ui.txtPostFile.textResource = R.string.campaign_video_post
                }
                2 -> {
                    ui.imgPostFile.imageResource = R.drawable.ic_vector_mic
                    ui.txtPostFile.textResource = R.string.campaign_audio_post
                }
                3 -> {
                    ui.imgPostFile.setImageDrawable(null)
                    ui.txtPostFile.textResource = R.string.campaign_media_post
                }
                4 -> {
                    ui.imgPostFile.setImageDrawable(null)
                    ui.txtPostFile.textResource = R.string.campaign_text_post
                }
                5 -> {
                    ui.imgPostFile.imageResource = R.drawable.ic_vector_paint
                    ui.txtPostFile.textResource = R.string.campaign_painting_post
                }
            }

        })

        // An empty or null list hides the section and leaves the old contents in the adapter.
        viewModel.works.observe(this, Observer { works ->
            if(works.isNullOrEmpty()) ui.lytWorks.visibility = View.GONE
            else {

                ui.lytWorks.visibility = View.VISIBLE

                ui.works.clear()
                ui.works.addAll(works)
                ui.worksAdapter.notifyDataSetChanged()

            }

        })

        viewModel.worksNotReviewed.observe(this, Observer { works ->
            if(works.isNullOrEmpty()) {
                ui.lytWorksNotReviewed.visibility = View.GONE
                return@Observer
            }
            // The list is filled even when the section is hidden for users without review rights.
            ui.lytWorksNotReviewed.visibility = if(!ui.canReviewWorks) View.GONE else View.VISIBLE
            ui.notReviewedWorks.clear()
            ui.notReviewedWorks.addAll(works)
            ui.notReviewedAdapter.notifyDataSetChanged()
        })
    }

    override fun openWorks() {
        startActivity(Intent(this, ActivityWorks::class.java)
            .putExtra("arg.PAGE_ID", viewModel.pageId)
            .putExtra("arg.PARENT_ID", viewModel.campaignId)
            .putExtra("arg.WORK_TYPE", 4)
            .putExtra("arg.VIEW_TYPE", Work.ViewType.SMALL.value)
            .putExtra("arg.CAN_REVIEW", true)
            .putExtra("arg.START_POSITION", 0)
        )
    }

    override fun openWorkSets() {
        startActivity(Intent(this, ActivityWorkSets::class.java)
            .putExtra("arg.PAGE_ID", viewModel.pageId)
            .putExtra("arg.PARENT_ID", viewModel.campaignId)
            .putExtra("arg.WORKS_CAN_REVIEW", viewModel.canReviewWorks)
        )
    }

    override fun openWinners(endtime: Long, title: String?) {
        startActivity(Intent(this, ActivityWinners::class.java)
            .putExtra("extra.PARENT_TYPE", 0)
            .putExtra("extra.PARENT_ID", viewModel.campaignId)
            .putExtra("extra.TITLE", title)
            .putExtra("extra.DATE", endtime)
        )
    }

    override fun showCampaignRules() {
        requireLogin(this, RulesAction)
    }

    override fun showLearnMore() {
        requireLogin(this, LearnMoreAction)
    }

    override fun closeScreen() {
        finishAfterTransition()
    }

    override fun openComments() {
        intentLauncher.launch(
            Intent(this, ActivityCampaignComments::class.java)
                .putExtra("extra.CAMPAIGN_ID", viewModel.campaignId)
        )
    }

    override fun pickImageForPost(uiData: MediaOptions) {
        // Login is checked before the profile gate. A null userData or null flag counts as a
        // complete profile, and the picker opens.
        requireLogin(this) {
            if(viewModel.userData.value?.needToComplition == true)
                showDialog(this, CompleteProfileDialog(CompleteProfileImageAction(this)))
            else
                imagePickerLauncher.launch(uiData)
        }
    }

    override fun pickVideoForPost(uiData: MediaOptions) {
        requireLogin(this) {
            if(viewModel.userData.value?.needToComplition == true)
                showDialog(this, CompleteProfileDialog(CompleteProfileVideoAction(this)))
            else
                videoPickerLauncher.launch(uiData)
        }
    }

    override fun showPostOptions(uiData: MediaOptions) {
        requireLogin(this) {
            if(viewModel.userData.value?.needToComplition == true)
                showDialog(this, CompleteProfileDialog(CompleteProfilePostAction(this)))
            else
                showDialog(this, PostOptionsDialog(this, uiData))
        }
    }

    override fun getThemeForAgeGroup(ageGroup: Int): Int {
        return if (AgeGroup.isAdault(ageGroup))
            R.style.AppTheme_Adault_NoActionBar
        else
            R.style.AppTheme_NoActionBar
    }

    override fun getPlayer(): VideoPlayer = player

    override fun onPause() {
        // Playback only pauses here. The player is kept until onDestroy so it can resume when the
        // screen returns.
        player.playWhenReady = false
        super.onPause()
    }

    override fun onDestroy() {
        // The player is released before super.onDestroy. The whole cache directory is then
        // deleted, falling back to the internal cache when external storage is unavailable and
        // externalCacheDir is null.
        player.release()
        File(
            getContext().externalCacheDir?.absolutePath
                ?: getContext().cacheDir.absolutePath
        ).deleteRecursively()
        super.onDestroy()
    }

    fun uploadFiles(campaignType: Int, works: List<Work.UIData>, pageTitle: String?, txt: String?, description: String?){

        val dialog = LoadingDialog(this)
        // The dialog cannot be dismissed by the user while the upload task runs. It is passed to
        // the result callback together with the upload details.
        dialog.setCancelable(false)
        dialog.show()
        dialog.setLoading(true)

        val callback = UploadResultCallback(dialog, this, pageTitle, campaignType, txt, description, works)
        launchTask(viewModel, UploadFilesBlock(works, viewModel, campaignType, txt, description, callback, null))

    }

}
