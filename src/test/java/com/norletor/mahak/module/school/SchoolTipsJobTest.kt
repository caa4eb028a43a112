/*
 * Handles SCHOOL_TIP with an empty value, checks that ActivitySchoolTips is the started screen,
 * builds it, and expects one tip's question text to be shown. No classroom is joined and no server
 * records are added first.
 */
package com.norletor.mahak.module.school

import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.school.ui.util.ActionHandlerSchool
import com.norletor.mahak.module.school.ui.view.tips.ActivitySchoolTips
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppJobTest
import testsupport.Harness

/** The SCHOOL_TIP action opens the school tips, which show the stand-in's tips. */
@RunWith(RobolectricTestRunner::class)
class SchoolTipsJobTest : AppJobTest() {

    @Test
    fun schoolTipActionShowsTheTips() {
        val app = RuntimeEnvironment.getApplication()
        // The value is empty because the test names no particular tip, and the other arguments
        // match the other action tests.
        ActionHandlerSchool().handle(app, Action.SCHOOL_TIP.id, "", 0, null, 0, 0, null, null, null, null, 0, 0) { throw AssertionError(it) }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ActivitySchoolTips::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(ActivitySchoolTips::class.java, intent).setup().get()
        Harness.assertShows(activity, "چطور عضو کلاس شوم؟")
    }
}
