package app.suggest

import com.norletor.mahak.model.Suggestion

/** What the search screen's UI (ActivitySearchUI) reports to its activity. */
interface SearchListener {
    /** A suggestion was tapped, or a typed query was sent (as a free suggestion). */
    fun onSuggestionSelected(suggestion: Suggestion)

    /** The trimmed query changed and has at least two characters. */
    fun onQueryChanged(query: String?)

    /** The search field took focus. */
    fun onSearchFocused()
}
