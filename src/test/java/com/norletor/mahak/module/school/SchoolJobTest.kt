package com.norletor.mahak.module.school

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.delegate.UserApiClient
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.school.ui.util.ActionHandlerSchool
import com.norletor.mahak.module.school.ui.view.ActivitySchool
import com.norletor.mahak.module.school.ui.view.PageFragment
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

/** The SCHOOL action (and the old SCHOOL_OLD) opens the school screen, which lists the classrooms the user joined (by their codes) on the stand-in; a classroom picked opens its page. */
@RunWith(RobolectricTestRunner::class)
class SchoolJobTest : AppJobTest() {

    @Test
    fun schoolActionOpensTheClassrooms() {
        // A second classroom beside the stand-in's own (one classroom opens its page directly, several are listed).
        Harness.server.state.list("classrooms") += rec("id" to 1102, "class_id" to 1102, "title" to "کلاس دوم", "desc" to "کلاس آقای احمدی",
            "permission_type" to 1, "_code" to "CLS1102", "_members" to mutableListOf<Long>(), "priority" to 2)
        // Join both with their codes, as the enter-code sheet does.
        for (code in listOf("CLS1101", "CLS1102")) assertTrue(runBlocking { UserApiClient().addSchoolUserByCode(code) }.isSuccess)

        val activity = open(Action.SCHOOL)
        Harness.assertShows(activity, "کلاس اول", "کلاس دوم")

        // A classroom picked from the list opens its page above the list.
        generateSequence<View>(text(activity.window.decorView, "کلاس دوم")) { it.parent as? View }.first { it.isClickable }.performClick()
        assertTrue(Harness.waitUntil { activity.supportFragmentManager.run { fragments.last() is PageFragment && backStackEntryCount == 1 && getBackStackEntryAt(0).name == "PCLASS1102" } })
    }

    @Test
    fun oldSchoolActionOpensTheSchool() {
        assertTrue(runBlocking { UserApiClient().addSchoolUserByCode("CLS1101") }.isSuccess)
        // One classroom: its page opens at once, with no list.
        val activity = open(Action.SCHOOL_OLD)
        assertTrue(Harness.waitUntil { activity.supportFragmentManager.fragments.singleOrNull() is PageFragment })
    }

    private fun open(action: Action): ActivitySchool {
        val app = RuntimeEnvironment.getApplication()
        ActionHandlerSchool().handle(app, action.id, "", 0, null, 0, 0, null, null, null, null, 0, 0) { throw AssertionError(it) }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ActivitySchool::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(ActivitySchool::class.java, intent).setup().get()
    }

    private fun text(v: View, s: String): TextView? = when {
        !v.isShown -> null
        v is TextView && v.text.toString() == s -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { text(v.getChildAt(it), s) }
        else -> null
    }
}
