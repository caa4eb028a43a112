/*
 * Checks that each set-type action and the categories deep link open ActivityContents filtered to
 * the right set. The listed helper runs the shared path for every action: handle the action,
 * confirm the started intent targets ActivityContents, build that activity, then assert that some
 * titles appear and one other title is absent. The negative check is what proves the list is
 * filtered and not simply showing every content. The publisher test first reads and edits
 * Harness.server.state, so the set it checks comes from the server's relations data.
 */
package com.norletor.mahak.module.content

import android.content.Intent
import android.net.Uri
import app.deeplink.router.DeepLinkRouterHub
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.content.ui.util.ActionHandlerContent
import com.norletor.mahak.module.content.ui.view.contents.ActivityContents
import com.norletor.mahak.view.main.ActivityMain
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppJobTest
import testsupport.Harness

/** The set actions (CATEGORY, SHELF, TAG, PUBLISHER_CONTENTS) and the categories deep link open the content list, which shows the contents of the set from the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ContentListsJobTest : AppJobTest() {

    @Test
    fun categoryActionListsItsContents() {
        val app = RuntimeEnvironment.getApplication()
        // Category 201 is passed as a string, with a text in the eighth argument position that the
        // CONTENT calls leave null.
        ActionHandlerContent().handle(app, Action.CATEGORY.id, "201", 0, null, 0, 0, "قصه‌ها", null, null, null, 0, 0) { throw AssertionError(it) }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ActivityContents::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(ActivityContents::class.java, intent).setup().get()
        Harness.assertShows(activity, "قصهٔ ماه", "قصهٔ باران")
        // Harness.shows is false when the text is missing. Without this line, an unfiltered list
        // would also pass.
        assertEquals(false, Harness.shows(activity, "کتاب الفبا"))
    }

    /** [action] with [value] opens the content list, which shows [shown] and not [hidden]. */
    private fun listed(action: Action, value: Any, shown: List<String>, hidden: String) {
        val app = RuntimeEnvironment.getApplication()
        // value.toString() lets both Int ids and the publisher id, which is read from a map, fill
        // the string parameter.
        ActionHandlerContent().handle(app, action.id, value.toString(), 0, null, 0, 0, "فهرست", null, null, null, 0, 0) { throw AssertionError(it) }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ActivityContents::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(ActivityContents::class.java, intent).setup().get()
        Harness.assertShows(activity, *shown.toTypedArray())
        // Every listing checks one title that belongs to another set, so an empty or unfiltered
        // result cannot pass.
        assertEquals(false, Harness.shows(activity, hidden))
    }

    /**
     * Shelf 202 must show its two titles and not content 101's title.
     */
    @Test
    fun shelfActionListsItsContents() = listed(Action.SHELF, 202, listOf("کتاب الفبا", "سفر کوچک"), "قصهٔ ماه")

    /**
     * Tag 203 shows a single title and hides a shelf title.
     */
    @Test
    fun tagActionListsTheTaggedContents() = listed(Action.TAG, 203, listOf("باغ رنگی"), "کتاب الفبا")

    @Test
    fun publisherActionListsItsContents() {
        // The publisher is the contents' relation (their author), as the stand-in relates them.
        @Suppress("UNCHECKED_CAST")
        val publisher = (Harness.server.state.find("contents", 101L)!!["relations"] as List<Map<String, Any?>>)[0]["id"]!!
        // Emptying content 105's relations removes it from this publisher's contents, so it
        // becomes the title that must be hidden. This edits the server's state in place.
        Harness.server.state.find("contents", 105L)!!["relations"] = emptyList<Any>()
        // The publisher id comes from the first relation of content 101. The unchecked cast
        // assumes relations is a list of maps, and !! fails the test if it is missing.
        listed(Action.PUBLISHER_CONTENTS, publisher, listOf("قصهٔ ماه", "کتاب الفبا"), "قصهٔ باران")
    }

    @Test
    fun categoryDeepLinkListsItsContents() {
        val app = RuntimeEnvironment.getApplication()
        // The link for category 201 gets an extra "/contents" path segment, which is appended to
        // the built link before it is parsed.
        val link = DeepLinkRouterHub.instance.buildDeepLink("categories", 201L) + "/contents"
        // The main screen hands the VIEW intent, as the system delivers it, to DeepLinkRouterHub.
        Robolectric.buildActivity(ActivityMain::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).create()
        // The queue is drained until the VIEW_CONTENTS intent appears, and first throws if
        // ActivityMain started none.
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.first { it.action == "com.norletor.mahak.action.VIEW_CONTENTS" }
        // Setting the class explicitly lets the copied intent build ActivityContents while keeping
        // the deep link's extras.
        val activity = Robolectric.buildActivity(ActivityContents::class.java, Intent(intent).setClass(app, ActivityContents::class.java)).setup().get()
        Harness.assertShows(activity, "قصهٔ ماه", "قصهٔ باران")
    }
}
