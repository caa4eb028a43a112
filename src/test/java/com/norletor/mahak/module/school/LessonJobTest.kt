package com.norletor.mahak.module.school

import android.app.job.JobScheduler
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.delegate.UserApiClient
import com.norletor.mahak.R
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.notification.model.Notif
import com.norletor.mahak.module.school.ui.util.ActionHandlerSchool
import com.norletor.mahak.module.school.ui.view.lesson.ActivityLesson
import com.norletor.mahak.module.school.ui.view.lesson.chat.ActivityLessonChat
import com.norletor.mahak.view.lesson.chat.ActivityLessonChatUI
import java.time.Duration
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers
import stubs.server.long
import stubs.server.rec
import testsupport.AppJobTest
import testsupport.Harness

/** The LESSON action opens a classroom's lesson; its chat button opens the classroom's chat, where a message is sent, and a message notification of that chat reloads it (ChatNotifReceiver). */
@RunWith(RobolectricTestRunner::class)
class LessonJobTest : AppJobTest() {

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var lessonScreen: ActivityController<ActivityLesson>

    @Before fun joinClassroom() {
        val s = Harness.server.state
        s.add("schoolLessons", rec("id" to 1501, "title" to "درس الفبا", "desc" to "حرف الف", "class_id" to 1101, "group_id" to 1101,
            "created_at" to s.now(), "expire_date" to s.now() + 86400))
        assertTrue(runBlocking { UserApiClient().addSchoolUserByCode("CLS1101") }.isSuccess)
    }

    private fun openLesson(): ActivityLesson {
        ActionHandlerSchool().handle(app, Action.LESSON.id, "1501", 0, null, 1101, 0, null, null, null, null, 0, 0) { throw AssertionError(it) }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ActivityLesson::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(ActivityLesson::class.java, intent).setup().also { lessonScreen = it }.get()
    }

    private fun <T : View> find(v: View, type: Class<T>, ok: (T) -> Boolean = { true }): T? = when {
        type.isInstance(v) && ok(type.cast(v)!!) -> type.cast(v)
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), type, ok) }
        else -> null
    }

    private fun text(v: View, s: String) = find(v, TextView::class.java) { it.text.toString() == s && it.isShown }

    @Test
    fun lessonActionShowsTheLesson() {
        Harness.assertShows(openLesson(), "درس الفبا", "حرف الف", "کلاس اول")
    }

    /** The lesson screen with its start-chat sheet showing, opened by the chat button. */
    private fun openChatSheet(): ActivityLesson {
        val lesson = openLesson()
        val chat = app.getString(R.string.chat)
        assertTrue(Harness.waitUntil { text(lesson.window.decorView, chat) != null })
        // Its click guard takes taps half a second apart, counted from the clock's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        text(lesson.window.decorView, chat)!!.performClick()
        assertTrue(Harness.waitUntil { lesson.supportFragmentManager.fragments.any { it is DialogFragment && it.dialog?.isShowing == true } })
        return lesson
    }

    private fun openChat(): ActivityLessonChat {
        // The chat opens after the user confirms in the start-chat sheet.
        val lesson = openChatSheet()
        val sheet = lesson.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().first().dialog!!.window!!.decorView
        text(sheet, app.getString(R.string.yes))!!.performClick()
        val intent = shadowOf(lesson).nextStartedActivity
        assertEquals(ActivityLessonChat::class.java.name, intent.component!!.className)

        val screen = Robolectric.buildActivity(ActivityLessonChat::class.java, intent).setup().get()
        Harness.assertShows(screen, "سلام بچه‌ها")
        return screen
    }

    /** Types [message] in the chat's editor; the send button it shows. */
    private fun typed(screen: ActivityLessonChat, message: String): View {
        val root = screen.window.decorView
        assertTrue(Harness.waitUntil { find(root, EditText::class.java) { it.isShown } != null })
        find(root, EditText::class.java) { it.isShown }!!.setText(message)
        // The send button shows once there is text.
        val send = { find(root, ImageView::class.java) { it.isShown && it.drawable != null && shadowOf(it.drawable).createdFromResId == R.drawable.ic_vector_comment_send } }
        assertTrue(Harness.waitUntil(clock = true) { send() != null })
        return send()!!
    }

    @Test
    fun chatStartSheetShowingWhenTheScreenIsRebuiltCloses() {
        openChatSheet()
        // A configuration change (e.g. rotation) builds the screen and its sheet again; the sheet's message and action are gone, so it closes.
        lessonScreen.recreate()
        assertTrue(Harness.waitUntil { lessonScreen.get().supportFragmentManager.fragments.none { it is DialogFragment && it.dialog?.isShowing == true } })
    }

    @Test
    fun chatSendsAMessageToTheClassroom() {
        val screen = openChat()
        typed(screen, "تکلیف را فرستادم").performClick()
        val messages = Harness.server.state.list("messages")
        assertTrue(Harness.waitUntil { messages.any { it["text"] == "تکلیف را فرستادم" && it["_group"] == 1101L } })
        Harness.assertShows(screen, "تکلیف را فرستادم")
    }

    @Test
    fun aSwipedMessageIsRepliedTo() {
        val screen = openChat()
        val send = typed(screen, "چشم")
        // A swipe to the start (what the list's ItemTouchHelper reports) picks the teacher's message to reply to.
        val row = text(screen.window.decorView, "سلام بچه‌ها")!!
        val list = generateSequence(row as View) { it.parent as? View }.filterIsInstance<RecyclerView>().first()
        val holder = list.findContainingViewHolder(row)!!
        ReflectionHelpers.getField<ActivityLessonChatUI>(screen, "ui").swipeCallback.onSwiped(holder, ItemTouchHelper.LEFT)
        send.performClick()
        val messages = Harness.server.state.list("messages")
        assertTrue(Harness.waitUntil { messages.any { it["text"] == "چشم" && (it["parent"] as? Map<*, *>)?.get("text") == "سلام بچه‌ها" } })
    }

    @Test
    fun chatNotificationOfTheOpenChatRefreshesIt() {
        val screen = openChat()
        // The teacher writes, and the message's notification comes as the broadcast the open chat's receiver listens for (no
        // sender of it is in the app): the chat reloads and shows it, and no notification is queued.
        val s = Harness.server.state
        val teacher = s.users.values.first { it["username"] == "teacher" }.long("user_id")
        s.add("messages", rec("_group" to 1101L, "user" to s.author(teacher), "text" to "تکلیف فردا", "type" to "text", "seen" to 0, "created_at" to s.now()))
        val notif = Notif(0, 1701, null, "پیام تازه", "تکلیف فردا", "${Action.CHAT.id}:1101", null, null, null, null, s.now(), "fa")
        app.sendOrderedBroadcast(Intent("com.norletor.mahak.action.NOTIF_MESSAGE").putExtra("extra.NOTIF", notif), null)
        Harness.assertShows(screen, "تکلیف فردا")
        assertTrue(app.getSystemService(JobScheduler::class.java).allPendingJobs.none { it.id == 300 })
    }
}
