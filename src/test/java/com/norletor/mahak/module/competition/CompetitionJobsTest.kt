/*
 * Drives the competition screens by handing actions to ActionHandlerCompetition, capturing the
 * intent it starts on the application and building that activity with Robolectric. The view
 * helpers walk the window's decor view and skip anything not shown. click climbs to the nearest
 * ancestor with a click listener, so a tap on a label reaches its row. Tests that comment or
 * answer sign in first. They then check the test server's stored comments or answers as well as
 * the screen, so a request that never reached the server fails.
 */
package com.norletor.mahak.module.competition

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.AccountApi
import app.auth2.BaseAuthCommand
import app.config.ResourceIds
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.competition.ui.util.ActionHandlerCompetition
import com.norletor.mahak.module.competition.ui.view.competition.ActivityCompetition
import com.norletor.mahak.module.competition.ui.view.competition.ActivityCompetitionComments
import com.norletor.mahak.module.competition.ui.view.competitions.ActivityCompetitions
import com.norletor.mahak.module.competition.ui.view.question.ActivityCompetitionQuestion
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
import winners.ActivityCompetitionWinners

/** Competition jobs from their actions: the list, the winners of an ended competition, a comment, the questions answered and sent. */
@RunWith(RobolectricTestRunner::class)
class CompetitionJobsTest : AppJobTest() {

    /**
     * The value is the competition id, or the list key, and title goes in the title slot. Reading
     * nextStartedActivity removes that intent, so each call returns only the start it caused.
     */
    private fun open(action: Action, value: String, title: String? = null): Intent {
        val app = RuntimeEnvironment.getApplication()
        ActionHandlerCompetition().handle(app, action.id, value, 0, null, 0, 0, title, null, null, null, 0, 0) { throw AssertionError(it) }
        return shadowOf(app).nextStartedActivity
    }

    /**
     * Signs in through the SMS reset flow: it requests a code, reads it back from the test server,
     * exchanges it for a session and saves the session. runBlocking finishes all of this before a
     * screen opens.
     */
    private fun signIn() = runBlocking {
        val phone = "09120000001"
        AccountApi.requestSmsCode(phone, "sig", null)
        BaseAuthCommand.saveSession(null, AccountApi.resetPassword(phone, Harness.server.lastSmsCode(phone), null).data!!)
    }

