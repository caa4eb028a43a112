package app.data.sync

// Used by SchoolSync.

/** Runs [block] on every item and hands the same list back. */
fun <T> List<T>.fill(block: (T) -> Unit): List<T> = onEach(block)
