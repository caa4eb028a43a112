package search

/** Told when the search toolbar's title or search icon is tapped, with the toolbar's title. */
fun interface SearchToolbarListener {
    fun onSearchClick(title: String?)
}
