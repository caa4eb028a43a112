package app.prefs

import android.content.Context
import app.config.AppConfig2

// Used by ContentActivity, which reads it, and ContentDownloader, which counts: how many content
// files this install has downloaded, kept in the same store as AppPrefs.

private const val DOWNLOAD_COUNT_KEY = "content_download_count"

private fun contentPrefs() =
    AppConfig2.instance.context.getSharedPreferences(AppConfig2.instance.appName, Context.MODE_PRIVATE)

/** Content files downloaded so far. */
var AppPrefs.downloadCount: Int
    get() = contentPrefs().getInt(DOWNLOAD_COUNT_KEY, 0)
    set(value) = contentPrefs().edit().putInt(DOWNLOAD_COUNT_KEY, value).apply()
