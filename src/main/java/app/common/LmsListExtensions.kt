package app.common

// Written from its callers (the course certificate screen): the lines of a certificate's
// description worth showing, without blank ones.
fun List<String>.asDisplayList(): List<String> = filter { it.isNotBlank() }
