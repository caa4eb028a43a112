/*
 * Takes a Notif from a queued work intent, tags it with the current account's user id and the app
 * language, stores it locally when it carries a positive server id, and then shows it. start wraps
 * the Notif in an intent extra and queues it. onHandleWork runs later on the service's worker
 * thread, so its blocking database calls do not stall the main thread.
 */
package com.norletor.mahak.module.notification.ui.service

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.module.notification.data.db.NotifDatabaseAccess
import com.norletor.mahak.module.notification.model.Notif
import kotlinx.coroutines.runBlocking
import app.log.AppLogger
import notification.NotificationBuilder

class ServiceNotification : JobIntentService() {

    companion object {
        fun start(context: Context, notif: Notif) {
            enqueue(
                context, Intent(context, ServiceNotification::class.java)
                    .putExtra("com.norletor.mahak.extra.NOTIF", notif)
            )
        }

        /**
         * Every call queues work under the same job id, 300, as JobIntentService expects for one
         * service class.
         */
        private fun enqueue(context: Context, intent: Intent) {
            JobIntentService.enqueueWork(context, ServiceNotification::class.java, 300, intent)
        }
    }

    override fun onHandleWork(intent: Intent) {
        intent.getParcelableExtra<Notif>("com.norletor.mahak.extra.NOTIF")?.let { n ->
            runBlocking {
                // If this yields null, the whole chain is skipped, so the notification is neither
                // stored nor shown.
                UserRepository.countAccounts()?.userId
            }?.let { userId ->
                n.userId = userId
                n.lang = AppPrefs.lang
                AppLogger.i("recieved notification with action:${n.action}")

                // A Notif with serverId of zero or less is still shown but never stored, and its
                // clientId stays unchanged.
                if (n.serverId > 0) {
                    AppLogger.i("storing notif with id:${n.serverId} and userId:${n.userId}")
                    n.clientId = runBlocking {
                        NotifDatabaseAccess.instance.insertNotif(n) as Long
                    }
                }

                NotificationBuilder.show(applicationContext, n)
            }

        }

    }

}
