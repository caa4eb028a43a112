/*
 * Shows a search screen that sends typed queries to SearchSuggestionViewModel and lists the
 * suggestions it returns. SearchLauncher packs a title, a query and a voice flag into the intent.
 * onCreate reads them back, builds SearchSuggestionUI with this activity as its listener, runs a
 * first search for any given query, and observes the fetch state and the suggestions. Text edits
 * come back through onQueryChanged. Picking a suggestion hands it, with the title, to
 * ActivitySearch and closes this screen.
 */
package com.norletor.mahak.view.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import app.base.BaseActivity

import com.norletor.mahak.R
import com.norletor.mahak.core.data.model.AgeGroup
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.model.Suggestion

import app.extensions.viewModelFor as getViewModel

import search.SuggestionListener

import viewmodel.SearchSuggestionViewModel
import app.viewmodel.ProducerViewModelFactory as ViewModelFactory

class ActivitySearchSuggestion : BaseActivity(), SuggestionListener {

    private lateinit var ui: SearchSuggestionUI
    private lateinit var viewModel: SearchSuggestionViewModel
    private var title: String? = null

    companion object {
        const val ZERO_VALUE = 0
    }

    /**
     * The extra keys used here must match the strings that onCreate reads back.
     */
    object SearchLauncher {
        fun start(context: Context, title: String?, query: String?, voiceSearch: Boolean) {
            context.startActivity(
                Intent(context, ActivitySearchSuggestion::class.java)
                    .putExtra("extra.TITLE", title)
                    .putExtra("extra.query", query)
                    .putExtra("extra.VOICE_SEARCH", voiceSearch)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Kept in a field so onSuggestionSelected can pass it on to ActivitySearch.
        title = intent.getStringExtra("extra.TITLE")
        val query = intent.getStringExtra("extra.query")
        intent.getBooleanExtra("extra.VOICE_SEARCH", false)
        ui = SearchSuggestionUI(this, this, query)
        setContentView(ui.rootView)

        viewModel = getViewModel(
            this,
            SearchSuggestionViewModel::class,
            ViewModelFactory { SearchSuggestionViewModel(application) }
        )
        // The UI sets its starting text before it attaches its text watcher, so the first search
        // has to start here. A null query starts no search.
        query?.let { viewModel.search(it) }

        viewModel.fetchState.observe(this) {
            // INVISIBLE, unlike GONE, keeps the bar's height, so the list below does not shift
            // when loading starts and stops.
            ui.progressSuggestion.visibility =
                if (it.status == FetchState.Status.LOADING) View.VISIBLE else View.INVISIBLE
        }

        viewModel.suggestions.observe(this) {
            // The list is cleared first and notifyDataSetChanged runs in every case, so a null or
            // empty result leaves no rows on screen.
            ui.suggestions.clear()
            it?.takeIf { i -> i.isNotEmpty() }?.also { i ->
                ui.suggestions.addAll(i)
                ui.recyclerSuggestion.visibility = View.VISIBLE
            }
            ui.adapter.notifyDataSetChanged()
        }
    }

    override fun onQueryChanged(query: String?) {
        viewModel.search(query)
    }

    override fun onSuggestionSelected(suggestion: Suggestion) {
        // FLAG_ACTIVITY_CLEAR_TOP drops any activities that sit above an existing ActivitySearch
        // in the task. This screen then finishes and fades out, with no enter animation for the
        // next screen.
        startActivity(
            Intent(this, ActivitySearch::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("extra.TITLE", title)
                .putExtra("extra.SUGGESTION", suggestion)
        )
        finish()
        overridePendingTransition(0, android.R.anim.fade_out)
    }

    override fun getThemeForAgeGroup(ageGroup: Int): Int =
        if (AgeGroup.isAdault(ageGroup)) R.style.AppTheme_Adault_NoActionBar_Fade else R.style.AppTheme_NoActionBar_Fade
}
