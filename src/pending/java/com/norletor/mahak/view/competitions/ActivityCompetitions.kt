/*
 * Shows a paged list of competitions and opens ActivityCompetition for the one the user taps. The
 * views come from ActivityCompetitionsUI. A CompetitionsAdapter with a retry footer is placed in
 * its RecyclerView. The adapter's load states switch the progress bar and the empty message on and
 * off. Paging data from CompetitionsViewModel.competitions reaches the adapter through
 * onLoadCampaigns.
 */
package com.norletor.mahak.view.competitions

import adapter.CompetitionsAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.paging.LoadState
import androidx.paging.PagingData
import app.base.BaseActivity
import base.LoadStateFooterAdapter
import cg.o_2
import com.norletor.mahak.R
import com.norletor.mahak.model.AgeGroup
import com.norletor.mahak.model.Competition
import com.norletor.mahak.view.competition.ActivityCompetition
import mc.b0_2
import viewmodel.CompetitionsViewModel
import viewmodel.ViewModelInitializer

class ActivityCompetitions : BaseActivity() {

    lateinit var ui: ActivityCompetitionsUI
    lateinit var adapter: CompetitionsAdapter


    /**
     * Adult age groups get the Adault style; every other group gets the plain style.
     */
    override fun getThemeResId(ageGroup: Int): Int = when (AgeGroup.isAdault(ageGroup)) {
        true -> R.style.AppTheme_Adault_NoActionBar
        else -> R.style.AppTheme_NoActionBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = ActivityCompetitionsUI(this)
        setContentView(ui.root)
        // Only the competition id is passed, under "extra_COMPETITION_ID", so the receiving screen
        // must read that exact key.
        adapter = CompetitionsAdapter { competition ->
            startActivity(
                Intent(this, ActivityCompetition::class.java)
                    .putExtra("extra_COMPETITION_ID", competition.id)
            )
        }
        // The spinner appears only for a refresh while no rows are shown, so a refresh over
        // existing rows keeps the list visible.
        adapter.addLoadStateListener { loadState ->
            val isLoading = loadState.refresh is LoadState.Loading && adapter.isEmpty()
            if (isLoading) {
                ui.lytEmpty.visibility = View.GONE
            }
            ui.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
            ui.lytEmpty.visibility =
                if (dc.a_2.D(loadState) && adapter.isEmpty()) View.VISIBLE else View.GONE
        }
        // The footer's retry calls adapter.retry(), which re-runs the failed Paging load.
        ui.recyclerView.adapter = adapter.withLoadStateFooter(LoadStateFooterAdapter {
            adapter.retry()
        })
        val viewModel: CompetitionsViewModel = dc.a_2.i0(
            this,
            CompetitionsViewModel::class,
            ViewModelInitializer { CompetitionsViewModel() }
        )
        o_2.w(viewModel.competitions, this, ::onLoadCampaigns)
    }

    private fun onLoadCampaigns(pagingData: PagingData<Competition>) {
        // submitData is a suspending Paging call, so it runs inside the lambda given to
        // b0_2.l(this).c rather than directly.
        b0_2.l(this).c { adapter.submitData(pagingData) }
    }
}
