/*
 * Checks that the LMS_COURSE action for course "1301" starts ActivityCourse. The built screen
 * shows the course title and the buy button from the test server.
 */
package com.norletor.mahak.module.lms

import android.app.Application
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.lms.ui.core.ActionHandlerLms
import com.norletor.mahak.module.lms.ui.view.course.ActivityCourse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppJobTest
import testsupport.Harness

/** The LMS_COURSE action opens the course player, which shows the course from the stand-in, not bought yet (its buy button). */
@RunWith(RobolectricTestRunner::class)
class LmsJobTest : AppJobTest() {

    @Test
    fun courseActionOpensTheCourse() {
        val app = RuntimeEnvironment.getApplication()
        // Any error the handler reports through the trailing callback fails the test at once.
        ActionHandlerLms().handle(app, Action.LMS_COURSE.id, "1301", 0, null, 0, 0, null, null, null, null, 0, 0) { throw AssertionError(it) }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ActivityCourse::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(ActivityCourse::class.java, intent).setup().get()
        // The "خرید دوره" buy button shows that no signed-in user owns the course.
        Harness.assertShows(activity, "دورهٔ نقاشی", "خرید دوره")
    }
}
