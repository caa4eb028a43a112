package app.util

// Used by the lesson screen.

/** This list, or null when it is empty. */
fun <T> List<T>.nullIfEmpty(): List<T>? = ifEmpty { null }
