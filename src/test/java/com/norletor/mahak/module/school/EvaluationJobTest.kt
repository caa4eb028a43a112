/*
 * Joins a school with code CLS1101, finds the user "ali" in the server's users and runs EVALUATION
 * for that pupil with class title and class id 1101. The evaluation report screen must open and
 * show its title. The report's submit button opens SheetSubmitEvaluation for a result. There the
 * send button follows whether a mark is typed, and sending stores the mark on the server and
 * finishes the sheet. RESULT_OK is then handed back to the report, which shows the mark, and
 * tapping the mark's row opens its history.
 */
package com.norletor.mahak.module.school

import android.app.Activity
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.delegate.UserApiClient
import com.norletor.mahak.R
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.school.ui.util.ActionHandlerSchool
import com.norletor.mahak.module.school.ui.view.evaluation.ActivityEvaluationHistory
import com.norletor.mahak.module.school.ui.view.evaluation.ActivityEvaluationReport
import com.norletor.mahak.module.school.ui.view.evaluation.SheetSubmitEvaluation
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.long
import testsupport.AppJobTest
import testsupport.Harness

/** EVALUATION opens a pupil's evaluation report; a mark submitted from its sheet is stored, shows in the report, and its history opens. */
@RunWith(RobolectricTestRunner::class)
class EvaluationJobTest : AppJobTest() {

    /**
     * Generic depth-first search for the first view of the given type that passes ok; by default
     * ok accepts any view of that type.
     */
    private fun <T : View> find(v: View, type: Class<T>, ok: (T) -> Boolean = { true }): T? = when {
        type.isInstance(v) && ok(type.cast(v)!!) -> type.cast(v)
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), type, ok) }
        else -> null
    }

    /**
     * Matches only shown TextViews with exactly this text.
     */
    private fun text(a: Activity, s: String) = find(a.window.decorView, TextView::class.java) { it.text.toString() == s && it.isShown }

    @Test
    fun submittedMarkShowsInTheReportAndItsHistory() {
        assertTrue(runBlocking { UserApiClient().addSchoolUserByCode("CLS1101") }.isSuccess)
        // first throws if no user named "ali" exists; user_id is read as a long.
        val pupil = Harness.server.state.users.values.first { it["username"] == "ali" }.long("user_id")
        val app = RuntimeEnvironment.getApplication()
        ActionHandlerSchool().handle(app, Action.EVALUATION.id, pupil.toString(), 0, "کلاس اول", 1101, 0, null, null, null, null, 0, 0) { throw AssertionError(it) }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ActivityEvaluationReport::class.java.name, intent.component!!.className)
        val report = Robolectric.buildActivity(ActivityEvaluationReport::class.java, intent).setup().get()
        Harness.assertShows(report, "کلاس اول", app.getString(R.string.evaluation_report))

        text(report, app.getString(R.string.submit))!!.performClick()
        // The sheet is started for a result, which lets the report get its answer later.
        val request = shadowOf(report).nextStartedActivityForResult
        assertEquals(SheetSubmitEvaluation::class.java.name, request.intent.component!!.className)
        val sheet = Robolectric.buildActivity(SheetSubmitEvaluation::class.java, request.intent).setup().get()
        // The form's first field is the mark, typed in a number field that shows once the field is picked.
        val mark = { find(sheet.window.decorView, EditText::class.java) { it.isShown && it.inputType and InputType.TYPE_MASK_CLASS == InputType.TYPE_CLASS_NUMBER } }
        // Polls because the number field only appears after the field has been picked.
        assertTrue(Harness.waitUntil { mark() != null })
        mark()!!.setText("18")
        val send = text(sheet, app.getString(R.string.submit))!!
        assertTrue(send.isEnabled)
        // A cleared mark can't be sent.
        mark()!!.setText("")
        // Clearing the text must turn the button off at once, with no wait in between.
        assertFalse(send.isEnabled)
        mark()!!.setText("18")
        assertTrue(send.isEnabled)
        send.performClick()
        val rows = Harness.server.state.list("evaluations")
        // The stored value is compared as the string "18" and the title as the mark's label.
        assertTrue(Harness.waitUntil { rows.any { it.long("user_id") == pupil && it["title"] == "نمره" && it["value"] == "18" } })
        // Time is advanced so the sheet's finish after sending can run.
        assertTrue(Harness.waitUntil(clock = true) { sheet.isFinishing })

        // Hands RESULT_OK with no data back to the report, which then shows the new mark.
        shadowOf(report).receiveResult(request.intent, Activity.RESULT_OK, null)
        Harness.assertShows(report, "نمره", "18")
        (text(report, "نمره")!!.parent as View).performClick()
        // Tapping the mark's row must start ActivityEvaluationHistory, which must show the same
        // value.
        val history = shadowOf(report).nextStartedActivity
        assertEquals(ActivityEvaluationHistory::class.java.name, history.component!!.className)
        Harness.assertShows(Robolectric.buildActivity(ActivityEvaluationHistory::class.java, history).setup().get(), "18")
    }
}
