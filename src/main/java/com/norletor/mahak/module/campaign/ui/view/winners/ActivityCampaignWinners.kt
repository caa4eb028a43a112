/*
 * Shows a campaign's winners. start packs the id, title and date into intent extras, and onCreate
 * reads them back, builds ActivityWinnersUI and obtains a CampaignFetchViewModel for that id. It
 * then observes the winners data, which it hands to the UI, and the fetch state, which drives the
 * spinner and the retry panel. ActivityWinnersUI reveals either one only while no winners data has
 * arrived. Tapping retry calls viewModel.refresh.
 */
package com.norletor.mahak.module.campaign.ui.view.winners

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.norletor.mahak.core.data.model.FetchState
import app.base.ui.BaseThemedActivity
import strings.R
import app.campaign4.CampaignFetchViewModel

class ActivityCampaignWinners : BaseThemedActivity() {

    companion object {

        /**
         * The date is in seconds, because ActivityWinnersUI multiplies it by 1000 before
         * formatting.
         */
        fun start(context: Context, campaignId: Long, title: String, date: Long) {
            context.startActivity(
                Intent(context, ActivityCampaignWinners::class.java)
                    .putExtra("com.norletor.mahak.extra.CAMPAIGN_ID", campaignId)
                    .putExtra("extra.TITLE", title)
                    .putExtra("extra.DATE", date)
            )
        }
    }

    private lateinit var ui: ActivityWinnersUI
    private lateinit var viewModel: CampaignFetchViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing extras fall back to id 0, an empty title and date 0.
        val campaignId = intent.getLongExtra("com.norletor.mahak.extra.CAMPAIGN_ID", 0L)
        val title = intent.getStringExtra("extra.TITLE") ?: ""
        val date = intent.getLongExtra("extra.DATE", 0L)

        // The retry lambda reads viewModel only when it is invoked, which is why it can be built
        // before viewModel is assigned below.
        ui = ActivityWinnersUI(this, title, date) { viewModel.refresh() }
        setContentView(ui.view)

        viewModel = CampaignFetchViewModel.obtain(this, campaignId)

        viewModel.observeCampaign(this) { ui.winnersData = it }
        viewModel.observeFetchState(this, ::onChangedFetchState)
    }

    private fun onChangedFetchState(state: FetchState) {
        when (state) {
            is FetchState.NoConnection -> {
                ui.isLoading = false
                // showRetry also checks winnersData itself, so the retry panel appears only when
                // nothing has been loaded yet.
                val empty = ui.winnersData == null
                ui.showRetry(empty, getString(R.string.no_connection))
            }

            is FetchState.Loading -> {
                // The spinner shows only on a first load; a refresh over existing data stays
                // silent.
                ui.isLoading = ui.winnersData == null
                ui.showRetry(false)
            }

            is FetchState.Error -> {
                ui.isLoading = false
                val empty = ui.winnersData == null
                // A null error message is shown as empty text.
                ui.showRetry(empty, state.message ?: "")
            }

            else -> {
                // Any other state hides both the spinner and the retry panel.
                ui.isLoading = false
                ui.showRetry(false)
            }
        }
    }
}
