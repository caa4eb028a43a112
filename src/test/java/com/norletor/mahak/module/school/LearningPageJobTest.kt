/*
 * Drives the learning-page actions through ActionHandlerSchool and checks which of two screens
 * each one starts and what text that screen shows. Element pages go to
 * ActivityLearningPageWithElements, and item lists go to ActivityLearningPageWithItems. Each case
 * handles an action, takes the started intent from the application's shadow, builds that activity
 * with Robolectric and asserts on its text. The element-page tests first load the page configs,
 * and the looped one also joins classroom CLS1101. The open helper folds the start-and-build steps
 * into one call for the looped tests.
 */
package com.norletor.mahak.module.school

import android.app.Activity
import app.delegate.UserApiClient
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

/** Learning pages: LEARNING_COURSE and the other element-page actions open their page of elements, LEARNING_REVIEW and the other item-list actions a page's items (its first element's). */
@RunWith(RobolectricTestRunner::class)
class LearningPageJobTest : AppJobTest() {

    @Test
    fun courseActionShowsTheCoursePage() {
        // The element configs the page is drawn with, fetched as the splash screen fetches them.
        assertTrue(runBlocking { PageConfigLoader().getPageConfigs() }.isSuccess)
        val app = RuntimeEnvironment.getApplication()
        // The value "1301_0" goes in as it stands. The test then checks only the started screen
        // and the two texts it must show.
        ActionHandlerSchool().handle(app, Action.LEARNING_COURSE.id, "1301_0", 0, null, 0, 0, null, null, null, null, 0, 0) { throw AssertionError(it) }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ActivityLearningPageWithElements::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(ActivityLearningPageWithElements::class.java, intent).setup().get()
        Harness.assertShows(activity, "درس‌های دوره", "درس اول")
    }

    @Test
    fun reviewActionListsThePageItems() {
        val app = RuntimeEnvironment.getApplication()
        // This test loads no page configs and joins no classroom before handling the action,
        // unlike the element-page tests. The eighth argument carries a title string.
        ActionHandlerSchool().handle(app, Action.LEARNING_REVIEW.id, "2_1", 0, null, 0, 0, "مرور کتاب‌ها", null, null, null, 0, 0) { throw AssertionError(it) }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ActivityLearningPageWithItems::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(ActivityLearningPageWithItems::class.java, intent).setup().get()
        Harness.assertShows(activity, "کتاب الفبا", "سفر کوچک")
    }

    /**
     * The start-and-build path shared by the looped tests. pageId goes in the third argument and
     * the title "فهرست" in the eighth. The started intent must name [screen] before that screen is
     * built with the intent.
     */
    private fun open(action: Action, value: String, pageId: Long, screen: Class<out Activity>): Activity {
        val app = RuntimeEnvironment.getApplication()
        ActionHandlerSchool().handle(app, action.id, value, pageId, null, 0, 0, "فهرست", null, null, null, 0, 0) { throw AssertionError(it) }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(screen.name, intent.component!!.className)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    @Test
    fun elementPageActionsShowTheirPages() {
        // The configs and the classroom join are set up once before the loop, because the last
        // case, MAHD_STUDENTS with "1101", opens that classroom's students.
        assertTrue(runBlocking { PageConfigLoader().getPageConfigs() }.isSuccess)
        assertTrue(runBlocking { UserApiClient().addSchoolUserByCode("CLS1101") }.isSuccess)
        // A course's chapters, a chapter's lessons, a season's courses, all courses, a classroom's students.
        for ((action, value, shown) in listOf(Triple(Action.LEARNING_CHAPTERS, "1301_0", "رنگ‌ها"), Triple(Action.LEARNING_CHAPTER, "1321", "رنگ‌های گرم"),
                Triple(Action.LEARNING_SEASON, "1351", "دورهٔ نقاشی"), Triple(Action.LEARNING_SEASON_CHAPTERS, "0", "دوره‌های هنر"),
                Triple(Action.MAHD_STUDENTS, "1101", "مریم رضایی")))
            // Each triple gets its own handle call. nextStartedActivity removes each intent as it
            // is read, so each iteration's class check sees that iteration's launch.
            Harness.assertShows(open(action, value, 0, ActivityLearningPageWithElements::class.java), shown)
    }

    @Test
    fun itemListActionsListThePageItems() {
        // The MAHD lists take their page from the page id, the others from the value.
        for ((action, page) in listOf(Action.LEARNING_REVIEW2 to 0L, Action.LEARNING_QUESTIONS to 0L, Action.LEARNING_TEXTBOOKS to 0L,
                Action.MAHD_LESSONS to 2L, Action.MAHD_CAMPAIGNS to 2L))
            // For the MAHD rows page is 2, so the value is empty and the page id carries 2. For
            // the others page is 0, so the value "2_1" is passed. For example, LEARNING_QUESTIONS
            // becomes open(LEARNING_QUESTIONS, "2_1", 0, ...). All five must list the same two
            // items.
            Harness.assertShows(open(action, if (page == 0L) "2_1" else "", page, ActivityLearningPageWithItems::class.java), "کتاب الفبا", "سفر کوچک")
    }
}
