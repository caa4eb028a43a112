/*
 * Opens a feed post by handing the BLOG action for content 101 to ActionHandlerContent, building
 * the ActivityFeed it starts and checking the texts shown. The second test rewrites that content's
 * markdown on the test server before opening, so the screen must read the changed record.
 */
package com.norletor.mahak.module.content

import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.content.ui.util.ActionHandlerContent
import com.norletor.mahak.module.content.ui.view.feeds.ActivityFeed
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppJobTest
import testsupport.Harness

/** The BLOG action opens the feed post screen, which shows the post and its comments from the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ContentFeedJobTest : AppJobTest() {

    @Test
    fun blogActionOpensThePost() {
        val app = RuntimeEnvironment.getApplication()
        // "101" is the content id, the same record whose markdown the second test replaces.
        ActionHandlerContent().handle(app, Action.BLOG.id, "101", 0, null, 0, 0, null, null, null, null, 0, 0) { throw AssertionError(it) }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ActivityFeed::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(ActivityFeed::class.java, intent).setup().get()
        Harness.assertShows(activity, "قصهٔ ماه", "قصهٔ زیبایی است")
    }

    @Test
    fun escapedMarkupInThePostShowsAsWritten() {
        // The post's markdown comes HTML-escaped: a writer's literal "&lt;b&gt;" arrives as "&amp;lt;b&amp;gt;".
        Harness.server.state.find("contents", 101)!!["markdown"] = "نوشتن &amp;lt;b&amp;gt; در متن"
        val app = RuntimeEnvironment.getApplication()
        ActionHandlerContent().handle(app, Action.BLOG.id, "101", 0, null, 0, 0, null, null, null, null, 0, 0) { throw AssertionError(it) }
        val activity = Robolectric.buildActivity(ActivityFeed::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The doubly escaped text must show after exactly one level of unescaping: as a literal
        // tag, with no entity left and no bold formatting applied.
        Harness.assertShows(activity, "نوشتن <b> در متن")
    }
}
