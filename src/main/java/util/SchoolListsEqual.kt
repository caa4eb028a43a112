package util

// Used by model.Group.equals.

/** True when both lists are null, or have the same size and [same] holds for each pair in order. */
fun <T> listsEqual(first: List<T>?, second: List<T>?, same: (T, T) -> Boolean): Boolean {
    if (first == null || second == null) return first == second
    return first.size == second.size && first.indices.all { same(first[it], second[it]) }
}
