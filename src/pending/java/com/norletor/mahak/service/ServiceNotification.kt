/*
 * Runs queued notification work in the background: it reads a Notif from the intent extra, tags it
 * with the current account's user id and the app language, saves it locally when it has a positive
 * server id, and then shows it. Enqueuer stores the Notif under the same extra key and submits it
 * with job id 300, so both sides must use matching keys.
 */
package com.norletor.mahak.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.norletor.mahak.model.Notif
import data.Repository
import helpers.NotificationHelper
import kotlinx.coroutines.runBlocking
import locale.LocaleHelper
import logging.Logger

class ServiceNotification : JobIntentService() {

    override fun onHandleWork(intent: Intent) {
        val notif = intent.getParcelableExtra<Notif>("com.norletor.mahak.NOTIF") ?: return;
        // Without a signed-in account the work stops here, so nothing is stored or shown.
        val userId = runBlocking { Repository.getAccount()?.userId } ?: return
        notif.userId = userId
        notif.lang = LocaleHelper.getLanguage()
        Logger.e("recieved notification with action:${notif.action}")
        if( notif.serverId > 0 ){
            Logger.e("storing notif with id:${notif.serverId} and userId:${notif.userId}")
            // The row id returned by the insert becomes clientId before the notification is shown;
            // ids of zero or less skip storage.
            notif.clientId = runBlocking { Repository.getDatabase().notifDao().insert(notif) }
        }
        NotificationHelper.show(applicationContext,notif)
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    class Enqueuer {

        companion object {
            fun enqueue(context: Context, notif: Notif) {
                val intent = Intent(context, ServiceNotification::class.java)
                intent.putExtra("com.norletor.mahak.NOTIF", notif)
                val cn = ComponentName(context, ServiceNotification::class.java)
                JobIntentService.enqueueWork(context, cn, 300, intent)
            }
        }
    }
}
