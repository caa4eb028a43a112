package com.norletor.mahak.module.school

import app.pageload.PageConfigLoader
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.school.ui.util.ActionHandlerSchool
import com.norletor.mahak.module.school.ui.view.learning.ActivityLearningPageWithElements
import com.norletor.mahak.module.school.ui.view.learning.ActivityLearningPageWithItems
import kotlinx.coroutines.runBlocking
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

/** Learning pages: LEARNING_COURSE opens a course as a page of elements, LEARNING_REVIEW a page's items (its first element's). */
@RunWith(RobolectricTestRunner::class)
class LearningPageJobTest : AppJobTest() {

    @Test
    fun courseActionShowsTheCoursePage() {
        // The element configs the page is drawn with, fetched as the splash screen fetches them.
        assertTrue(runBlocking { PageConfigLoader().getPageConfigs() }.isSuccess)
        val app = RuntimeEnvironment.getApplication()
        ActionHandlerSchool().handle(app, Action.LEARNING_COURSE.id, "1301_0", 0, null, 0, 0, null, null, null, null, 0, 0) { throw AssertionError(it) }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ActivityLearningPageWithElements::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(ActivityLearningPageWithElements::class.java, intent).setup().get()
        Harness.assertShows(activity, "درس‌های دوره", "درس اول")
    }

    @Test
    fun reviewActionListsThePageItems() {
        val app = RuntimeEnvironment.getApplication()
        ActionHandlerSchool().handle(app, Action.LEARNING_REVIEW.id, "2_1", 0, null, 0, 0, "مرور کتاب‌ها", null, null, null, 0, 0) { throw AssertionError(it) }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ActivityLearningPageWithItems::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(ActivityLearningPageWithItems::class.java, intent).setup().get()
        Harness.assertShows(activity, "کتاب الفبا", "سفر کوچک")
    }
}
