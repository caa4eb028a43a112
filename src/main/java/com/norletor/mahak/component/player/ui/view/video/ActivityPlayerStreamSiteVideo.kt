/*
 * Shows a streaming site's embedded video page in a full-screen activity by passing the intent's
 * data URI to a WebView-based UI helper. The companion builders stop the background music service,
 * then build an intent whose data is an embed address made from a video id. Both first creation
 * and any new intent delivered to this instance go through handleIntent. The pause, resume and
 * destroy callbacks are forwarded to the UI, so the WebView follows the activity's lifecycle.
 */
package com.norletor.mahak.component.player.ui.view.video

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.base.ui.BaseThemedActivity
import com.norletor.mahak.component.player.ui.service.ServiceBgMusic
import app.log.AppLogger

class ActivityPlayerStreamSiteVideo : BaseThemedActivity() {
    /**
     * Assigned in onCreate before anything else uses it, and the forwarded lifecycle callbacks
     * depend on that.
     */
    private lateinit var ui: ActivityPlayerStreamSiteVideoUI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // translucent black behind the status and navigation bars
        applyStatusBarColor(0x30000000)
        applyNavigationBarColor(0x30000000)
        hideSystemBars()

        // The UI must exist before handleIntent runs, because handleIntent calls ui.loadVideo.
        ui = ActivityPlayerStreamSiteVideoUI(this)
        setContentView(ui.contentView())
        handleIntent(intent)
    }

    override fun onDestroy() {
        AppLogger.debug("onDestroy")
        // The WebView is released before the activity runs its own teardown.
        ui.destroy()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A new intent sent to this instance loads its URI into the same WebView, replacing the
        // current page.
        handleIntent(intent)
    }

    override fun onPause() {
        AppLogger.debug("onPause")
        ui.onPause()
        super.onPause()
    }

    override fun onResume() {
        AppLogger.debug("onResume")
        super.onResume()
        ui.onResume()
    }

    override fun onStop() {
        AppLogger.debug("onStop")
        super.onStop()
    }

    private fun handleIntent(intent: Intent) {
        val uri = intent.data
        AppLogger.info("video uri: $uri")
        // A missing data URI leaves the current page as it is, so on first creation the WebView
        // stays blank.
        if (uri != null) {
            ui.loadVideo(uri)
        }
    }

    /**
     * Only layout flags are set, so the content extends under the status bar while the bars stay
     * drawn over it in the colors set in onCreate.
     */
    private fun hideSystemBars() {
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    companion object {
        fun startAparat(context: Context, videoId: String) {
            ServiceBgMusic.stopBackgroundService(context)
            val intent = createAparatIntent(context, videoId)
            context.startActivity(intent)
        }

        fun startYoutube(context: Context, videoId: String) {
            ServiceBgMusic.stopBackgroundService(context)
            val intent = createYoutubeIntent(context, videoId)
            context.startActivity(intent)
        }

        /**
         * The background service is stopped when the intent is built, even if the caller never
         * starts it; the id goes into the path as is, so "abc" gives
         * .../videohash/abc/vt/frame?autoplay=yes&recom=none.
         */
        fun createAparatIntent(context: Context, videoId: String): Intent {
            ServiceBgMusic.stopBackgroundService(context)
            return Intent(context, ActivityPlayerStreamSiteVideo::class.java)
                .setData(Uri.parse("https://www.aparat.com/video/video/embed/videohash/$videoId/vt/frame?autoplay=yes&recom=none"))
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        fun createYoutubeIntent(context: Context, videoId: String): Intent {
            ServiceBgMusic.stopBackgroundService(context)
            return Intent(context, ActivityPlayerStreamSiteVideo::class.java)
                .setData(Uri.parse("https://www.youtube.com/embed/$videoId?autoplay=1"))
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }
}
