/*
 * Shows a paged list of campaigns. onCreate builds the view tree, then creates the adapter, then
 * wires its load-state handling and a retry footer, and only then starts observing the view model.
 * That order matters because the lateinit adapter must exist before onLoadCampaigns runs. Each
 * PagingData emission is handed to the adapter inside a lifecycle-bound coroutine. Tapping an item
 * opens ActivityCampaign for that campaign's id.
 */
package com.norletor.mahak.view.campaigns

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingData
import com.norletor.mahak.R
import com.norletor.mahak.model.AgeGroup
import com.norletor.mahak.model.Campaign
import com.norletor.mahak.view.campaign.ActivityCampaign
import adapters.CampaignsAdapter
import app.base.BaseActivity
import common.LoadStateFooterAdapter
import extensions.getViewModel
import extensions.isLoaded
import livedata.observe
import viewmodel.CampaignsViewModel
import viewmodel.CampaignsViewModelCreator
import app.viewmodel.ProducerViewModelFactory as ViewModelFactory

class ActivityCampaigns : BaseActivity() {

    /**
     * The adult theme is used when AgeGroup.isAdault reports true for the given age; otherwise the
     * standard no-action-bar theme is used.
     */
    override fun getThemeRes(age: Int): Int = if (AgeGroup.isAdault(age)) R.style.AppTheme_Adault_NoActionBar else R.style.AppTheme_NoActionBar


    companion object {
        /**
         * Sent as the page id extra, converted to Long, when the campaign screen is opened from
         * this list.
         */
        const val NONE = 0
    }

    lateinit var ui: ActivityCampaignsUI
    lateinit var adapter: CampaignsAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = ActivityCampaignsUI(this)
        setContentView(ui.rootView)
        adapter = CampaignsAdapter {
            startActivity(
                Intent(this, ActivityCampaign::class.java)
                    .putExtra("extra_PAGE_ID", NONE.toLong())
                    .putExtra("extra_CAMPAIGN_ID", it.id)
                    .putExtra("arg_CAN_REVIEW_WORKS", false)
            )
        }
        adapter.addLoadStateListener {
            // The spinner appears only for a refresh with no rows yet, so reloading a filled list
            // keeps the rows visible instead of a spinner.
            val loadingEmpty = it.refresh is LoadState.Loading && adapter.isEmpty()
            if (loadingEmpty) ui.lytEmpty.visibility = View.GONE
            ui.progressBar.visibility = if (loadingEmpty) View.VISIBLE else View.GONE

            // This runs after the loading check and assigns lytEmpty again, so it decides the
            // final visibility: the empty message shows only once isLoaded() holds and no rows
            // arrived.
            val showEmpty = it.isLoaded() && adapter.isEmpty()
            ui.lytEmpty.visibility = if (showEmpty) View.VISIBLE else View.GONE
        }
        // The footer's retry callback re-runs the adapter's failed load.
        ui.recyclerView.adapter = adapter.withLoadStateFooter(LoadStateFooterAdapter {
            adapter.retry()
        })
        val viewModel = getViewModel(this, CampaignsViewModel::class, ViewModelFactory(CampaignsViewModelCreator))
        observe(viewModel.campaigns, this, ::onLoadCampaigns)
    }

    private fun onLoadCampaigns(pagingData: PagingData<Campaign>) {
        // submitData suspends while this generation is collected, so it runs in a coroutine;
        // lifecycleScope cancels it when the activity is destroyed.
        lifecycleScope.launchWhenCreated {
            adapter.submitData(pagingData)
        }
    }
}
