package util

/**
 * True when the two lists hold different elements, compared in order with equals; a null list
 * counts as an empty one.
 */
fun listsDiffer(first: List<*>?, second: List<*>?): Boolean {
    val a = first.orEmpty()
    val b = second.orEmpty()
    if (a.size != b.size) return true
    return a.indices.any { a[it] != b[it] }
}

/** The receiver form of [listsDiffer]. */
fun List<*>?.differsFrom(other: List<*>?): Boolean = listsDiffer(this, other)
