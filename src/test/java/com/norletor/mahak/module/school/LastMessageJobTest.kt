/*
 * Checks that the LAST_MESSAGE action starts ActivityLastMessage and that the built screen shows
 * the two expected member names. The user joins classroom CLS1101 by its code before the action is
 * handled with the value "1101".
 */
package com.norletor.mahak.module.school

import app.delegate.UserApiClient
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.school.ui.util.ActionHandlerSchool
import com.norletor.mahak.module.school.ui.view.lesson.chat.last.ActivityLastMessage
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

/** LAST_MESSAGE opens a classroom's last messages: a private chat row for each other member. */
@RunWith(RobolectricTestRunner::class)
class LastMessageJobTest : AppJobTest() {

    @Test
    fun lastMessageActionListsTheChats() {
        assertTrue(runBlocking { UserApiClient().addSchoolUserByCode("CLS1101") }.isSuccess)
        val app = RuntimeEnvironment.getApplication()
        // The trailing lambda rethrows whatever handle reports as an AssertionError, so a failure
        // inside the handler fails the test instead of being dropped.
        ActionHandlerSchool().handle(app, Action.LAST_MESSAGE.id, "1101", 0, null, 0, 0, null, null, null, null, 0, 0) { throw AssertionError(it) }
        // handle only starts the activity. Robolectric records the intent on the application's
        // shadow, and nextStartedActivity takes it off that queue.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ActivityLastMessage::class.java.name, intent.component!!.className)

        // setup() takes the activity through create, start, postCreate, resume and visible, so the
        // screen is showing before assertShows looks for the names.
        val activity = Robolectric.buildActivity(ActivityLastMessage::class.java, intent).setup().get()
        Harness.assertShows(activity, "مریم رضایی", "علی احمدی")
    }
}
