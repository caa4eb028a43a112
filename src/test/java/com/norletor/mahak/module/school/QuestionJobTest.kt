/*
 * Adds one question record with a title, text, two choices and an answer field to the server's
 * examQuestions. The test then handles QUESTION with that record's id, "1601", and checks that
 * ActivityQuestion is the started screen and shows the question's title.
 */
package com.norletor.mahak.module.school

import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.school.ui.util.ActionHandlerSchool
import com.norletor.mahak.module.school.ui.view.question.ActivityQuestion
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.rec
import testsupport.AppJobTest
import testsupport.Harness

/** QUESTION opens the question page, which shows the question from the stand-in. */
@RunWith(RobolectricTestRunner::class)
class QuestionJobTest : AppJobTest() {

    @Test
    fun questionActionShowsTheQuestion() {
        val s = Harness.server.state
        // The record's id 1601 is the value passed to the action below. Its created_at comes from
        // the server state's clock through s.now().
        s.add("examQuestions", rec("id" to 1601, "parent_id" to 1301, "title" to "رنگ برگ درخت", "question" to "برگ درخت چه رنگی است؟",
            "choices" to listOf(rec("text" to "سبز"), rec("text" to "آبی")), "answer" to rec("right" to 1), "created_at" to s.now()))
        val app = RuntimeEnvironment.getApplication()
        ActionHandlerSchool().handle(app, Action.QUESTION.id, "1601", 0, null, 0, 0, null, null, null, null, 0, 0) { throw AssertionError(it) }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ActivityQuestion::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(ActivityQuestion::class.java, intent).setup().get()
        Harness.assertShows(activity, "رنگ برگ درخت")
    }
}
