package diff

import listdiff.hasNewItems

/**
 * True when [first] and [second] differ in size or in an element pair at the same position,
 * compared with [same] (equals by default). A null list counts as an empty one.
 */
fun <T> isDifferent(first: List<T>?, second: List<T>?, same: (T, T) -> Boolean = { a, b -> a == b }): Boolean =
    first.hasNewItems(second, same)
