/*
 * Plays a Compose self exam by reading its semantics tree. root finds the Compose view under the
 * window, nodes flattens its unmerged semantics into one list, and answer picks a choice and
 * presses the button that follows it. settle advances the main looper between clicks, so the next
 * question is composed before nodes is read again. One test answers two questions and checks the
 * answers stored on the user's server record. The other seeds earlier answers and expects an end
 * page with exit and no submit.
 */
package com.norletor.mahak.module.school

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.norletor.mahak.R
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.school.ui.util.ActionHandlerSchool
import com.norletor.mahak.module.school.ui.view.norvotix.ActivityNorvoTix
import java.time.Duration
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
import stubs.server.rec
import testsupport.AppJobTest
import testsupport.Harness

/** LEARNING_SELF_EXAM opens a course's self exam: each question is answered and checked, and the answers are sent at the end; an exam answered before offers only exit. */
@RunWith(RobolectricTestRunner::class)
class SelfExamJobTest : AppJobTest() {

    /**
     * Returns the first ViewRootForTest found depth-first, or null. Its semanticsOwner supplies
     * the Compose tree that the other helpers read.
     */
    private fun root(v: View): ViewRootForTest? = when (v) {
        is ViewRootForTest -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { root(v.getChildAt(it)) }
        else -> null
    }

    /**
     * A pre-order flattening: the node itself comes first, then each child's subtree in order, so
     * the list order follows the tree.
     */
    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
    /**
     * True if this node or any descendant has a Text entry equal to [text]. A node without Text
     * contributes an empty list through orEmpty.
     */
    private fun SemanticsNode.has(text: String) = all().any { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
    private fun SemanticsNode.clickable() = SemanticsActions.OnClick in config

    private fun click(node: SemanticsNode) { node.config[SemanticsActions.OnClick].action!!.invoke() }

    private fun nodes(activity: ActivityNorvoTix) = root(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode.all()
    /**
     * One node covers another when the other's bounds centre lies inside its own bounds. This ties
     * a text label to the clickable node drawn around it.
     */
    private fun SemanticsNode.covers(other: SemanticsNode) = boundsInRoot.contains(other.boundsInRoot.center)

    /**
     * Ten 50 ms steps of the main looper, 500 ms of clock in all, so pending recompositions and
     * delayed work can run.
     */
    private fun settle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }

    /** On the question showing choice [text]: picks it and presses the button twice (check, then next); a checked one only takes next. */
    private fun answer(activity: ActivityNorvoTix, text: String, pick: Boolean = true) {
        Harness.assertShows(activity, text)
        val all = nodes(activity)
        // The label is a leaf node holding the text. The choice is the first clickable node whose
        // bounds hold the label's centre.
        val label = all.first { it.has(text) && it.children.isEmpty() }
        val choice = all.first { it.clickable() && it.covers(label) }
        if (pick) click(choice)
        repeat(if (pick) 2 else 1) {
            settle()
            // The check/next button is the first press area after the choice that holds no text.
            val now = nodes(activity)
            val texts = now.filter { SemanticsProperties.Text in it.config }
            // Takes the clickable nodes after the chosen one (matched by semantics id) and picks
            // the first that covers no text node. For example, with choices A, B and C before an
            // icon button, picking B skips C because it covers its label, and the button is
            // chosen. The choice's id must still be in the fresh tree, or the list empties and
            // first throws.
            click(now.filter { it.clickable() }.dropWhile { it.id != choice.id }.drop(1).first { b -> texts.none { b.covers(it) } })
        }
        settle()
    }

    private fun open(course: String): ActivityNorvoTix {
        val app = RuntimeEnvironment.getApplication()
        ActionHandlerSchool().handle(app, Action.LEARNING_SELF_EXAM.id, course, 0, null, 0, 0, "آزمون نقاشی", null, null, null, 0, 0) { throw AssertionError(it) }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ActivityNorvoTix::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(ActivityNorvoTix::class.java, intent).setup().get()
    }

    /**
     * The current user's record in the server state, looked up by the id that UserRepository
     * holds. Each !! fails the test if either lookup gives null.
     */
    private val me get() = Harness.server.state.users[runBlocking { UserRepository.getUserData() }!!.userId]!!

    @Test
    fun selfExamAnswersAreSent() {
        val activity = open("1301")
        answer(activity, "۵")
        answer(activity, "آبی")
        val submit = activity.getString(R.string.submit_button_label)
        Harness.assertShows(activity, activity.getString(R.string.end_page_title), submit)
        click(nodes(activity).first { it.clickable() && it.has(submit) })

        // The stored answers are compared as values in insertion order, expecting "2" for the
        // first question and then "1".
        assertTrue(Harness.waitUntil { (me["_examAnswers"] as? Map<*, *>)?.values?.toList() == listOf("2", "1") })
    }

    @Test
    fun answeredExamOffersOnlyExit() {
        // The stand-in has this user's answers to the course's questions from an earlier try.
        val s = Harness.server.state
        // Adds two questions for course 1302 whose right answer is 2 - i, which gives 2 for the
        // first and 1 for the second. The generated ids are kept for the seeded answers.
        val ids = listOf("۲ + ۳ چند می‌شود؟" to listOf("۴", "۵", "۶"), "رنگ آسمان چیست؟" to listOf("آبی", "سبز")).mapIndexed { i, (q, ch) ->
            s.add("examQuestions", rec("parent_id" to 1302, "title" to q, "question" to q, "choices" to ch.map { rec("text" to it) },
                "answer" to rec("right" to 2 - i), "created_at" to s.now())).long("id")
        }
        // Both seeded answers are "2", keyed by the two ids just created, in the same order as the
        // questions.
        me["_examAnswers"] = linkedMapOf(ids[0] to "2", ids[1] to "2")

        val activity = open("1302")
        // With pick = false no choice is clicked, and only the single next press is made.
        answer(activity, "۵", pick = false)
        answer(activity, "آبی", pick = false)
        Harness.assertShows(activity, activity.getString(R.string.end_page_title), activity.getString(R.string.exit_button_label))
        // Harness.shows must be false here, so the submit label is absent from the end page.
        assertFalse(Harness.shows(activity, activity.getString(R.string.submit_button_label)))
    }
}
