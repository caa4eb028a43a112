/*
 * Checks that clicking an "hls:" link in a text starts an intent whose PLAY_HLS action resolves to
 * ActivityPlayerHls. It then builds that screen from the same intent and checks that a player is
 * attached to its view and that the test server was asked for "video-102.m3u8".
 */
package com.norletor.mahak.module.content

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.media3.ui.PlayerView
import app.markdown.LinkOpener
import com.norletor.mahak.component.player.ui.view.video.ActivityPlayerHls
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppJobTest
import testsupport.Harness

/**
 * An "hls:" link in a text opens the HLS player on its intent action; the screen asks the stand-in
 * for the stream. Its key decrypts with the app's secret key only, which this build leaves empty.
 */
@RunWith(RobolectricTestRunner::class)
class HlsPlayerJobTest : AppJobTest() {

    /**
     * Depth-first search that returns the view itself if it is a PlayerView, else the first match
     * among a group's children in index order, else null.
     */
    private fun playerView(view: View): PlayerView? = when (view) {
        is PlayerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { playerView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun hlsLinkOpensThePlayerAndFetchesTheStream() {
        val app = RuntimeEnvironment.getApplication()
        LinkOpener.INSTANCE.handleLinkClick(View(app), "hls:video-102.m3u8")
        // Other started intents are skipped. generateSequence ends at the first null, so first
        // throws if no PLAY_HLS intent was started.
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.first { it.action == "com.norletor.mahak.action.PLAY_HLS" }
        assertEquals(ActivityPlayerHls::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        // The intent is copied with its class made explicit so that Robolectric can build the
        // screen. visible() attaches the window, so the decor view holds the screen's views.
        val screen = Robolectric.buildActivity(ActivityPlayerHls::class.java, Intent(intent).setClass(app, ActivityPlayerHls::class.java)).setup().visible()
        assertNotNull(playerView(screen.get().window.decorView)!!.player)
        // The stream is fetched asynchronously, so this polls, reading the server's state under
        // its lock.
        assertTrue(Harness.waitUntil { synchronized(Harness.server.state) { Harness.server.state.list("hlsStreams").any { it["_url"] == "video-102.m3u8" } } })
        screen.pause().stop()
    }
}
