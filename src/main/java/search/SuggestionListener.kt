// Used by SearchSuggestionUI and ActivitySearchSuggestion (search suggestions screen).
package search

import com.norletor.mahak.model.Suggestion

/** What the suggestion screen's search bar reports: the typed text and the suggestion picked. */
interface SuggestionListener {
    fun onQueryChanged(query: String?)
    fun onSuggestionSelected(suggestion: Suggestion)
}
