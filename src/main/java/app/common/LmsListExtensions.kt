package app.common

// Used by the course certificate screen: the lines of a certificate's description worth showing,
// without blank ones.
fun List<String>.asDisplayList(): List<String> = filter { it.isNotBlank() }