    /**
     * Depth-first search for the first shown view of type. When text is given, type must be a
     * TextView kind or the cast throws. A hidden view cuts off its whole subtree.
     */
    private fun <T : View> find(v: View, type: Class<T>, text: String? = null): T? = when {
        !v.isShown -> null
        type.isInstance(v) && (text == null || (v as TextView).text.toString() == text) -> type.cast(v)
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), type, text) }
        else -> null
    }

    /**
     * Falls back to the view itself when no ancestor has a listener.
     */
    private fun click(v: View) {
        var c: View? = v
        while (c != null && !c.hasOnClickListeners()) c = c.parent as? View
        (c ?: v).performClick()
    }

    /**
     * Unlike find, it keeps every exact match in tree order, so a caller can choose between a
     * title and a button with the same text.
     */
    private fun shown(v: View, text: String): List<TextView> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOfNotNull(v.takeIf { it.text.toString() == text })
        v is ViewGroup -> (0 until v.childCount).flatMap { shown(v.getChildAt(it), text) }
        else -> emptyList()
    }

    /** Clicks the shown view with [text]; a button before a title of the same text. */
    private fun clickText(activity: android.app.Activity, text: String) {
        assertTrue("no $text", Harness.waitUntil { shown(activity.window.decorView, text).isNotEmpty() })
        // Prefers the first match that has its own listener; otherwise click walks up from the
        // first match.
        shown(activity.window.decorView, text).let { all -> click(all.firstOrNull { it.hasOnClickListeners() } ?: all[0]) }
    }

    @Test
    fun competitionsActionListsTheCompetitions() {
        val intent = open(Action.COMPETITIONS, "0")
        assertEquals(ActivityCompetitions::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(ActivityCompetitions::class.java, intent).setup().get()
        // Each row is the competition's picture, newest first: a tap opens that competition.
        val list = find(activity.window.decorView, RecyclerView::class.java)!!
        // Both counts must reach two, so row 0 exists as a laid-out view before it is clicked.
        assertTrue(Harness.waitUntil { list.adapter?.itemCount == 2 && list.childCount == 2 })
        click(list.getChildAt(0))
        val competition = shadowOf(activity).nextStartedActivity
        assertEquals(ActivityCompetition::class.java.name, competition.component!!.className)
        Harness.assertShows(Robolectric.buildActivity(ActivityCompetition::class.java, competition).setup().get(), "مسابقهٔ حیوانات")
    }

    @Test
    fun winnersActionShowsWhoAnsweredRight() {
        val intent = open(Action.COMPETITION_WINNERS, "402", "مسابقهٔ رنگ‌ها")
        assertEquals(ActivityCompetitionWinners::class.java.name, intent.component!!.className)
        Harness.assertShows(Robolectric.buildActivity(ActivityCompetitionWinners::class.java, intent).setup().get(), "علی احمدی")
    }

    @Test
    fun commentPostedOnACompetitionIsListed() {
        signIn()
        val competition = Robolectric.buildActivity(ActivityCompetition::class.java, open(Action.COMPETITION, "401")).setup().get()
        Harness.assertShows(competition, "مسابقهٔ حیوانات")
        // The comment button: the comment count beside the comment icon, shown while commenting is open.
        assertTrue(Harness.waitUntil { shown(competition.window.decorView, "0").any { (it.parent as View).hasOnClickListeners() } })
        // The comment button is a "0" label inside a clickable parent, because the count is zero
        // before anything is posted.
        click(shown(competition.window.decorView, "0").first { (it.parent as View).hasOnClickListeners() })
        val intent = shadowOf(competition).nextStartedActivity
        assertEquals(ActivityCompetitionComments::class.java.name, intent.component!!.className)

        val comments = Robolectric.buildActivity(ActivityCompetitionComments::class.java, intent).setup().get()
        val edit = find(comments.window.decorView, EditText::class.java)!!
        edit.setText("مسابقهٔ خوبی بود")
        (edit.parent as ViewGroup).let { it.getChildAt(it.childCount - 1) }.performClick()
        // The stored comment must carry the text and target 401 as a Long, so a comment sent to
        // another competition fails.
        assertTrue(Harness.waitUntil { Harness.server.state.list("comments").any { it["text"] == "مسابقهٔ خوبی بود" && it["_target"] == 401L } })
        // A fresh comments screen from the same intent reloads the list, so the comment must come
        // back from the server.
        Harness.assertShows(Robolectric.buildActivity(ActivityCompetitionComments::class.java, intent).setup().get(), "مسابقهٔ خوبی بود")
    }

    @Test
    fun questionsAnsweredAreSent() {
        val userId = signIn().let { runBlocking { com.norletor.mahak.core.data.db.user.UserRepository.countAccounts() }!!.userId }
        val competition = Robolectric.buildActivity(ActivityCompetition::class.java, open(Action.COMPETITION, "401")).setup().get()
        clickText(competition, competition.getString(ResourceIds.submitAnswer))
        // The question screen starts asynchronously: peek waits for it without consuming it.
        val intent = Harness.waitUntil { shadowOf(competition).peekNextStartedActivity() != null }.let { shadowOf(competition).nextStartedActivity }
        assertEquals(ActivityCompetitionQuestion::class.java.name, intent.component!!.className)

        val questions = Robolectric.buildActivity(ActivityCompetitionQuestion::class.java, intent).setup().get()
        Harness.assertShows(questions, "کدام حیوان پرواز می‌کند؟")
        clickText(questions, "کبوتر")
        clickText(questions, questions.getString(ResourceIds.answerButtonText))
        Harness.assertShows(questions, "کدام حیوان در آب زندگی می‌کند؟")
        clickText(questions, "ماهی")
        clickText(questions, questions.getString(ResourceIds.answerButtonText))
        clickText(questions, questions.getString(ResourceIds.resPublishAlertPublishBtn))
        assertTrue(Harness.waitUntil { shown(questions.window.decorView, questions.getString(ResourceIds.resPublishAlertPublishedMessage)).isNotEmpty() })
        // single fails on zero or several records for this user and competition. Both ids are
        // converted through Number before they are compared.
        val sent = Harness.server.state.list("answers").single { (it["competition_id"] as Number).toLong() == 401L && (it["user_id"] as Number).toLong() == userId }
        // Each question id is paired, in order, with the chosen option's value as a string: 501
        // gets "2" and 502 gets "1".
        assertEquals(listOf(mapOf("id" to 501L, "value" to "2"), mapOf("id" to 502L, "value" to "1")), sent["answers"])
    }
}
