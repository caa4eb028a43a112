/*
 * Runs the search screen. It builds an ActivitySearchUI with itself as the SearchListener, sends
 * each query change to SearchViewModel, and feeds the view model's fetch state and results back
 * into the UI. Picking a suggestion pushes a results fragment onto the back stack, and focusing
 * the search field pops it off again. The UI must be assigned in onCreate before the observers are
 * registered, because their callbacks use it.
 */
package com.norletor.mahak.view.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.ui.StringResourceIds
import app.config.AppConfig2
import app.config.ViewIds
import app.suggest.SearchListener
import app.sync2.SearchViewModel
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.model.Suggestion
import ui.base.BaseThemedActivity

class ActivitySearch : BaseThemedActivity(), SearchListener {
    companion object {
        /**
         * The extra keys must match the ones onCreate reads.
         */
        fun start(context: Context, title: String? = null, query: String? = null, voiceSearch: Boolean = false) {
            context.startActivity(
                Intent(context, ActivitySearch::class.java)
                    .putExtra("extra.TITLE", title)
                    .putExtra("extra.query", query)
                    .putExtra("extra.VOICE_SEARCH", voiceSearch)
            )
        }
    }

    private lateinit var ui: ActivitySearchUI
    private lateinit var viewModel: SearchViewModel
    /**
     * One fragment instance is kept for the whole activity. Each selection gives it new arguments
     * and puts it in the container again.
     */
    private val resultsFragment: SearchResultsFragment by lazy { SearchResultsFragment() }
    private var screenTitle: String? = null

    override fun resolveThemeRes(ageGroupId: Int): Int {
        return if (AppConfig2.instance.appName == AppConfig2.AppBrand.NABA.label) StringResourceIds.styleNaba else StringResourceIds.styleDefault
    }

    override fun onSuggestionSelected(suggestion: Suggestion) {
        resultsFragment.arguments = SearchResultsFragment.newInstance(suggestion)
        // The results fragment replaces the container under a back-stack entry, so Back or
        // onSearchFocused brings the suggestion list back.
        supportFragmentManager.beginTransaction().replace(ViewIds.searchContainer, resultsFragment).addToBackStack("searchFragment").commit()
    }

    override fun onQueryChanged(query: String?) {
        viewModel.search(query)
    }

    override fun onSearchFocused() {
        // Pops the results fragment so the suggestion list under the search bar is usable again.
        // If the back stack is empty, this does nothing.
        supportFragmentManager.popBackStack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (AppConfig2.instance.appName == AppConfig2.AppBrand.NABA.label) setFullscreen(true)

        this.screenTitle = intent.getStringExtra("extra.TITLE")
        val query = intent.getStringExtra("extra.query")
        intent.getBooleanExtra("extra.VOICE_SEARCH", false)
        ui = ActivitySearchUI(this, screenTitle, query, this)
        setContentView(ui.view)

        viewModel = SearchViewModel.forActivity(this)
        viewModel.observeFetchState(this) { updateLoading(it) }
        // Results arrive untyped and are cast. A null list is passed through, and setSuggestions
        // then just clears the adapter.
        viewModel.observeResults(this) { @Suppress("UNCHECKED_CAST") showSuggestions(it as List<Suggestion>?) }

        // This fires on every push and pop, not only when a fragment is added.
        supportFragmentManager.addOnBackStackChangedListener { requestSearchFocus() }
    }

    private fun requestSearchFocus() {
        // Runs on back-stack changes. The keyboard is hidden while a results fragment is on the
        // stack.
        if (supportFragmentManager.backStackEntryCount > 0) {
            ui.hideKeyboardLater()
        }
    }

    private fun updateLoading(state: FetchState) {
        when (state.status) {
            // Only LOADING shows the progress bar. Every other status hides it.
            FetchState.Status.LOADING -> ui.setLoading(true)
            else -> ui.setLoading(false)
        }
    }

    private fun showSuggestions(suggestions: List<Suggestion>?) {
        ui.setSuggestions(suggestions)
    }
}
