/*
 * Checks the full-screen flow of a question's video. A question record whose stream holds a video
 * URL is added to the test server, and QUESTION opens ActivityQuestion. Pressing play on the row's
 * PlayerView lets its full-screen button appear. Clicking that button opens a
 * FullScreenPlayerDialog that must show the row's own Player instance and turn the activity
 * landscape. Dismissing the dialog must restore the orientation captured before the click.
 */
package com.norletor.mahak.module.school

import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import app.ids.ViewIds
import com.norletor.mahak.component.player.ui.view.video.FullScreenPlayerDialog
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.school.ui.util.ActionHandlerSchool
import com.norletor.mahak.module.school.ui.view.question.ActivityQuestion
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.rec
import testsupport.AppJobTest
import testsupport.Harness

/** A question with a video: its row plays the stand-in's video, and the row's full-screen button opens the full-screen player on it, in landscape until it is left. */
@RunWith(RobolectricTestRunner::class)
class QuestionFullScreenJobTest : AppJobTest() {

    /**
     * A depth-first search for the first PlayerView under v, or null when there is none. It is
     * used on both the activity's window and the dialog's decor view.
     */
    private fun playerView(v: View): PlayerView? = v as? PlayerView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { playerView(g.getChildAt(it)) } }

    @Test
    fun fullScreenButtonOpensThePlayerDialog() {
        // The server's base URL has any trailing slash trimmed, so it joins "/files/video-102.mp4"
        // with exactly one slash. The later URI check compares against this same string.
        val url = Harness.server.baseUrl.trimEnd('/') + "/files/video-102.mp4"
        Harness.server.state.add("examQuestions", rec("id" to 1602, "parent_id" to 1302, "title" to "فیلم برگ", "stream" to rec("type" to 1, "url" to url)))
        val app = RuntimeEnvironment.getApplication()
        ActionHandlerSchool().handle(app, Action.QUESTION.id, "1602", 0, null, 0, 0, null, null, null, null, 0, 0) { throw AssertionError(it) }
        val screen = Robolectric.buildActivity(ActivityQuestion::class.java, shadowOf(app).nextStartedActivity).setup().visible()
        Harness.assertShows(screen.get(), "فیلم برگ")
        val row = playerView(screen.get().window.decorView)!!
        // The viewer presses play on the row's player; once it loads, the full-screen button shows.
        row.findViewById<View>(androidx.media3.ui.R.id.exo_play_pause).performClick()
        val button = row.findViewById<View>(ViewIds.fullScreenButton)
        assertTrue(Harness.waitUntil { button.visibility == View.VISIBLE })
        // The orientation is read before the click, so the dismissal check compares against
        // whatever the screen had rather than a fixed value.
        val orientation = screen.get().requestedOrientation
        button.performClick()
        val dialog = ShadowDialog.getLatestDialog() as FullScreenPlayerDialog
        // An identity (===) check: the dialog's PlayerView must hold the very player object the
        // row uses, not a copy or a new player.
        assertTrue(Harness.waitUntil { playerView(dialog.window!!.decorView)?.player === row.player })
        val player: Player = row.player!!
        assertEquals(url, player.currentMediaItem?.localConfiguration?.uri.toString())
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.get().requestedOrientation)
        // Leaving full screen gives the screen back the orientation it had.
        dialog.dismiss()
        assertEquals(orientation, screen.get().requestedOrientation)
        screen.pause().stop()
    }
}
