package app.ui2

import android.content.Context
import android.text.format.Formatter

// A file size as the content screens show it (part: content, readers and players).

/** This many bytes as a short size in the device's locale, e.g. "1.2 MB". */
fun Int.formatByteSizeLocalized(context: Context): String = Formatter.formatShortFileSize(context, toLong())
