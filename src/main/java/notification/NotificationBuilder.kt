/*
 * Turns a Notif into a posted system notification. show parses the notification's action into a
 * kind id and a payload, maps it to the Intent that a tap launches, and loads the optional icon
 * and picture through Coil, waiting for each to finish. It then builds a NotificationCompat on the
 * single CHANNEL_ID channel. Chat actions get a messaging style under one shared id, and other
 * actions may get a big-picture style. On Android O and later the channel is created the first
 * time, before notify is called.
 */
package notification

import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds
import app.action.ActionDispatcher
import app.action.AppNavigator
import app.action.AppUtils
import helpers.ColorHelper
import app.log.AppLogger
import app.services.NotificationManagers
import coil3.SingletonImageLoader
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationCompat.MessagingStyle
import androidx.core.app.NotificationManagerCompat
import coil3.asDrawable
import coil3.request.ImageRequest
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.core.ui.view.reader.web.ActivityWebViewer
import com.norletor.mahak.module.notification.model.Notif
import kotlinx.coroutines.runBlocking

object NotificationBuilder {

    /**
     * Wraps the title as a single message from the person derived from notif, stamped with
     * createdAt.
     */
    private fun buildMessage(notif: Notif): MessagingStyle {
        val user = notif.toPerson()
        val messagingStyle: MessagingStyle = MessagingStyle(user).addMessage(
            MessagingStyle.Message(
                notif.title,
                notif.createdAt,
                user
            )
        )
        return messagingStyle
    }

    /**
     * Called only on Android O or later, and only while no channel with CHANNEL_ID exists. Android
     * keeps a channel's settings once it is created, so changing these values does not affect an
     * existing channel.
     */
    private fun createChannel(): NotificationChannel {
        val notificationChannel = NotificationChannel(CHANNEL_ID, "Notification Channel", NotificationManagerCompat.IMPORTANCE_HIGH)
        notificationChannel.description = "Notification"
        notificationChannel.setShowBadge(false)
        notificationChannel.lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
        return notificationChannel
    }

    /**
     * The builder and the channel both use this value, so they must match.
     */
    private const val CHANNEL_ID = "Notification"

    fun show(context: Context, notif: Notif) {
        val applicationContext: Context = context.applicationContext
        val notificationManager: NotificationManager = NotificationManagers.get(context)
        var notifColor = notif.colorInt
        // A colorInt of 0 counts as unset and falls back to the theme's notification color.
        if(notifColor == 0) notifColor = ColorHelper.getColor(applicationContext, ThemeResIds.notificationColor)
        AppLogger.log("action:" + notif.action)
        val action = ActionDispatcher.parseAction(notif.action)
        var intent: Intent? = null
        // action pairs a Long kind id with a payload. A null result from parseAction matches no
        // id, so it falls to the else branch.
        when (action?.first as Long?) {
            Action.CONTENT.id -> {
                // The payload must parse as a Long. For example, "123" opens content 123, while
                // "abc" gives null and the method returns without posting anything. A null intent
                // also ends it.
                val contentId = (action!!.second as String).toLongOrNull()
                intent = if (contentId == null) return else AppNavigator.INSTANCE.contentIntent(
                    applicationContext,
                    contentId, null, null
                )
                if (intent == null) return
            }
            Action.CATEGORY.id -> {
                val contentId = (action!!.second as String).toLongOrNull()
                // Category, shelf and tag all use contentsIntent and differ only in the final
                // string that picks the list type.
                intent = if (contentId == null) return else AppNavigator.INSTANCE.contentsIntent(applicationContext, null, null, contentId, null, "category")
                if (intent == null) return
            }
            Action.SHELF.id -> {
                val contentId = (action!!.second as String).toLongOrNull()
                intent = if (contentId == null) return else AppNavigator.INSTANCE.contentsIntent(applicationContext, null, null, contentId, null, "shelfs")
                if (intent == null) return
            }
            Action.TAG.id -> {
                val contentId = (action!!.second as String).toLongOrNull()
                intent = if (contentId == null) return else AppNavigator.INSTANCE.contentsIntent(applicationContext, null, null, contentId, null, "tags")
                if (intent == null) return
            }
            Action.CAMPAIGN.id -> {
                val contentId = (action!!.second as String).toLongOrNull()
                intent = if (contentId == null) return else AppNavigator.INSTANCE.campaignIntent(applicationContext, contentId)
                if (intent == null) return
            }
            Action.CAMPAIGNS.id -> {
                intent = AppNavigator.INSTANCE.campaignsIntent(applicationContext)
            }
            Action.LINK.id -> {
                intent = AppUtils.createViewIntent(action!!.second as String)
            }
            Action.WEB.id -> {
                intent = ActivityWebViewer.Companion.createIntent(applicationContext, action!!.second as String)
            }
            Action.NEW_VERSION.id -> {
                // The payload is not used here; the target Uri comes from the context.
                val uri = AppUtils.resolveViewUri(context)
                intent = Intent(Intent.ACTION_VIEW).setData(uri)
            }
            Action.PRIVATE_CHAT.id -> {
                // Private chat actions post nothing from this method.
                return
            }
            else -> {
                // Unknown or unparsable actions open the main screen.
                intent = AppNavigator.INSTANCE.mainIntent(applicationContext)
            }
        }

        val intentId = notif.serverId
        // serverId serves as the request code, which keeps the PendingIntents of different
        // notifications apart. Two with the same code and an equal Intent would share one
        // PendingIntent.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext, intentId.toInt(), intent,
            AppUtils.instance.getPendingIntentFlags()
        )
        var img: Drawable? = null
        var appimg: Drawable? = null

