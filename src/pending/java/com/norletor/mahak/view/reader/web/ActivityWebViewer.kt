/*
 * Opens a URL passed through an intent extra in a WebView screen and records enter and exit
 * events. start() is the entry point, and it also clears activities stacked above an existing
 * instance. The UI calls sendEnterLog as its page-loaded callback. The enter log is sent at most
 * once per flag check, and entered turns true only after that send completes. onDestroy sends the
 * exit log only when entered is true, so an exit is never logged without a prior enter.
 */
package com.norletor.mahak.view.reader.web

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.lifecycleScope

import app.base.BaseActivity

import com.norletor.mahak.R
import com.norletor.mahak.model.AgeGroup

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import logs.EventLogs

class ActivityWebViewer : BaseActivity() {

    companion object {

        private const val WEB_URL_EXTRA = "extra.WEB_URL"

        /**
         * CLEAR_TOP brings an existing instance forward and finishes the activities above it
         * instead of stacking a second viewer.
         */
        private const val DEFAULT_FLAGS =
            Intent.FLAG_ACTIVITY_CLEAR_TOP

        fun start(context: Context, url: String) {
            context.startActivity(
                Intent(context, ActivityWebViewer::class.java)
                    .putExtra(WEB_URL_EXTRA, url)
                    .addFlags(DEFAULT_FLAGS)
            )
        }

    }

    /* ui objects────────────────────────────────────────────────────────────────────────────────── */
    lateinit var ui: ActivityWebViewerUI

    /* data─────────────────────────────────────────────────────────────────────────────────────── */

    @Volatile
    var entered = false

    /* data─────────────────────────────────────────────────────────────────────────────────────── */

    /* Overridden methods───────────────────────────────────────────────────────────────────────── */

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)

        ui = ActivityWebViewerUI(this, ::sendEnterLog)
        setContentView(ui.rootLayout)

        // A missing extra leaves the WebView empty. runCatching discards any exception thrown by
        // loadUrl.
        intent.getStringExtra(WEB_URL_EXTRA)?.also { it: String ->
            runCatching {
                ui.webView.loadUrl(it)
            }
        }

    }

    override fun onDestroy() {
        if (entered) {
            // GlobalScope rather than lifecycleScope, because lifecycleScope is cancelled as the
            // activity is destroyed and the exit log would not be sent.
            GlobalScope.launch {
                EventLogs.repository.sendExitLog(0)
            }
        }
        super.onDestroy()
    }

    /* Overridden methods───────────────────────────────────────────────────────────────────────── */

    override fun themeForAgeGroup(i: Int): Int {
        return when {
            // Child age groups get AppTheme_NoActionBar; every other value gets the adult theme.
            AgeGroup.isChild(i) -> R.style.AppTheme_NoActionBar
            else -> R.style.AppTheme_Adault_NoActionBar
        }
    }

    /* functions────────────────────────────────────────────────────────────────────────────────── */

    private fun sendEnterLog() {
        // If the coroutine is cancelled before sendEnterLog returns, entered stays false and no
        // exit log follows.
        if (!entered) {
            lifecycleScope.launch {
                EventLogs.repository.sendEnterLog()
                entered = true
            }
        }
    }

    /* functions────────────────────────────────────────────────────────────────────────────────── */
}
