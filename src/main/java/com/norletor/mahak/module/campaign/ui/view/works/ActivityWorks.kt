/*
 * Shows a paged list of works for one campaign. onCreate reads the campaign and display arguments
 * from the launching intent, builds the adapter and ActivityWorksUI, then creates
 * CampaignViewModel and subscribes to it: user updates are stored on the UI, and rate paging data
 * is pushed into the adapter. The activity is the adapter's WorkSetListener, so item events come
 * back here to rate a work, change the view size, open the gallery, an audio sheet, a video
 * player, a detail sheet or another screen. The companion start method writes the same extra keys
 * that onCreate reads, so the two must stay in step.
 */
package com.norletor.mahak.module.campaign.ui.view.works

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.base.ui.BaseThemedActivity
import app.campaign3.WorkListAdapter
import app.campaign3.WorkSetListener
import app.campaign3.WorkSheetHelper
import com.norletor.mahak.component.player.ui.view.audio.SheetPlayerAudio
import com.norletor.mahak.component.player.ui.view.video.ActivityPlayerVideo
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.gallery.view.ActivityGallery
import kotlinx.coroutines.launch
import extensions.isEndOfPagination
import app.campaign.model.Work
import androidx.paging.LoadState as CityFilter
import androidx.paging.PagingData
import app.campaign4.CampaignViewModel

class ActivityWorks : BaseThemedActivity(), WorkSetListener {

    private lateinit var ui: ActivityWorksUI
    private lateinit var viewModel: CampaignViewModel
    private lateinit var adapter: WorkListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreen(true)
        // Missing extras fall back to 0, except the view size, which falls back to the SMALL code.
        val userId = intent.getLongExtra("com.norletor.mahak.extra.PAGE_ID", 0)
        val p_id = intent.getLongExtra("com.norletor.mahak.extra.CAMPAIGN_ID", 0)
        val title = intent.getStringExtra("com.norletor.mahak.extra.CAMPAIGN_TITLE").orEmpty()
        val endTime = intent.getLongExtra("com.norletor.mahak.extra.CAMPAIGN_EXPIRE_TIME", 0)
        val workType = intent.getIntExtra("arg.WORK_TYPE", 0)
        val viewSize = intent.getIntExtra("arg.VIEW_TYPE", Work.Size2.SMALL.code)
        val startPosition = intent.getIntExtra("arg.START_POSITION", 0)
        adapter = WorkListAdapter(workType, viewSize, this)
        ui = ActivityWorksUI(this, adapter, workType, viewSize, this)
        setContentView(ui.getContentView())
        // Both indicators depend on adapter.isEmpty(): the spinner shows only while a refresh is
        // loading and that check holds, and the message shows only once pagination has ended and
        // that check holds.
        adapter.addLoadStateListener {
            val hasItems = adapter.isEmpty()
            ui.setLoading(it.refresh is CityFilter.Loading && hasItems)
            ui.setEmpty(it.isEndOfPagination && hasItems)
        }
        // The expiry time from the intent is passed as sourceId; isEditable and onWorkMoved later
        // read it back from the view model.
        viewModel = CampaignViewModel.create(
            this,
            userId = userId,
            campaignId = p_id,
            campaignTitle = title,
            sourceId = endTime,
            rateType = workType,
            initialPage = startPosition
        )
        viewModel.observeUser(this, ::setUserData)
        viewModel.observeRates(this, ::submitWorkUpdate)
        viewModel.observeViewType(this) {}
        viewModel.observeCampaign(this) {}
    }

    private fun setUserData(userData: UserData?) {
        ui.userData = userData
    }

    private fun submitWorkUpdate(works: PagingData<Work>?) {
        // Copies the user currently held by the UI into the adapter on every update, before the
        // data is submitted.
        adapter.setUser(ui.userData)
        // submitData suspends, so it runs in lifecycleScope and is cancelled with the activity; a
        // null PagingData ends the coroutine without submitting anything.
        lifecycleScope.launch {
            adapter.submitData(works ?: return@launch)
        }
    }

    override fun onWorkStatusChanged(viewType: Work.Size2) {
        viewModel.setViewType(viewType)
    }

    override fun onViewAction(v: View, pic: String) {
        ActivityGallery.start(this, pic, v)
    }

    override fun onWorkRangeChanged(rate: Int, work: Work, position: Int) {
        // The work stays flagged from here until submitRate invokes the callback passed to it.
        work.flagged = true
        viewModel.submitRate(this, work, rate) {
            work.flagged = false
        }
    }

    override fun onWorkMoved(work: Work, workType: Int, position: Int) {
        // work type 4 opens the single work screen, every other type opens this list again
        if (workType != 4) start(
            context = this,
            userId = viewModel.userId,
            p_id = viewModel.campaignId,
            campaignTitle = viewModel.campaignTitle,
            endTime = viewModel.sourceId,
            workType = workType,
            viewSize = Work.Size2.BIG.code,
            startPosition = position
        ) else ActivityWork.start(
            this@ActivityWorks,
            viewModel.campaignTitle,
            viewModel.sourceId,
            work.id,
            workType,
            true
        )
    }

    /**
     * Compares the expiry in seconds with the current time converted from milliseconds: with
     * sourceId 1000 and a clock of 999500 ms, 1000 > 999, so works can still be edited.
     */
    override fun isEditable(): Boolean =
        viewModel.sourceId > System.currentTimeMillis() / 1000

    override fun onWorkSelected(work: Work) {
        WorkSheetHelper.INSTANCE.showSheet(
            this,
            work,
            viewModel.campaignTitle
        )
    }

    override fun onTextAction(path: String) {
        SheetPlayerAudio.start(this, path)
    }

    override fun onCampaignOpened(path: String) {
        ActivityPlayerVideo.startVideo(this, Uri.parse(path))
    }

    companion object {

        /**
         * Each extra written here is read in onCreate; renaming a key on only one side makes
         * onCreate fall back to its default.
         */
        fun start(
            context: Context,
            userId: Long,
            p_id: Long,
            campaignTitle: String,
            endTime: Long,
            workType: Int,
            viewSize: Int,
            startPosition: Int
        ) {
            Intent(context, ActivityWorks::class.java).apply {
                putExtra("com.norletor.mahak.extra.PAGE_ID", userId)
                putExtra("com.norletor.mahak.extra.CAMPAIGN_ID", p_id)
                putExtra("com.norletor.mahak.extra.CAMPAIGN_TITLE", campaignTitle)
                putExtra("com.norletor.mahak.extra.CAMPAIGN_EXPIRE_TIME", endTime)
                putExtra("arg.WORK_TYPE", workType)
                putExtra("arg.VIEW_TYPE", viewSize)
                putExtra("arg.START_POSITION", startPosition)
            }.also { context.startActivity(it) }
        }
    }

}
