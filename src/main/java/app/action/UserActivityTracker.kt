/*
 * Records user activities in a local store and uploads them from a scope that runs on one
 * dedicated thread. Each record method builds a UserActivity with fixed event and entity codes and
 * passes it to saveActivity. That method inserts the activity in a background coroutine and sends
 * its title into an unbuffered channel, and the loop in start() runs one sync for each message.
 * sendAnalytics runs a sync directly on the main dispatcher and does not use the channel.
 */
package app.action

import app.auth2.UserActivitySync
import app.extensions.launchIo
import app.log.AppLogger
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.db.useractivity.UserActivityStore
import com.norletor.mahak.core.data.model.UserActivity
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object UserActivityTracker : CoroutineScope {
    // Every message sent here triggers an upload of the stored activities.
    val queue = Channel<String>()

    private fun saveActivity(activity: UserActivity) {
        synchronized(this) {
            launchIo {
                // Without user data the activity is dropped: nothing is stored or sent, so no sync
                // is triggered.
                val userData = UserRepository.getUserData() ?: return@launchIo
                activity.userId = userData.userId
                UserActivityStore.INSTANCE.insert(activity)
                queue.send(activity.entityTitle)
            }
        }
    }

    private fun postAnalytics() {
        launch {
            withContext(Dispatchers.Main) {
                UserActivitySync().syncSafely()
            }
        }
    }

    override val coroutineContext: CoroutineContext = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    fun recordActivity(userActivity: UserActivity) {
        saveActivity(userActivity)
    }

    fun recordAction(actionId: Int, id: Long, title: String?, description: String?) {
        // A null title is stored as an empty string, and the id goes to entityId while actionType
        // and actionId stay null.
        recordActivity(UserActivity(event = 2, entity = actionId, actionType = null, actionId = null, entityTitle = title
            ?: "", entityId = id, endPoint = description))
    }

    fun recordTitledAction(actionId: Int, entityId: Long?, title: String, action: String?) {
        // Unlike recordAction, entity is fixed at 0, the given actionId goes to actionType,
        // entityId moves to actionId, and entityId itself is set to 0.
        recordActivity(UserActivity(event = 2, entity = 0, actionType = actionId, actionId = entityId, entityTitle = title, entityId = 0L, endPoint = action))
    }

    fun recordEntityAction(actionId: Int, title: String, entityId: Long? = null, entityGId: Int? = null) {
        recordActivity(UserActivity(event = 3, entity = actionId, entityTitle = title, entityId = entityId, value = entityGId))
    }

    /**
     * This sends event 3 with entity code 1, and recordSearch uses code 7. The click variants
     * below send the same codes with event 1.
     */
    fun recordContentView(title: String, id: Long) {
        recordEntityAction(actionId = 1, title = title, entityId = id)
    }

    fun recordSearch(title: String, id: Long) {
        recordEntityAction(actionId = 7, title = title, entityId = id)
    }

    fun recordEntityView(actionId: Int, title: String, entityId: Long? = null, entityGId: Int? = null) {
        recordActivity(UserActivity(event = 1, entity = actionId, entityTitle = title, entityId = entityId, value = entityGId))
    }

    fun recordContentClick(title: String, id: Long) {
        recordEntityView(actionId = 1, title = title, entityId = id)
    }

    fun recordSearchClick(title: String, id: Long) {
        recordEntityView(actionId = 7, title = title, entityId = id)
    }

    fun sendAnalytics() {
        postAnalytics()
    }

    fun start() {
        launch {
            for (entity in queue) {
                AppLogger.log("posting analytic: $entity")
                UserActivitySync().syncSafely()
            }
        }

        launch {
            queue.send("start")
        }
    }

    /**
     * After cancel, the loop in start() ends and later sends into the channel fail.
     */
    fun stop() {
        queue.cancel()
    }

}
