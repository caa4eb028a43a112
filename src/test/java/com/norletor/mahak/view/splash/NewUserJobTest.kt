/*
 * Walks a first start for a user who is not a guest. The splash starts the language list, whose
 * first row is clicked. The splash then starts the age-group picker for a result, so the picker's
 * result is passed back to the splash by hand. After that, the test waits for the main screen.
 * Views are found by type, and the Compose label is clicked through its semantics node. The print
 * helper writes each step's visible texts to standard output.
 */
package com.norletor.mahak.view.splash

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import com.norletor.mahak.module.picker.agegroup.ui.view.ActivitySelectAgeGroup
import com.norletor.mahak.view.lang.ActivitySelectLang
import com.norletor.mahak.view.main.ActivityMain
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

/** A new user: the splash asks for the language, then the age group, then goes on to the main screen. */
@RunWith(RobolectricTestRunner::class)
class NewUserJobTest : AppJobTest(guest = false) {

    /**
     * Returns the view itself if it has the given type, otherwise the first match among its
     * descendants in depth-first order, or null.
     */
    private fun <T> find(v: View, type: Class<T>): T? = if (type.isInstance(v)) type.cast(v) else
        (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type) } }

    /** Clicks the Compose node showing [text] (or its nearest clickable parent). */
    private fun click(activity: Activity, text: String) {
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        // Takes the first Compose root in the window; if the screen has none, the !! throws.
        val root = find(activity.window.decorView, ViewRootForTest::class.java)!!
        // Picks the first node in pre-order whose Text entries include an exact match. This does
        // not wait, and first throws if no node matches.
        var node: SemanticsNode? = all(root.semanticsOwner.unmergedRootSemanticsNode)
            .first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        // Climbs from the text node to the nearest ancestor with an OnClick action. node!! throws
        // if it reaches the root without finding one.
        while (node!!.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** Prints the screen's visible texts, so that a run of this test shows each step of the start. */
    private fun print(activity: Activity) {
        fun texts(v: View): List<String> = when {
            v is TextView -> if (v.isShown && v.text.isNotBlank()) listOf(v.text.toString()) else emptyList()
            // Compose content is read through Harness.texts, because its text is not held in
            // TextViews.
            v is ViewRootForTest -> Harness.texts(v).filter { it.isNotBlank() }
            v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else -> emptyList()
        }
        println("${activity::class.java.simpleName}: ${texts(activity.window.decorView)}")
    }

    @Test
    fun newUserChoosesLanguageAndAgeGroupThenSeesTheMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        val splash = Robolectric.buildActivity(ActivitySplash::class.java).setup().get()
        print(splash)
        var next: android.content.Intent? = null
        // Each poll takes an intent off the queue, so waiting stops at the first activity started,
        // whatever it is.
        assertTrue(Harness.waitUntil { next = shadowOf(app).nextStartedActivity; next != null })
        assertEquals(ActivitySelectLang::class.java.name, next!!.component!!.className)

        val lang = Robolectric.buildActivity(ActivitySelectLang::class.java, next).setup().get()
        val list = find(lang.window.decorView, RecyclerView::class.java)!!
        // RecyclerView creates its row views only when it is laid out, so each poll measures it
        // and lays it out at 320 by 470 until it has at least one child.
        assertTrue(Harness.waitUntil { list.measure(0, 0); list.layout(0, 0, 320, 470); list.childCount > 0 })
        print(lang)
        list.getChildAt(0).performClick()

        // The picker is started for a result by the splash, not by the language screen, which is
        // why the splash's shadow is polled.
        val pick = shadowOf(splash).let { s -> Harness.waitUntil { s.peekNextStartedActivityForResult() != null }; s.nextStartedActivityForResult }
        assertEquals(ActivitySelectAgeGroup::class.java.name, pick.intent.component!!.className)
        val ageGroup = Robolectric.buildActivity(ActivitySelectAgeGroup::class.java, pick.intent).setup().get()
        Harness.assertShows(ageGroup, "کودک")
        print(ageGroup)
        click(ageGroup, "کودک")
        assertTrue(Harness.waitUntil { ageGroup.isFinishing })
        // Robolectric does not pass results between separately built activities, so the picker's
        // result code and data are handed to the splash here.
        shadowOf(splash).receiveResult(pick.intent, shadowOf(ageGroup).resultCode, shadowOf(ageGroup).resultIntent)

        // Drops any earlier intents, so the wait below sees only those started after the age group
        // is chosen.
        shadowOf(app).clearNextStartedActivities()
        // Intents are consumed until one targets ActivityMain; any other intent seen on the way is
        // discarded.
        assertTrue(Harness.waitUntil(clock = true) { next = shadowOf(app).nextStartedActivity; next?.component?.className == ActivityMain::class.java.name })
        val main = Robolectric.buildActivity(ActivityMain::class.java, next).setup().get()
        Harness.assertShows(main, "خانه", "پروفایل")
        print(main)
    }
}
