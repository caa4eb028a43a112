package storage

import android.content.Context
import java.io.File

// Where files handed to other apps are written, as the gallery calls it.

object FileDirs {
    /** The "image" folder of the app's external cache (or its cache when there is none), made if missing. */
    fun shareDirectory(context: Context): File {
        val cache = context.externalCacheDir ?: context.cacheDir
        return File(cache, "image").apply { if (!exists()) mkdirs() }
    }
}
