package com.norletor.mahak.module.fenrania

import android.app.Application
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.fenrania.ui.view.child.ActionHandlerFenraNia
import com.norletor.mahak.module.fenrania.ui.view.child.ActivityFenraNiaChild
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppJobTest
import testsupport.Harness

/** The NIGHT_STORY action opens the night stories, which page through the stand-in's stories. */
@RunWith(RobolectricTestRunner::class)
class NightStoriesJobTest : AppJobTest() {

    @Test
    fun nightStoryActionShowsTheStories() {
        val app = RuntimeEnvironment.getApplication()
        ActionHandlerFenraNia().handle(app, Action.NIGHT_STORY.id, "", 0, null, 0, 0, null, null, null, null, 0, 0) { throw AssertionError(it) }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ActivityFenraNiaChild::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(ActivityFenraNiaChild::class.java, intent).setup().get()
        // The player may already have gone on from the first story: any of the stand-in's night stories.
        Harness.assertShows(activity, "قصهٔ شب")
    }
}
