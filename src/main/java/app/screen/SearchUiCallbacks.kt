package app.screen

/** Calls a search screen's UI takes from its host. */
interface SearchUiCallbacks {
    fun onIndexChanged(index: Int)

    fun onSearchClosed()
}
