package com.norletor.mahak.module.content

import android.content.ComponentName
import android.content.Intent
import android.support.v4.media.session.MediaSessionCompat
import com.norletor.mahak.component.player.ui.service.MediaPlayService
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.content.ui.util.ActionHandlerContent
import com.norletor.mahak.module.content.ui.view.content.ActivityContent
import media.player.PlayerManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import stubs.server.rec
import testsupport.AppJobTest
import testsupport.Harness

/**
 * A content with a playlist: its screen hands the tracks to a media controller of MediaPlayService, which
 * the app binds as a media browser; the service answers it with the session of the app's audio player.
 */
@RunWith(RobolectricTestRunner::class)
class ContentPlaylistServiceJobTest : AppJobTest() {

    @Test
    fun playlistContentBindsTheMediaService() {
        val app = RuntimeEnvironment.getApplication()
        fun track(id: Int, name: String) = rec("id" to id, "title" to name, "description" to null, "cover" to null, "duration" to 1000,
            "url" to Harness.server.baseUrl.trimEnd('/') + "/files/" + name)
        Harness.server.state.add("contents", rec("id" to 1701, "title" to "قصه‌های شب", "type" to 1,
            "playlist" to listOf(track(101, "story-101.mp3"), track(105, "story-105.mp3"))))
        // What the system does on a bind: it creates the service and hands its binder to the client.
        val service = Robolectric.buildService(MediaPlayService::class.java).create().get()
        val bind = Intent("android.media.browse.MediaBrowserService").setComponent(ComponentName(app, MediaPlayService::class.java))
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.component, service.onBind(bind))

        ActionHandlerContent().handle(app, Action.CONTENT.id, "1701", 0, null, 0, 0, null, null, null, null, 0, 0) { throw AssertionError(it) }
        val screen = Robolectric.buildActivity(ActivityContent::class.java, shadowOf(app).nextStartedActivity).setup()
        Harness.assertShows(screen.get(), "قصه‌های شب")
        assertEquals(1701L, PlayerManager.instance.playbackOptions?.id)
        // The app's browser reached the service, which answered with the audio player's session.
        assertTrue(Harness.waitUntil { ShadowLog.getLogs().any { it.msg == "on get root for client: ${app.packageName} with uid: ${app.applicationInfo.uid}" } })
        assertEquals(MediaSessionCompat.Token.fromToken(PlayerManager.instance.mediaSession.platformToken), service.sessionToken)
        screen.pause().stop()
    }
}
