package com.norletor.mahak.module.content

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import app.action.AppNavigator
import app.api.AccountApi
import app.auth2.BaseAuthCommand
import kotlinx.coroutines.runBlocking
import com.norletor.mahak.module.content.ui.view.content.ActivityContentLoader
import com.norletor.mahak.module.content.ui.view.reader.imagebook.ActivityReaderImageBook
import com.norletor.mahak.module.content.ui.view.reader.imagebook.SheetImageBookVoiceSelector
import com.norletor.mahak.module.content.ui.view.reader.interactive.ActivityContentInteractiveVideo
import com.norletor.mahak.module.content.ui.view.recording.ActivityRecordImageBookVoice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.rec
import testsupport.AppJobTest
import testsupport.Harness
import ui.interactive.InteractiveVideoView
import java.io.File

/**
 * The readers a content file opens in, after the content loader downloads it: the picture book (106, a
 * zip of pages) with its voice-track selector and, for a signed-in user, the recording of one's own voice;
 * and the interactive video (107), whose clips play.
 */
@RunWith(RobolectricTestRunner::class)
class ContentReadersJobTest : AppJobTest() {

    /** The screen the content loader opens once it has downloaded content [id]'s file. */
    private fun downloaded(id: Long): Intent {
        val app = RuntimeEnvironment.getApplication()
        val intent = AppNavigator.INSTANCE.loadContentFileIntent(app, id, 0L, 0L).setClass(app, ActivityContentLoader::class.java)
        Robolectric.buildActivity(ActivityContentLoader::class.java, intent).setup().visible()
        var next: Intent? = null
        assertTrue(Harness.waitUntil { next = shadowOf(app).nextStartedActivity; next != null })
        return next!!
    }

    @Test
    fun pictureBookIsDownloadedAndRead() {
        val next = downloaded(106L)
        assertEquals(ActivityReaderImageBook::class.java.name, next.component?.className)
        val reader = Robolectric.buildActivity(ActivityReaderImageBook::class.java, next).setup().visible()
        // The first page's text, from the book's archive.
        Harness.assertShows(reader.get(), "صفحهٔ 1: ماه در آسمان")
        reader.pause().stop()
    }

    @Test
    fun voiceSelectorListsTheBookVoices() {
        val reader = Robolectric.buildActivity(ActivityReaderImageBook::class.java, downloaded(106L)).setup().visible()
        Harness.assertShows(reader.get(), "صفحهٔ 1: ماه در آسمان")
        // A tap on a page opens the voice-track selector, which lists the book's voice tracks: its narrator's, from the archive.
        reader.get().onPageTapped(0)
        val intent = shadowOf(reader.get()).nextStartedActivityForResult.intent
        assertEquals(SheetImageBookVoiceSelector::class.java.name, intent.component?.className)
        val sheet = Robolectric.buildActivity(SheetImageBookVoiceSelector::class.java, intent).setup().visible()
        Harness.assertShows(sheet.get(), "مریم رضایی")
        sheet.pause().stop()
        reader.pause().stop()
    }

    @Test
    fun signedInReaderRecordsOwnVoice() {
        runBlocking { // the teacher of the stand-in's data signs in
            AccountApi.requestSmsCode("09120000001", "sig", null)
            BaseAuthCommand.saveSession(null, AccountApi.resetPassword("09120000001", Harness.server.lastSmsCode("09120000001"), null).data!!)
        }
        val reader = Robolectric.buildActivity(ActivityReaderImageBook::class.java, downloaded(106L)).setup().visible()
        Harness.assertShows(reader.get(), "صفحهٔ 1: ماه در آسمان")
        // The page's record button (a user with no parent lock): the recording screen opens on its intro.
        reader.get().onPageReset()
        val intent = shadowOf(reader.get()).nextStartedActivity
        assertEquals(ActivityRecordImageBookVoice::class.java.name, intent.component?.className)
        val record = Robolectric.buildActivity(ActivityRecordImageBookVoice::class.java, intent).setup().visible()
        Harness.assertShows(record.get(), record.get().getString(app.base.ui.StringResourceIds.recording_intro_title))
        // A tap on a page's recorded file opens the retake sheet, its title above its message.
        record.get().onRecordingFileClick(0, File(record.get().cacheDir, "page-0.aac"))
        val title = record.get().getString(resources.R.string.retake_recording_title)
        val message = record.get().getString(resources.R.string.retake_recording_msg)
        val sheet = { (record.get().supportFragmentManager.findFragmentByTag("SHEET_DIALOG") as? DialogFragment)?.dialog?.window?.decorView?.let { Harness.texts(it) }.orEmpty() }
        assertTrue(Harness.waitUntil(clock = true) { sheet().containsAll(listOf(title, message)) })
        assertTrue(sheet().indexOf(title) < sheet().indexOf(message))
        record.pause().stop()
        reader.pause().stop()
    }

    @Test
    fun interactiveVideoQueuesItsClips() {
        val next = downloaded(107L)
        assertEquals(ActivityContentInteractiveVideo::class.java.name, next.component?.className)
        val video = Robolectric.buildActivity(ActivityContentInteractiveVideo::class.java, next).setup().visible()
        // Each time of each interactive item is a clip of the stand-in's video, queued on the player the screen shows.
        assertTrue(Harness.waitUntil { player(video.get().window.decorView)?.mediaItemCount == 2 })
        video.pause().stop()
    }

    @Test
    fun levelingInteractiveVideoStepsThroughEveryTimeOfAnItem() {
        // A leveling video (its items open one after another, 108, made from 107) whose first item has three times.
        val given = Harness.server.state.find("contents", 107L)!!
        @Suppress("UNCHECKED_CAST")
        val data = LinkedHashMap(given["interactive_video"] as Map<String, Any?>)
        data["is_leveling"] = 1
        data["items"] = listOf(
            rec("id" to 1, "x" to 0, "y" to 0, "width" to 64, "height" to 64, "has_loop" to 0,
                "times" to listOf(rec("start" to 0, "end" to 1), rec("start" to 1, "end" to 2), rec("start" to 2, "end" to 3))),
            rec("id" to 2, "x" to 100, "y" to 0, "width" to 64, "height" to 64, "has_loop" to 0, "times" to listOf(rec("start" to 3, "end" to 4))))
        Harness.server.state.list("contents") += LinkedHashMap(given).apply { put("id", 108L); put("interactive_video", data) }
        val video = Robolectric.buildActivity(ActivityContentInteractiveVideo::class.java, downloaded(108L)).setup().visible()
        val view = interactiveView(video.get().window.decorView)!!
        assertTrue(Harness.waitUntil { view.interactiveVideo != null })
        // The size the player reports once it decodes the video's first frame.
        view.videoSize = InteractiveVideoView.VideoSize(640, 360)
        val first = view.findViewWithTag<View>(1L)
        val second = view.findViewWithTag<View>(2L)
        val played = (0 until 3).map {
            assertTrue(first.isShown && first.isClickable)
            first.performClick()
            // The tapped time's clip plays to its end.
            view.onItemAnimEnded()
            player(view.rootView)!!.currentMediaItemIndex
        }
        assertEquals(listOf(0, 1, 2), played)
        assertTrue(second.isShown && second.isClickable)
        video.pause().stop()
    }

    private fun interactiveView(view: View): InteractiveVideoView? = view as? InteractiveVideoView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { interactiveView(g.getChildAt(it)) } }

    private fun player(view: View): Player? = when (view) {
        is PlayerView -> view.player
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { player(view.getChildAt(it)) }
        else -> null
    }
}
