/*
 * Shows a paged list of works and routes item actions from the list back to other screens.
 * onCreate reads its settings from intent extras, builds a WorksAdapter and an ActivityWorksUI
 * around it, then feeds PagingData from WorksViewModel into the adapter. A load-state listener on
 * the adapter toggles the UI's progress bar and empty layout. The activity itself is the
 * WorkCallback for both adapter and UI, so taps, gallery, video, rating and view-type changes come
 * back here. Launcher.start writes the same extra keys onCreate reads, so a key renamed in one
 * place must change in the other.
 */
package com.norletor.mahak.view.other.works

import ag.openSheet

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState

import com.norletor.mahak.R
import com.norletor.mahak.model.AgeGroup
import com.norletor.mahak.model.Work
import com.norletor.mahak.view.other.gallery.ActivityGallery
import com.norletor.mahak.view.reader.video.ActivityPlayerVideo

import dc.isLoadComplete
import extensions.obtainViewModel

import app.base.BaseActivity

import kotlinx.coroutines.launch

import p8.ReactionCallback
import p8.ViewModelInitializer
import p8.WorksArguments
import p8.WorksViewModel

import z6.WorkCallback
import z6.WorkDetailSheet
import z6.WorkRatingHandler
import z6.WorksAdapter

class ActivityWorks : BaseActivity() , WorkCallback {

    private lateinit var viewModel : WorksViewModel

    private lateinit var adapter : WorksAdapter

    private lateinit var ui: ActivityWorksUI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupWindow(true)

        // Missing extras fall back to 0 ids and type, SMALL view type, position DEFAULT_PAGE_INDEX
        // and no review rights.
        val pageId = intent.getLongExtra("arg.PAGE_ID", 0L)
        val parentId = intent.getLongExtra("arg.PARENT_ID", 0L)
        val workType = intent.getIntExtra("arg.WORK_TYPE", 0)
        val viewType = intent.getIntExtra("arg.VIEW_TYPE", Work.ViewType.SMALL.value)
        val startPosition = intent.getIntExtra("arg.START_POSITION", DEFAULT_PAGE_INDEX)
        val canReview = intent.getBooleanExtra("arg.CAN_REVIEW", false)

        // The adapter is built first because the UI takes it and attaches it to its list or pager.
        adapter = WorksAdapter(workType, viewType, this)
        ui = ActivityWorksUI(this, adapter, workType, viewType, this)
        setContentView(ui.root)

        adapter.addLoadStateListener {
            val isEmpty = adapter.isEmpty()
            val itIsLoading = it.refresh is LoadState.Loading && isEmpty
            itIsLoading.also {
                if (it) ui.lytEmpty.visibility = View.GONE
                ui.progressBar.visibility = if (it) View.VISIBLE else View.GONE
            }
            val itIsEmpty = (it.isLoadComplete() && isEmpty)
            ui.lytEmpty.visibility = if (itIsEmpty) View.VISIBLE else View.GONE

        }

        // The intent values are handed to the view model, which later exposes pageId, parentId and
        // canReview to openWorkDetail.
        viewModel = obtainViewModel(WorksViewModel::class,
            ViewModelInitializer(WorksArguments(workType, startPosition, pageId, parentId, canReview)))
        viewModel.userData.observe(this) { }
        viewModel.works.observe(this) {
            // submitData is a suspending call, so each new PagingData is submitted from a
            // coroutine tied to this activity's lifecycle.
            lifecycleScope.launch { adapter.submitData(it) }
        }
        viewModel.viewType.observe(this) { }
        viewModel.campaign.observe(this) { }

    }

    override fun getThemeResId(index: Int): Int {
        val res =  if (AgeGroup.isAdault(index)){
            R.style.AppTheme_Adault_NoActionBar
        }else {
            R.style.AppTheme_NoActionBar
        }
        return res
    }

    override fun openWorkDetail(parent: Int, position: Int, work: Work) {
        // Work type 4 opens the single-work screen with review always allowed; every other type
        // reopens this activity in BIG view at the tapped position, with the same page, parent and
        // review settings.
        if (parent == 4){
            startActivity(Intent(this, ActivityWork::class.java)
                .putExtra("arg.PAGE_ID", viewModel.pageId)
                .putExtra("arg.WORK_ID", work.id)
                .putExtra("arg.WORK_TYPE", parent)
                .putExtra("arg.WORK_CAN_REVIEW", true))
        }else {
            Launcher.start(
                this, viewModel.pageId, viewModel.parentId, parent, Work.ViewType.BIG.value,
                viewModel.canReview, position)
        }
    }

    companion object Launcher {
        /**
         * Fallback for the start position extra when none is passed.
         */
        private const val DEFAULT_PAGE_INDEX = 0

        fun start(context: Context, pageId: Long, parentId: Long, workType: Int, viewType: Int, canReview: Boolean, index : Int){
            context.startActivity(Intent(context, ActivityWorks::class.java).putExtra("arg.PAGE_ID", pageId)
                .putExtra("arg.PARENT_ID", parentId).putExtra("arg.WORK_TYPE", workType)
                .putExtra("arg.VIEW_TYPE", viewType).putExtra("arg.CAN_REVIEW", canReview)
                .putExtra("arg.START_POSITION", index))
        }
    }


    override fun openWork(work: Work) {
        // The campaign may still be null here; it is passed on as read.
        val campaign = viewModel.campaign.value
        openSheet(WorkDetailSheet(this, campaign, work))
    }

    override fun openGallery(sharedView: View, url: String) {
        ActivityGallery.GalleryLauncher.launch(this, sharedView, url)
    }

    override fun playVideo(path: String) {
        val intent = Intent(this, ActivityPlayerVideo::class.java)
        intent.apply {
            data = Uri.parse(path)
            // CLEAR_TOP makes an existing player instance in the task come forward with the
            // activities above it closed.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        startActivity(intent)
    }

    override fun setViewType(viewType: Work.ViewType) {
        // Only writes a different value, so observers are not notified when the type is unchanged.
        if (viewModel.viewType.value != viewType)
            viewModel.viewType.setValue(viewType)
    }

    override fun isCampaignActive(): Boolean {
        // Comparing with false treats a null campaign as inactive: only a loaded campaign that is
        // not expired returns true.
        return viewModel.campaign.value?.isExpired == false
    }

    override fun rateWork(position: Int, work: Work) {
        // The work is flagged as rating before the request is sent; the callback gets the same
        // work, view model and handler.
        work.rating = true
        val handler = WorkRatingHandler(work)
        viewModel.rate(this, 8, work.id, position,
            ReactionCallback(work, viewModel, handler))
    }

}
