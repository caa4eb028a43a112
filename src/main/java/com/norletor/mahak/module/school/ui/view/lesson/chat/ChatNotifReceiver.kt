/*
 * Filters chat notification broadcasts: the Notif in the intent is parsed into an action id and a
 * value, and for private-chat or group-chat ids the visibility checker chooses between aborting
 * the broadcast and starting ServiceNotification. The checker is stored on this instance, so
 * setVisibilityChecker affects only this receiver object.
 */
package com.norletor.mahak.module.school.ui.view.lesson.chat

import app.action.ActionDispatcher
import app.log.AppLogger
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.notification.model.Notif
import com.norletor.mahak.module.notification.ui.service.ServiceNotification

/**
 * برای مدیریت پیام های نوتیفیکیشن
 */
class ChatNotifReceiver: BroadcastReceiver() {
    /**
     * بررسی آخرین کندوکوای در شرف نسایش
     */
    private var visibilityChecker: ((Long, Long)->Boolean)? = null

    companion object

    /**
     * Passing null restores the default, where every parsed notification starts
     * ServiceNotification without a check.
     */
    fun setVisibilityChecker(checker: ((Long, Long) -> Boolean)?) {
        visibilityChecker = checker
    }

    override fun onReceive(context: Context, intent: Intent?) {
        AppLogger.log("on receive notif chat")
        intent ?: return
        if (intent.action == "com.norletor.mahak.action.NOTIF_MESSAGE") {
            /**
             * دریافت اکستر
             */
            val extraNotif = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                // From API 33 the typed overload is used; older releases use the generic one.
                intent.getParcelableExtra("extra.NOTIF",  Notif::class.java)
            }
            else {
                intent.getParcelableExtra<Notif>("extra.NOTIF")
            }

            extraNotif?.let { notif ->
                val notifData = ActionDispatcher.parseAction(notif.action)

                notifData?.let {
                    // Without a checker, any parsed action is shown, including ids other than the
                    // two chat ones, and return leaves onReceive.
                    if (visibilityChecker == null)
                    {
                        ServiceNotification.start(context, notif)
                        return
                    }
                    val actionId = it.first
                    // Private chats call the checker as (0, value) and group chats as (value, 0).
                    // A true result means that chat is visible, so abortBroadcast keeps later
                    // receivers of an ordered broadcast from getting it. Once a checker is set,
                    // other ids do nothing.
                    if (actionId == Action.PRIVATE_CHAT.id) {
                        /**
                         * اگر آخرین کندوکوا اکنون در شرف نمایس بود. دریافت را خنثی کن
                         */
                        if (visibilityChecker?.invoke(0L, it.second.toLong()) != true) {
                            ServiceNotification.start(context, notif)
                        } else {
                            this.abortBroadcast()
                        }
                    } else
                    if (actionId == Action.CHAT.id) {
                        if (visibilityChecker?.invoke(it.second.toLong(), 0L) != true) {
                            ServiceNotification.start(context, notif)
                        } else {
                            this.abortBroadcast()
                        }
                    }
                }

            }
        }
    }
}
