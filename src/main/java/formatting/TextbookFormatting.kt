package formatting

import android.content.Context
import android.text.format.Formatter

// Used by the textbook header's file size label.

/** [size] bytes as the device's locale writes a file size (e.g. "1.2 MB"). */
fun formatByteSizeLocalized(size: Number, context: Context): String = Formatter.formatFileSize(context, size.toLong())
