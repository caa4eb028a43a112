/*
 * Receives Firebase data messages and registration tokens. For each message it builds a Notif from
 * the data payload. A refresh-page action reloads the page through AppNavigator, and any other
 * action shows the Notif through ServiceNotification. A new token is stored in a coroutine against
 * the account returned by UserRepository, and it is dropped when that returns null.
 */
package com.norletor.mahak.service

import app.log.AppLogger
import app.action.ActionDispatcher
import app.action.AppNavigator
import app.db.migrations.ContentRepository
import app.extensions.launchMainCoroutine
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.model.FirebaseToken
import com.norletor.mahak.module.notification.model.Notif
import com.norletor.mahak.module.notification.ui.service.ServiceNotification
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.Dispatchers

class ServiceMessaging : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        AppLogger.debug("id:${message.messageId} from:${message.from} type:${message.messageType} to:${message.to}")
        AppLogger.debug("data:${message.data}")
        // Only the data map is read, and its keys map one-to-one onto Notif fields. A missing "id"
        // or "created_at" becomes 0, a missing or non-numeric "userid" becomes null, and the
        // language comes from AppPrefs, not from the payload.
        message.data.let { data->
            val notif = Notif(
                clientId = 0, serverId = data["id"]?.toLong()?:0,
                title = data["title"],
                desc = data["desc"],
                action = data["action"],
                icon = data["icon"],
                pic = data["pic"],
                audio = data["audio"],
                color = data["color"],
                userId = data["userid"]?.toLongOrNull(),
                createdAt = data["created_at"]?.toLong()?:0,
                lang = AppPrefs.lang,
            )

            var action=ActionDispatcher.parseAction(data["action"])
            // A refresh-page action never shows a notification; a second value of "42" calls
            // refreshPage with id 42, and a non-numeric value does nothing at all.
            if(action?.first==Action.REFRESH_PAGE.id){
                (action.second as String).toLongOrNull()?.let {id->
                    AppLogger.debug("refresh page with id:$id")
                    AppNavigator.INSTANCE.refreshPage(applicationContext, id, Action.PAGE.id)
                }
            }else{
                ServiceNotification.start(applicationContext, notif)
            }
        }

    }

    override fun onNewToken(token: String) {
        AppLogger.debug("new token:$token")
        // The account lookup and the token save run in a new scope on Dispatchers.IO, not on the
        // callback's thread.
        launchMainCoroutine(kotlinx.coroutines.CoroutineScope(Dispatchers.IO)) {
            UserRepository.countAccounts()?.let { account->
                val tokenObj = FirebaseToken(account.userId, token, 0)
                ContentRepository.saveToken(tokenObj)
            }
        }
    }
}
