package app.action

// Kotlin form of DateFormatKt.formatDate, as its Kotlin callers name it.

fun Long.formatDate(): String = DateFormatKt.formatDate(this)