        // runBlocking holds the calling thread until Coil finishes. The icon is requested at size
        // 48, and a failed load leaves img null.
        notif.icon?.let { uri ->
            img = runBlocking {
                //Return the drawable
                SingletonImageLoader.get(applicationContext).execute(ImageRequest.Builder(applicationContext).data(uri).size(48).build())
                    .let { result ->
                        result.image?.let { it.asDrawable(applicationContext.resources) }
                    }
            }
        }
        // The picture is loaded without a size limit, for the big-picture style.
        notif.pic?.let { uri ->
            appimg = runBlocking {
                //Return the drawable
                SingletonImageLoader.get(applicationContext).execute(ImageRequest.Builder(applicationContext).data(uri).build())
                    .let { result ->
                        result.image?.let { it.asDrawable(applicationContext.resources) }
                    }
            }
        }
        // Only bitmap-backed drawables give a large icon. Any other Drawable type leaves icon
        // null, and the notification shows without it.
        val bitmapdrw = img as? BitmapDrawable
        var icon: Bitmap? = null
        if (bitmapdrw != null) icon = bitmapdrw.bitmap
        val builder =
            NotificationCompat.Builder(applicationContext, CHANNEL_ID)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setAutoCancel(true)
                .setOngoing(false)
                .setContentTitle(notif.title)
                .setContentText(notif.desc)
                .setColor(notifColor)
                .setLargeIcon(icon)
                .setSmallIcon(ImageResourceIds.notificationIcon)
        var id: Int
        when (action?.first as Long?) {
            Action.PRIVATE_CHAT.id ->{
                id = Action.CHAT.id.toInt()
                builder.setStyle( buildMessage(notif))
            }
            // Every chat notification shares the id CHAT.id, so each new one replaces the previous
            // one.
            Action.CHAT.id -> {
                id = Action.CHAT.id.toInt()
                builder.setStyle( buildMessage(notif))
            }
            else -> {
                // A positive clientId gives a stable id, so reposting replaces the earlier
                // notification. Otherwise the current time in milliseconds, cut to its low 32
                // bits, gives a fresh id each time.
                id = (if (notif.clientId > 0) notif.clientId else System.currentTimeMillis()).toInt()
                appimg?.let {
                    // The big-picture style applies only when the picture loaded as a bitmap.
                    // Otherwise the standard layout with title and desc is used.
                    if(it is BitmapDrawable)
                        builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(it.bitmap).bigLargeIcon(icon).setBigContentTitle(notif.title).setSummaryText(notif.desc))
                }
            }
        }

        // Channels exist only on O and later, and a notification posted to a channel that does not
        // exist is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                notificationManager.createNotificationChannel(createChannel())
            }
        }
        notificationManager.notify(id, builder.build())
    }
}
