package app.data.sync

// Written for the school part (SchoolSync), from its caller.

/** Runs [block] on every item and hands the same list back. */
fun <T> List<T>.fill(block: (T) -> Unit): List<T> = onEach(block)
