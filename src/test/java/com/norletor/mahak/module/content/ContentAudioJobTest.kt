package com.norletor.mahak.module.content

import android.content.Intent
import app.action.ActionDispatcher
import app.action.AppNavigator
import com.norletor.mahak.core.data.model.Action
import media.player.PlayerManager
import com.norletor.mahak.module.content.ui.view.content.ActivityContentLoader
import com.norletor.mahak.module.content.ui.view.downloaded.ActivityDownloaded
import com.norletor.mahak.module.content.ui.view.reader.audio.SheetPlayerContentAudio
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppJobTest
import testsupport.Harness
import android.view.View
import android.view.ViewGroup
import androidx.media3.ui.DefaultTimeBar
import org.robolectric.util.ReflectionHelpers

/**
 * An audio content (101, an MP3 on the stand-in) downloaded by the content loader opens in the audio
 * sheet, which plays the file; the downloaded contents screen (profile, drawer) then lists it. The PLAYLIST
 * action queues the stand-in's playlist of audio contents on the app's player.
 */
@RunWith(RobolectricTestRunner::class)
class ContentAudioJobTest : AppJobTest() {

    private fun download(id: Long): Intent {
        val app = RuntimeEnvironment.getApplication()
        val intent = AppNavigator.INSTANCE.loadContentFileIntent(app, id, 0L, 0L).setClass(app, ActivityContentLoader::class.java)
        Robolectric.buildActivity(ActivityContentLoader::class.java, intent).setup().visible()
        var next: Intent? = null
        assertTrue(Harness.waitUntil { next = shadowOf(app).nextStartedActivity; next != null })
        return next!!
    }

    @Test
    fun audioContentIsDownloadedAndOpened() {
        val next = download(101L)
        assertEquals(SheetPlayerContentAudio::class.java.name, next.component?.className)
        val sheet = Robolectric.buildActivity(SheetPlayerContentAudio::class.java, next).setup().visible().get()
        // The player has the downloaded MP3: the sheet's time bar spans the track's length (the stand-in's is about a second). The
        // controls are in their small form (the sheet is low), which hides the time texts: the bar is what shows it.
        fun bar(v: View): DefaultTimeBar? = if (!v.isShown) null else v as? DefaultTimeBar ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { bar(g.getChildAt(it)) } }
        assertTrue(Harness.waitUntil(clock = true) { bar(sheet.window.decorView)?.let { ReflectionHelpers.getField<Long>(it, "duration") } in 500L..2000L })
    }

    @Test
    fun downloadedContentIsListed() {
        download(101L)
        val app = RuntimeEnvironment.getApplication()
        ActivityDownloaded.start(app)
        val list = Robolectric.buildActivity(ActivityDownloaded::class.java, shadowOf(app).nextStartedActivity).setup().visible().get()
        Harness.assertShows(list, "قصهٔ ماه")
    }

    @Test
    fun playlistActionQueuesItsTracks() {
        val app = RuntimeEnvironment.getApplication()
        // The action comes from a screen (the handler needs its lifecycle), here the downloaded contents screen.
        ActivityDownloaded.start(app)
        val screen = Robolectric.buildActivity(ActivityDownloaded::class.java, shadowOf(app).nextStartedActivity).setup().get()
        ActionDispatcher.execute(screen, "${Action.PLAYLIST.id}:901") { throw AssertionError(it) }
        val player = PlayerManager.instance
        assertTrue(Harness.waitUntil { player.mediaItemCount == 2 })
        assertEquals(Harness.server.baseUrl.trimEnd('/') + "/files/story-105.mp3", player.getMediaItemAt(1).mediaId)
    }
}
