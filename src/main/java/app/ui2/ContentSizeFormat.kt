package app.ui2

import android.content.Context

// A file size as the content screens show it; hands on to
// the Java SizeFormatKt.formatByteSizeLocalized, which Kotlin can't call as an extension.

/** This many bytes as a short size in the app's units, e.g. "1.2 MB". */
fun Int.formatByteSizeLocalized(context: Context): String = SizeFormatKt.formatByteSizeLocalized(this, context)
