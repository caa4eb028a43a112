/*
 * Lists a campaign's work sets and its recent works in one scrolling list, and routes taps on a
 * work to audio, video, gallery, a sheet or the single-work screen. onCreate reads the extras that
 * start writes, obtains CampaignDetailViewModel, then stacks three WorkSetAdapter sections, a
 * title section and a paged WorkListAdapter with a retry footer inside a ConcatAdapter. User data
 * from the view model is pushed into the three set adapters, while each PagingData is submitted to
 * the list adapter from lifecycleScope. The paged list's load state, together with the size of the
 * first set section, drives the loading and empty indicators.
 */
package com.norletor.mahak.module.campaign.ui.view.works

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import androidx.recyclerview.widget.ConcatAdapter
import androidx.paging.LoadState
import app.base.ui.BaseThemedActivity
import app.base.ui.RetryableLoadingItem
import app.campaign3.WorkListAdapter
import app.campaign3.WorkSetAdapter
import app.campaign3.WorkSetListener
import app.campaign3.WorkSheetHelper
import app.campaign3.WorkTitleAdapter
import com.norletor.mahak.component.player.ui.view.audio.SheetPlayerAudio
import com.norletor.mahak.component.player.ui.view.video.ActivityPlayerVideo
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.gallery.view.ActivityGallery
import app.extensions.isEndOfPagination
import app.extensions.launchMain
import app.campaign.model.Campaign
import app.campaign.model.Work
import app.campaign4.CampaignDetailViewModel

/**
 * Every lateinit field is assigned in onCreate before any listener or observer can reach it.
 */
class ActivityWorkSets : BaseThemedActivity(), WorkSetListener {

    private lateinit var viewModel: CampaignDetailViewModel
    private lateinit var ui: ActivityWorkSetsUI
    private lateinit var myWorkAdapter: WorkSetAdapter
    private lateinit var topWorkAdapter: WorkSetAdapter
    private lateinit var winnerWorkAdapter: WorkSetAdapter
    private lateinit var workSetTitleAdapter: WorkTitleAdapter
    private lateinit var lastWorksAdapter: WorkListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fullscreen is switched on before the content view is set.
        setFullscreen(true)

        // 1. get arguments for viewModel
        val pageId = intent.getLongExtra("com.norletor.mahak.extra.PAGE_ID", 0)
        val packId = intent.getLongExtra("com.norletor.mahak.extra.CAMPAIGN_ID", 0)
        val packTitle = intent.getStringExtra("com.norletor.mahak.extra.CAMPAIGN_TITLE") ?: ""
        val campaignExpireTime = intent.getLongExtra("com.norletor.mahak.extra.CAMPAIGN_EXPIRE_TIME", 0)
        // These values map into the view model as campaignId = pageId, userId = packId, points =
        // the expire time and active = the review flag; onWorkMoved later reads points and active
        // back as the expire time and editability.
        val canReviewWorks = intent.getBooleanExtra("com.norletor.mahak.extra.CAN_REVIEW_WORKS", false)

        // 2. create ViewModel
        viewModel = CampaignDetailViewModel.obtain(
            this,
            campaignId = pageId,
            userId = packId,
            campaignTitle = packTitle,
            points = campaignExpireTime,
            active = canReviewWorks
        )

        // 3. Create UI
        ui = ActivityWorkSetsUI(this)
        setContentView(ui.root)

