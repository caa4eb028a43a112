package com.norletor.mahak.module.notification

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.job.JobInfo
import android.app.job.JobWorkItem
import android.content.Intent
import androidx.core.app.JobIntentService
import com.google.firebase.messaging.RemoteMessage
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.notification.ui.service.ServiceNotification
import com.norletor.mahak.module.notification.ui.util.ActionHandlerNewVersion
import com.norletor.mahak.module.notification.ui.view.SheetNewVersionApp
import com.norletor.mahak.service.ServiceMessaging
import org.junit.Assert.assertEquals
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
}
