/*
 * Shows a paged list of competitions and opens the detail screen for the tapped card. onCreate
 * builds the view from ActivityCompetitionsUI, then wires a CompetitionAdapter whose load states
 * drive the UI's progress and empty views, with a footer whose retry re-runs failed loads. The
 * adapter must exist before the view model is observed, because each PagingData the view model
 * emits goes straight into that adapter.
 */
package com.norletor.mahak.module.competition.ui.view.competitions

import app.competition2.CompetitionAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import app.base.ui.BaseThemedActivity
import app.base.ui.RetryableLoadingItem
import com.norletor.mahak.module.competition.model.Competition
import com.norletor.mahak.module.competition.ui.view.competition.ActivityCompetition
import extensions.isEndOfPagination
import kotlinx.coroutines.launch
import app.comment.UserCompetitionViewModel

class ActivityCompetitions : BaseThemedActivity() {

    private lateinit var ui: ActivityCompetitionsUI
    private lateinit var viewModel: UserCompetitionViewModel
    private lateinit var adapter: CompetitionAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = ActivityCompetitionsUI(this)
        setContentView(ui.getRoot())

        // Tapping a card passes only the competition's id on to the detail screen.
        adapter = CompetitionAdapter { openCompetition(it.id) }
        adapter.addLoadStateListener { onLoadStateChanged(it) }
        // The load-state footer shows below the list and calls onRetry when the user retries a
        // failed page load.
        ui.recyclerView.adapter = adapter.withLoadStateFooter(RetryableLoadingItem(::onRetry))

        viewModel = UserCompetitionViewModel.obtain(this)
        viewModel.observe(this, ::onLoadCampaigns)
    }

    private fun onLoadCampaigns(pagingData: PagingData<Competition>) {
        // Hands each new PagingData to the adapter, tied to this activity's lifecycle.
        lifecycleScope.launch { adapter.submitData(lifecycle, pagingData) }
    }

    private fun openCompetition(competitionId: Long) {
        ActivityCompetition.launch(this, competitionId)
    }

    // Progress and empty state are only shown while the list has no items
    private fun onLoadStateChanged(state: CombinedLoadStates) {
        // Example: on first launch the refresh is Loading and the adapter is empty, so progress
        // shows. On a later refresh with cards already on screen, progress stays hidden.
        val isLoading = (state.refresh is LoadState.Loading) && adapter.isEmpty()
        ui.setLoading(isLoading)

        // The empty label shows only once the extension reports that paging has ended and still no
        // item arrived.
        val isEmpty = state.isEndOfPagination && adapter.isEmpty()
        ui.setEmpty(isEmpty)
    }

    /**
     * Re-attempts the failed loads of the paging source.
     */
    private fun onRetry() = adapter.retry()

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ActivityCompetitions::class.java))
        }
    }
}