        // 4. Setup lists
        myWorkAdapter = WorkSetAdapter(viewModel.getAccountLiveData(), pageId, packId, packTitle, campaignExpireTime, 1, this)
        // All three set adapters share the same campaign arguments and differ only in their
        // view-model source and the integer code 1, 2 or 3.
        topWorkAdapter = WorkSetAdapter(viewModel.getLatestCampaigns(), pageId, packId, packTitle, campaignExpireTime, 2, this)
        winnerWorkAdapter = WorkSetAdapter(viewModel.getActiveCampaigns(), pageId, packId, packTitle, campaignExpireTime, 3, this)
        workSetTitleAdapter = WorkTitleAdapter(pageId, packId, packTitle, campaignExpireTime)
        // Built with 0 and the SMALL size code; the load-state listener and the retry footer below
        // both depend on this adapter.
        lastWorksAdapter = WorkListAdapter(0, Work.Size2.SMALL.code, this)
        // Loading shows only while refresh is Loading and both the paged list and the first set
        // section are empty, so a first section with 2 items hides it. The empty state likewise
        // needs the end of pagination, and the top and winner sections are not counted.
        lastWorksAdapter.addLoadStateListener { combinedLoadStates ->
            ui.isLoading = combinedLoadStates.refresh is LoadState.Loading && lastWorksAdapter.isEmpty() && myWorkAdapter.itemCount == 0
            ui.isEmpty = combinedLoadStates.isEndOfPagination() && lastWorksAdapter.isEmpty() && myWorkAdapter.itemCount == 0
        }
        // The order of the adapters fixes the order of the sections on screen, and the footer's
        // retry calls retry on the paged adapter.
        ui.workSetListView.adapter = ConcatAdapter(myWorkAdapter, topWorkAdapter, winnerWorkAdapter, workSetTitleAdapter, lastWorksAdapter.withLoadStateFooter(RetryableLoadingItem { lastWorksAdapter.retry() }))

        // 5. collect data
        viewModel.observeUser(this) { applyUserData(it) }
        viewModel.observeCampaignPaging(this, ::onLoadWorks)
        viewModel.observeCampaignTitle(this) { }
    }

    /** Pass user data to subLists */
    private fun applyUserData(userData: UserData?) {
        // The same value, null included, goes to every set section.
        myWorkAdapter.setUserData(userData)
        topWorkAdapter.setUserData(userData)
        winnerWorkAdapter.setUserData(userData)
    }

    /** Set worksLists */
    private fun onLoadWorks(data: PagingData<Work>) {
        // submitData suspends, so it runs in a coroutine launched in lifecycleScope, which ties it
        // to this activity's lifecycle.
        launchMain(lifecycleScope) { lastWorksAdapter.submitData(data) }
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

    override fun onWorkSelected(work: Work) {
        // Falls back to an empty title while the view model has no participation.
        WorkSheetHelper.INSTANCE.showSheet(
            this,
            work,
            viewModel.getParticipation()?.title ?: ""
        )
    }

    override fun onWorkStatusChanged(viewType: Work.Size2) {

    }

    override fun isEditable(): Boolean {
        // Works are editable only when a participation exists and is not expired; a null
        // participation gives false.
        return viewModel.getParticipation()?.isExpired()?.not() == true
    }

    override fun onWorkRangeChanged(rate: Int, work: Work, position: Int) {

    }

    override fun onWorkMoved(work: Work, workType: Int, position: Int) {
        // Opens the single-work screen with the view model's stored title, points and active flag,
        // and passes workType as the selected set type.
        ActivityWork.start(
            context = this,
            campaignTitle = viewModel.campaignTitle,
            campaignExpireTime = viewModel.points,
            workId = work.id,
            selectedWorkSetType = workType,
            isWorkEditable = viewModel.active
        )
    }

    companion object {
        fun start(
            context: Context,
            pageId: Long,
            packId: Long,
            campaignTitle: String,
            packExpireTime: Long,
            canReviewWorks: Boolean
        ) {
            // Keys match those read in onCreate; packExpireTime is stored under the campaign
            // expire time key.
            val intent = Intent(context, ActivityWorkSets::class.java)
                .putExtra("com.norletor.mahak.extra.PAGE_ID", pageId)
                .putExtra("com.norletor.mahak.extra.CAMPAIGN_ID", packId)
                .putExtra("com.norletor.mahak.extra.CAMPAIGN_TITLE", campaignTitle)
                .putExtra("com.norletor.mahak.extra.CAMPAIGN_EXPIRE_TIME", packExpireTime)
                .putExtra("com.norletor.mahak.extra.CAN_REVIEW_WORKS", canReviewWorks)

            context.startActivity(intent)
        }
    }
}
