package com.norletor.mahak.module.content

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.media3.common.Player
import androidx.media3.ui.PlayerControlView
import androidx.media3.ui.PlayerView
import app.markdown.LinkOpener
import app.media3.launchStream
import com.norletor.mahak.component.player.model.Stream
import com.norletor.mahak.component.player.ui.view.audio.SheetPlayerAudio
import com.norletor.mahak.component.player.ui.view.video.ActivityPlayerLiveVideo
import com.norletor.mahak.component.player.ui.view.video.ActivityPlayerStreamSiteVideo
import com.norletor.mahak.component.player.ui.view.video.ActivityPlayerVideo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
 * The players, as a text's links (LinkOpener: video:, audio:, aparat:) and a page item's stream start
 * them: each opens on its intent action and plays, or shows, what the stand-in serves.
 */
@RunWith(RobolectricTestRunner::class)
class ContentPlayersJobTest : AppJobTest() {

    private val app get() = RuntimeEnvironment.getApplication()
    private fun file(name: String) = Harness.server.baseUrl.trimEnd('/') + "/files/" + name

    /** The screen [link] opens, clicked in a text, resolved by its intent action as the system resolves it. */
    private fun <T : Activity> openLink(link: String, action: String, type: Class<T>): T {
        LinkOpener.INSTANCE.handleLinkClick(View(app), link)
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.first { it.action == action }
        assertEquals(type.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        return Robolectric.buildActivity(type, Intent(intent).setClass(app, type)).setup().visible().get()
    }

    private fun playerView(view: View): PlayerView? = when (view) {
        is PlayerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { playerView(view.getChildAt(it)) }
        else -> null
    }

    /** The player a screen's player view (or, in a sheet, its control view) shows. */
    private fun player(view: View): Player? = when (view) {
        is PlayerView -> view.player
        is PlayerControlView -> view.player
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { player(view.getChildAt(it)) }
        else -> null
    }

    /** The player [activity] shows has [url] loaded from the stand-in (prepared: ready or played to its end). */
    private fun assertPlays(activity: Activity, url: String) {
        assertTrue(Harness.waitUntil {
            val p = player(activity.window.decorView)
            p?.currentMediaItem?.localConfiguration?.uri.toString() == url && p!!.playbackState in setOf(Player.STATE_READY, Player.STATE_ENDED)
        })
    }

    @Test
    fun videoLinkPlaysTheVideo() {
        val url = file("video-102.mp4")
        val player = openLink("video:$url", "com.norletor.mahak.action.PLAY_VIDEO", ActivityPlayerVideo::class.java)
        assertPlays(player, url)
    }

    @Test
    fun audioLinkPlaysTheAudio() {
        val url = file("story-105.mp3")
        val sheet = openLink("audio:$url", "com.norletor.mahak.action.PLAY_AUDIO", SheetPlayerAudio::class.java)
        assertPlays(sheet, url)
    }

    @Test
    fun siteStreamLinkShowsTheEmbeddedVideo() {
        val screen = openLink("aparat:video/abc123", "com.norletor.mahak.action.PLAY_SITE_STREAM", ActivityPlayerStreamSiteVideo::class.java)
        fun web(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { web(g.getChildAt(it)) } }
        val page = shadowOf(web(screen.window.decorView)!!).lastLoadDataWithBaseURL
        assertTrue(page.data.contains("videohash/abc123/vt/frame"))
    }

    @Test
    fun contentLinkWithoutItsIdOpensNothing() {
        // A text's content link whose id is missing ("content:") is left alone; the click does not end the app.
        while (shadowOf(app).nextStartedActivity != null) Unit
        LinkOpener.INSTANCE.handleLinkClick(View(app), "content:")
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun liveStreamOpensTheLivePlayer() {
        // A page item's live stream (type 5) with its key pair; the key decrypts with the app's secret key only, which this build leaves empty.
        Stream(type = 5, url = file("video-102.mp4"), videoId = "00112233445566778899aabbccddeeff", youtubeId = "AAAA").launchStream(app, "زنده", null, null)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ActivityPlayerLiveVideo::class.java.name, intent.component!!.className)
        val live = Robolectric.buildActivity(ActivityPlayerLiveVideo::class.java, intent).setup().visible()
        assertNotNull(playerView(live.get().window.decorView))
        live.pause().stop()
    }
}
