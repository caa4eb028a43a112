/*
 * Both tests sign in and open content 101 through the CONTENT action, then wait until an existing
 * comment shows. From there, one test opens the comment sheet and the other opens the comments
 * screen, through calls on the content activity. Each then types and sends a comment through post.
 * The server's comments store must then hold the text with _target 101. The comments screen is
 * also checked to clear its input after sending and to list the new comment when opened again.
 */
package com.norletor.mahak.view.user

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.api.AccountApi
import app.auth2.BaseAuthCommand
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.content.ui.util.ActionHandlerContent
import com.norletor.mahak.module.content.ui.view.content.ActivityContent
import com.norletor.mahak.view.comment.ActivityComments
import com.norletor.mahak.view.comment.SheetComment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testsupport.AppJobTest
import testsupport.Harness

/** Comments on a content: the content screen's comment sheet posts a comment; its "all comments" opens the comments screen, where a posted comment is kept and listed. */
@RunWith(RobolectricTestRunner::class)
class CommentsJobTest : AppJobTest() {

    /**
     * Checks only the field's own visibility flag, not its ancestors', and returns the first match
     * in depth-first order.
     */
    private fun field(v: View): EditText? = when {
        v is EditText && v.visibility == View.VISIBLE -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { field(v.getChildAt(it)) }
        else -> null
    }

    /** A signed-in user's content screen (the CONTENT action), once its comments show. */
    private fun openContent(): ActivityController<ActivityContent> {
        runBlocking {
            val phone = "09120000001"
            AccountApi.requestSmsCode(phone, "sig", null)
            BaseAuthCommand.saveSession(null, AccountApi.resetPassword(phone, Harness.server.lastSmsCode(phone), null).data!!)
        }
        val app = RuntimeEnvironment.getApplication()
        // The content id is passed as the string "101"; the server later records the comment's
        // target as the Long 101.
        ActionHandlerContent().handle(app, Action.CONTENT.id, "101", 0, null, 0, 0, null, null, null, null, 0, 0) { throw AssertionError(it) }
        val contentScreen = Robolectric.buildActivity(ActivityContent::class.java, shadowOf(app).nextStartedActivity).setup()
        // The content screen counts as open only once one of its existing comments is shown.
        Harness.assertShows(contentScreen.get(), "قصهٔ زیبایی است")
        return contentScreen
    }

    private fun post(activity: android.app.Activity, text: String) {
        // Both the sheet and the comments screen are expected to have exactly one visible input.
        val edit = field(activity.window.decorView)!!
        edit.setText(text)
        (edit.parent as ViewGroup).let { it.getChildAt(it.childCount - 1) }.performClick()
    }

    @Test
    fun commentWrittenInTheSheetIsPosted() {
        val contentScreen = openContent()
        val content = contentScreen.get()
        // The comments block's "write a comment" (ContentCommentsUI).
        content.onRefresh()
        // The next screen is started for a result, so it is read from the for-result queue.
        val intent = shadowOf(content).nextStartedActivityForResult.intent
        assertEquals(SheetComment::class.java.name, intent.component!!.className)
        // The content screen is stopped before the sheet is built, as when one screen covers
        // another.
        contentScreen.pause().stop()

        val sheet = Robolectric.buildActivity(SheetComment::class.java, intent).setup().get()
        post(sheet, "قصه را دوباره خواندم")
        // A successful post closes the sheet with RESULT_OK; the next lines check both the result
        // code and the server record.
        assertTrue(Harness.waitUntil { sheet.isFinishing })
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(sheet).resultCode)
        assertTrue(Harness.server.state.list("comments").any { it["text"] == "قصه را دوباره خواندم" && it["_target"] == 101L })
    }

    @Test
    fun commentPostedOnAContentIsListed() {
        val contentScreen = openContent()
        val content = contentScreen.get()
        // The comments block's "all comments" (ContentCommentsUI).
        content.onClose()
        val intent = shadowOf(content).nextStartedActivityForResult.intent
        assertEquals(ActivityComments::class.java.name, intent.component!!.className)
        contentScreen.pause().stop()

        val comments = Robolectric.buildActivity(ActivityComments::class.java, intent).setup().get()
        Harness.assertShows(comments, "قصهٔ زیبایی است")
        post(comments, "ماه را دوست دارم")
        assertTrue(Harness.waitUntil { Harness.server.state.list("comments").any { it["text"] == "ماه را دوست دارم" && it["_target"] == 101L } })
        // The comments screen clears its input after a successful post.
        assertTrue(Harness.waitUntil { field(comments.window.decorView)!!.text.isEmpty() })
        // The comments opened again list it.
        Harness.assertShows(Robolectric.buildActivity(ActivityComments::class.java, intent).setup().get(), "ماه را دوست دارم")
    }
}
