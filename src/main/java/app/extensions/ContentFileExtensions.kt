package app.extensions

import android.content.Context
import android.net.Uri
import java.io.File

// Used by pdf.viewmodel.PdfViewModel: a file handed over as a content:// or file:// address copied
// into the app's cache, where a file reader can open it.

/** Copies what this address holds into the cache folder (named after its last path segment); null when it can't be read. */
fun Uri.copyToCache(context: Context): File? = runCatching {
    val target = File(context.cacheDir, lastPathSegment?.substringAfterLast('/')?.takeIf { it.isNotEmpty() } ?: "file")
    val input = context.contentResolver.openInputStream(this) ?: return null
    input.use { source -> target.outputStream().use { source.copyTo(it) } }
    target
}.getOrNull()
