package app.core.base

import app.config.AppConfig2

/**
 * Drops the media the competition screen cached: the app's external cache
 * directory, or the internal one when there is no external storage.
 */
fun CoreSingleton.release() {
    val context = AppConfig2.context
    (context.externalCacheDir ?: context.cacheDir).deleteRecursively()
}
