/*
 * Handles chat notification broadcasts: for a matching action it reads the Notif extra and maps
 * its action to a type and an id, ignoring intents where either step gives nothing. With no
 * chatCheck set, the notification is enqueued for display. Otherwise chatCheck gets the id as a
 * private chat or a group chat, and a true result aborts the broadcast while false enqueues it.
 */
package com.norletor.mahak.view.lesson.chat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.norletor.mahak.model.Action
import com.norletor.mahak.model.Notif
import com.norletor.mahak.service.ServiceNotification

import logging.Logger

class ChatNotifReceiver : BroadcastReceiver() {

    var chatCheck : ((chatId : Long, privateChatId : Long)->Boolean)? = null

    override fun onReceive(context: Context, intent: Intent?) {
        Logger.e("on receive notif chat")

        if (intent != null && intent.action == "com.norletor.mahak.action.NOTIF_MESSAGE") {
            val n = intent.getParcelableExtra<Notif>("extra.NOTIF") ?: return

            val action = Action.mappedAction(n.action)

            if (action == null)
                return

            val cls = chatCheck

            if (cls == null) {
                ServiceNotification.Enqueuer.enqueue(context, n)
                return
            }

            val type = action.first.toLongOrNull()
            when (type) {
                // Types other than private chat and chat are dropped without a notification; a
                // non-numeric id throws on toLong.
                Action.PRIVATE_CHAT.id -> {

                    if (cls(0, action.second.toString().toLong()))
                        abortBroadcast()
                    else ServiceNotification.Enqueuer.enqueue(context, n)
                }
                Action.CHAT.id -> {
                    if (cls(action.second.toString().toLong(), 0))
                        abortBroadcast()
                    else ServiceNotification.Enqueuer.enqueue(context, n)
                }
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
