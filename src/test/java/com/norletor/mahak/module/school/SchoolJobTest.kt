package com.norletor.mahak.module.school

import app.delegate.UserApiClient
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.school.ui.util.ActionHandlerSchool
import com.norletor.mahak.module.school.ui.view.ActivitySchool
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.rec
import testsupport.AppJobTest
import testsupport.Harness

/** The SCHOOL action opens the school screen, which lists the classrooms the user joined (by their codes) on the stand-in. */
@RunWith(RobolectricTestRunner::class)
class SchoolJobTest : AppJobTest() {

    @Test
    fun schoolActionOpensTheClassrooms() {
        // A second classroom beside the stand-in's own (one classroom opens its page directly, several are listed).
        Harness.server.state.list("classrooms") += rec("id" to 1102, "class_id" to 1102, "title" to "کلاس دوم", "desc" to "کلاس آقای احمدی",
            "permission_type" to 1, "_code" to "CLS1102", "_members" to mutableListOf<Long>(), "priority" to 2)
        // Join both with their codes, as the enter-code sheet does.
        for (code in listOf("CLS1101", "CLS1102")) assertTrue(runBlocking { UserApiClient().addSchoolUserByCode(code) }.isSuccess)

        val app = RuntimeEnvironment.getApplication()
        ActionHandlerSchool().handle(app, Action.SCHOOL.id, "", 0, null, 0, 0, null, null, null, null, 0, 0) { throw AssertionError(it) }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ActivitySchool::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(ActivitySchool::class.java, intent).setup().get()
        Harness.assertShows(activity, "کلاس اول", "کلاس دوم")
    }
}
