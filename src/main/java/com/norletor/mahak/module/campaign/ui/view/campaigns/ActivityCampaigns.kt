/*
 * Shows campaigns in a paged list. The view model's PagingData is submitted to a CampaignAdapter,
 * and the adapter's load states drive the spinner and the empty text in ActivityCampaignsUI.
 * Tapping an item opens that campaign by its id.
 */
package com.norletor.mahak.module.campaign.ui.view.campaigns

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingData
import app.base.ui.BaseThemedActivity
import app.base.ui.RetryableLoadingItem
import app.campaign4.CampaignsViewModel
import app.campaign.model.Campaign
import app.extensions.isEndOfPagination
import app.ui.diff.CampaignAdapter
import com.norletor.mahak.module.campaign.ui.view.campaign.ActivityCampaign
import kotlinx.coroutines.launch

class ActivityCampaigns : BaseThemedActivity() {

    private lateinit var ui: ActivityCampaignsUI
    private lateinit var adapter: CampaignAdapter
    private lateinit var viewModel: CampaignsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = ActivityCampaignsUI(this)
        setContentView(ui.getRootView())

        adapter = CampaignAdapter {
            openCampaign(it.id)
        }
        adapter.addLoadStateListener {
            // The spinner shows only for a refresh while there are no items yet, so a refresh over
            // a filled list keeps the list visible. setLoading runs before setEmptyVisible, so the
            // empty text is decided again right after setLoading(true) hides it.
            ui.setLoading(it.refresh is LoadState.Loading && adapter.isEmpty())
            ui.setEmptyVisible(it.isEndOfPagination() && adapter.isEmpty())
        }
        // Retry from the footer calls retry, which reloads only the failed page and keeps the
        // items already loaded.
        ui.recyclerView.adapter = adapter.withLoadStateFooter(RetryableLoadingItem {
            adapter.retry()
        })

        viewModel = CampaignsViewModel.obtain(this)
        viewModel.observeCampaigns(this, ::onLoadCampaigns)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ActivityCampaigns::class.java))
        }
    }

    private fun onLoadCampaigns(data: PagingData<Campaign>) {
        lifecycleScope.launch {
            // The lifecycle overload ties collection to this activity; a newly submitted
            // PagingData replaces the previous one.
            adapter.submitData(lifecycle, data)
        }
    }

    private fun openCampaign(id: Long) {
        ActivityCampaign.start(this, 0L, id)
    }
}
