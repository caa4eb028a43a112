package com.norletor.mahak.module.notification

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.job.JobInfo
import android.app.job.JobWorkItem
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.media.MediaRepository
import androidx.core.app.JobIntentService
import com.google.firebase.messaging.RemoteMessage
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.page.data.db.PageRepository
import com.norletor.mahak.module.notification.ui.service.ServiceNotification
import com.norletor.mahak.module.notification.ui.util.ActionHandlerNewVersion
import com.norletor.mahak.module.notification.ui.view.SheetNewVersionApp
import com.norletor.mahak.service.ServiceMessaging
import com.norletor.mahak.view.main.ActivityMain
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowJobScheduler
import testsupport.AppJobTest
import testsupport.Harness

/** A push message becomes a shown notification whose tap opens its action; a new-version message fills the new-version sheet. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NotificationJobTest.KeptWork::class])
class NotificationJobTest : AppJobTest() {

    /** Robolectric's JobScheduler keeps an enqueued job but drops its work; this keeps the work so the test can run it as the scheduler would. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    class KeptWork : ShadowJobScheduler.ShadowJobSchedulerImpl() {
        @Implementation override fun enqueue(job: JobInfo, work: JobWorkItem): Int = super.enqueue(job, work).also { works += work.intent }
        companion object { val works = mutableListOf<Intent>() }
    }

    /** The push message as Firebase hands it to the messaging service; then the notification service's queued work, as the job scheduler runs it. */
    private fun push(vararg data: Pair<String, String>) {
        KeptWork.works.clear()
        val messaging = Robolectric.buildService(ServiceMessaging::class.java).create().get()
        messaging.onMessageReceived(RemoteMessage.Builder("push@fcm.googleapis.com").setData(mapOf(*data)).build())
        val service = Robolectric.buildService(ServiceNotification::class.java).create().get()
        val onHandleWork = JobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
        KeptWork.works.forEach { onHandleWork.invoke(service, it) }
    }

    @Test
    fun pushMessageShowsANotificationThatOpensItsAction() {
        val app = RuntimeEnvironment.getApplication()
        push("id" to "901", "title" to "قصهٔ تازه", "desc" to "قصهٔ ماه را بشنو", "action" to "${Action.CONTENT.id}:101")

        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("قصهٔ تازه", shown.extras.getString(Notification.EXTRA_TITLE))
        // The tap starts the action's screen, found as the system finds it (the intent names its action).
        val tap = shadowOf(shown.contentIntent).savedIntent
        val screen = Class.forName(app.packageManager.resolveActivity(tap, 0)!!.activityInfo.name).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(screen, tap).setup().get()
        Harness.assertShows(activity, "قصهٔ ماه")
    }

    @Test
    fun newVersionActionShowsThePushedNewVersion() {
        val app = RuntimeEnvironment.getApplication()
        push("id" to "902", "title" to "نسخهٔ ۲ آمد", "desc" to "بازی‌های تازه", "action" to "${Action.NEW_VERSION.id}:2")

        ActionHandlerNewVersion().handle(app, Action.NEW_VERSION.id, "2", 0, null, 0, 0, null, null, null, null, 0, 0) { throw AssertionError(it) }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(SheetNewVersionApp::class.java.name, intent.component!!.className)
        val sheet = Robolectric.buildActivity(SheetNewVersionApp::class.java, intent).setup().get()
        Harness.assertShows(sheet, "نسخهٔ ۲ آمد", "بازی‌های تازه")
    }

    /** Clicks the tab that holds [text]. */
    private fun clickText(v: View, text: String): Boolean = when {
        !v.isShown -> false
        v is TextView && v.text.toString() == text ->
            (generateSequence(v as View) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() } ?: v).performClick()
        v is ViewGroup -> (0 until v.childCount).any { clickText(v.getChildAt(it), text) }
        else -> false
    }

    /** The main screen's stories row animates without end: run the main looper a bounded number of tasks at a time. */
    private fun runUntil(done: () -> Boolean) = (0 until 600).any { repeat(100) { shadowOf(Looper.getMainLooper()).runOneTask() }; done().also { if (!it) Thread.sleep(50) } }

    @Test
    fun refreshPagePushReloadsTheGameMap() {
        runBlocking { PageRepository.insertPages(MediaRepository.fetchPageMedia(0).data!!) }
        val main = Robolectric.buildActivity(ActivityMain::class.java).setup().get()
        assertTrue(runUntil { clickText(main.window.decorView, "بازی") })
        fun map() = main.supportFragmentManager.findFragmentByTag("GAME_MAP")?.view?.let { Harness.texts(it) }.orEmpty()
        assertTrue(runUntil { "باغ رنگی" in map() })

        // The map's items change on the server, which pushes a REFRESH_PAGE message for the map's page.
        Harness.server.state.find("elements", 51)!!["_refs"] = listOf("contents" to 105L, "gameLevels" to 6L)
        push("id" to "903", "action" to "${Action.REFRESH_PAGE.id}:5")
        if (!runUntil { "قصهٔ باران" in map() }) throw AssertionError("map shows: ${map()}")
    }
}
