/*
 * Joins classroom CLS1101 before each test, then handles SCHOOL_CONTACTS with two values and
 * checks which screen starts. The value "0" gives ActivitySchoolContact, and "1101" gives
 * ActivityClassroomContact. Both screens must show the same two member names and the same
 * last-message text.
 */
package com.norletor.mahak.module.school

import android.app.Activity
import app.delegate.UserApiClient
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.school.ui.util.ActionHandlerSchool
import com.norletor.mahak.module.school.ui.view.contact.ActivityClassroomContact
import com.norletor.mahak.module.school.ui.view.contact.ActivitySchoolContact
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppJobTest
import testsupport.Harness

/** SCHOOL_CONTACTS opens the school's contacts (no class id) or one classroom's (its id): the other members with the classroom chat's last message. */
@RunWith(RobolectricTestRunner::class)
class SchoolContactsJobTest : AppJobTest() {

    /**
     * Runs before each test. The join is asserted to succeed, so a failed join stops the test here
     * rather than showing up later as a missing name.
     */
    @Before fun joinClassroom() = assertTrue(runBlocking { UserApiClient().addSchoolUserByCode("CLS1101") }.isSuccess)

    /**
     * The value alone decides which screen is expected, since every other argument to handle is
     * the same in both tests.
     */
    private fun open(value: String, screen: Class<out Activity>): Activity {
        val app = RuntimeEnvironment.getApplication()
        ActionHandlerSchool().handle(app, Action.SCHOOL_CONTACTS.id, value, 0, null, 0, 0, null, null, null, null, 0, 0) { throw AssertionError(it) }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(screen.name, intent.component!!.className)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    @Test
    fun schoolContactsListTheMembers() {
        Harness.assertShows(open("0", ActivitySchoolContact::class.java), "مریم رضایی", "علی احمدی", "سلام خانم")
    }

    @Test
    fun classroomContactsListTheClassroomMembers() {
        Harness.assertShows(open("1101", ActivityClassroomContact::class.java), "مریم رضایی", "علی احمدی", "سلام خانم")
    }
}
