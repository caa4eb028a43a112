/*
 * Lists a page's works in two stacked sections inside one RecyclerView. `WorksAdapter` is fed by
 * the view model's user and the shared `selectedTypes` list. A paged `LastWorksAdapter` is fed by
 * `works` PagingData, and a load-state footer follows it. Intent extras give the page id, parent
 * id and review flag used to build the `WorkSetsViewModel`. Clicking a work opens `ActivityWork`
 * with the extras it expects. The campaign is read on demand for the rate sheet and
 * `isCampaignActive`.
 */
package com.norletor.mahak.view.other.works

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.ConcatAdapter
import app.base.BaseActivity
import base.ShowMoreAction
import com.norletor.mahak.R
import com.norletor.mahak.model.AgeGroup
import com.norletor.mahak.model.Campaign
import com.norletor.mahak.model.Work
import com.norletor.mahak.view.other.gallery.ActivityGallery
import com.norletor.mahak.view.reader.video.ActivityPlayerVideo
import dialogs.showSheet
import helpers.isEmpty
import extensions.obtainViewModel
import app.log.AppLogger
import viewmodels.ViewModelInitializer
import viewmodels.WorkSetsParams
import viewmodels.WorkSetsViewModel
import works.LastWorksAdapter
import works.RateSheet
import works.WorkSetsActions
import works.WorksAdapter

class ActivityWorkSets : BaseActivity(), WorkSetsActions {

    companion object{
        const val DEFAULT_ID = 0
    }

    private lateinit var viewModel : WorkSetsViewModel
    private lateinit var ui : ActivityWorkSetsUI
    private lateinit var adapter: WorksAdapter
    private lateinit var adapterLastWorks: LastWorksAdapter
    /**
     * The same list instance is handed to `WorksAdapter` and refilled in place by the user
     * observer.
     */
    private val selectedTypes = arrayListOf <Int> ()

    override fun getTheme( themeId: Int): Int  {
        AgeGroup.isAdault(themeId)
        return R.style.AppTheme_Adault_NoActionBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBackEnabled(true)
        val pageId = intent.getLongExtra("arg.PAGE_ID", DEFAULT_ID.toLong())
        val parentId = intent.getLongExtra("arg.PARENT_ID", DEFAULT_ID.toLong())
        // The key here differs from the `arg.WORK_CAN_REVIEW` key used for a single work.
        val canReview = intent.getBooleanExtra("arg.WORKS_CAN_REVIEW", false)

        AppLogger.e("pageId:$pageId")

        viewModel = obtainViewModel(this, WorkSetsViewModel::class,
                ViewModelInitializer(WorkSetsParams(pageId, parentId, canReview))
        )
        ui = ActivityWorkSetsUI(this )
        setContentView( ui.root )

        adapter = WorksAdapter(selectedTypes, viewModel,this )
        adapterLastWorks = LastWorksAdapter(0, Work.ViewType.SMALL.value, this)
        // The loading and empty states appear only when both adapters have nothing. Loading shows
        // while a refresh is loading, and full-empty shows when the load states report empty.
        adapterLastWorks.addLoadStateListener {
            // Both lists have nothing to show.
            val noItems = adapterLastWorks.isEmpty() && adapter.itemCount == 0
            ui.isLoading = (it.refresh is LoadState.Loading) && noItems
            ui.isFullEmpty = it.isEmpty && noItems
        }

        // `adapter` comes first and the paged list second, with the footer last; the footer's
        // retry reloads only the paged list.
        ui.workSetListView.adapter = ConcatAdapter(adapter, adapterLastWorks.withLoadStateFooter(ShowMoreAction { adapterLastWorks.retry() }))


        // Each user emission resets the types to 1 through 4. A full refresh is needed because the
        // adapter's list was changed in place.
        viewModel.user.observe(this, Observer {
            adapter.user = it
            selectedTypes.apply {
                clear()
                addAll(arrayOf( 1, 2, 3, 4) )
            }
            adapter.notifyDataSetChanged()
        })

        viewModel.works.observe(this, Observer(::onLoadWorks))

        viewModel.campaign.observe(this, Observer(CampaignIgnorer))

    }

    override fun onImageClick(v: View, url: String) {
        ActivityGallery.GalleryLauncher.launch(this, v, url)
    }

    /**
     * Page id and review flag come from the view model, and the keys match what
     * `ActivityWork.onCreate` reads.
     */
    override fun onWorkClick(type: Int, position: Int, work: Work) {
        val pageId = viewModel.pageId
        val workId = work.id
        val canReview = viewModel.canReview
        startActivity( Intent( this, ActivityWork::class.java )
                .putExtra("arg.PAGE_ID", pageId )
                .putExtra("arg.WORK_ID", workId)
                .putExtra("arg.WORK_TYPE", type )
                .putExtra("arg.WORK_CAN_REVIEW", canReview)
        )
    }

    override fun onWorkMenu(work: Work) {
        // May be null when no campaign has been loaded.
        val campaign = viewModel.campaign.value
        this.showSheet(RateSheet( this, campaign, work))
    }
    override fun onPlayVideo(path: String) {
        val videoUri = Uri.parse( path )
        val intent = Intent(this, ActivityPlayerVideo::class.java)
        intent.data = videoUri
        intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP )
        startActivity( intent )
    }

    override fun isCampaignActive(): Boolean {
        val campaign = viewModel.campaign.value
        // Active means a campaign is present and not expired; null counts as inactive.
        return campaign != null && !campaign.isExpired
    }

    override fun onWorkSelectionChanged(checkedId: Int, work: Work) {

    }

    override fun onViewTypeChanged(viewType: Work.ViewType) {

    }


    /**
     * `submitData` suspends until the next submission replaces it, so it runs in the lifecycle
     * scope rather than blocking the observer.
     */
    private fun onLoadWorks(pagingData: PagingData<Work>) {
        lifecycleScope.launchWhenCreated {
            adapterLastWorks.submitData(pagingData)
        }
    }
    /**
     * No-op observer; the campaign's value is read directly where needed.
     */
    object CampaignIgnorer : (Campaign?) -> Unit {
        override fun invoke(p: Campaign?) = Unit
    }
}
