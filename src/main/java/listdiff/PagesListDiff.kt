package listdiff

/**
 * True when this list and [other] differ: a different size, or an element pair in the same
 * position that [same] does not accept. A null list counts as an empty one.
 */
fun <T> List<T>?.hasNewItems(other: List<T>?, same: (T, T) -> Boolean): Boolean {
    val a = this.orEmpty()
    val b = other.orEmpty()
    if (a.size != b.size) return true
    return a.indices.any { !same(a[it], b[it]) }
}
