package com.norletor.mahak.module.school

import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.school.ui.util.ActionHandlerSchool
import com.norletor.mahak.module.school.ui.view.ActivityClassroom
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppJobTest

/** CLASSROOM opens the classroom screen for its class (the first commit's screen has no content of its own). */
@RunWith(RobolectricTestRunner::class)
class ClassroomJobTest : AppJobTest() {

    @Test
    fun classroomActionOpensTheClassroom() {
        val app = RuntimeEnvironment.getApplication()
        ActionHandlerSchool().handle(app, Action.CLASSROOM.id, "1101", 0, null, 0, 0, null, null, null, null, 0, 0) { throw AssertionError(it) }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ActivityClassroom::class.java.name, intent.component!!.className)
        assertEquals(1101L, intent.getLongExtra("com.norletor.mahak.extra.CLASS_ID", 0))

        val activity = Robolectric.buildActivity(ActivityClassroom::class.java, intent).setup().get()
        assertFalse(activity.isFinishing)
    }
}
