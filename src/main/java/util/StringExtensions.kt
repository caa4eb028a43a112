package util

/** The number this string holds, or [default] when it holds none. */
fun String.toLongOrDefault(default: Long): Long = toLongOrNull() ?: default
