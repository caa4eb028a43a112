/*
 * Uploads locally stored user activities in batches of up to 30: first records without an action,
 * then records with one. Each batch goes to ActivityJsonBuilder, and its records are deleted only
 * when the returned Respond reports success. A failed batch ends its loop, so the remaining
 * records stay stored for a later run. syncSafely runs this only while the network is available
 * and logs any exception instead of rethrowing.
 */
package app.auth2

import app.activity2.ActivityJsonBuilder
import com.norletor.mahak.core.data.db.useractivity.UserActivityStore
import app.config.AppConfig2
import app.log.AppLogger
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.core.data.model.UserActivity

class UserActivitySync {

    private suspend fun syncUserActivities() {

        // 1 Sync ohne action
        var batch = UserActivityStore.INSTANCE.getPendingWithoutAction(30) as List<UserActivity>
        // The store is queried again after each pass, so the loop ends only when that query
        // returns an empty list. That depends on each successful batch having been deleted.
        while (batch.isNotEmpty()) {

            val respond = ActivityJsonBuilder.INSTANCE.buildActivityJson(batch) as Respond<*>

            if (respond.isSuccess) {
                for (it in batch) {
                    UserActivityStore.INSTANCE.deleteById(it.id)
                }
            } else {
                // The failed batch stays in the store, and the action phase below still runs.
                break
            }

            // prüfen ob weitere Daten existieren
            batch = UserActivityStore.INSTANCE.getPendingWithoutAction(30) as List<UserActivity>
        }

        // 2 Sync mit action
        var actionBatch = UserActivityStore.INSTANCE.getPendingWithAction(30) as List<UserActivity>
        while (actionBatch.isNotEmpty()) {

            val respond = ActivityJsonBuilder.INSTANCE.buildActionJson(actionBatch) as Respond<*>

            if (respond.isSuccess) {
                for (it in actionBatch) {
                    UserActivityStore.INSTANCE.deleteById(it.id)
                }
            } else {
                break
            }

            actionBatch = UserActivityStore.INSTANCE.getPendingWithAction(30) as List<UserActivity>
        }
    }

    suspend fun syncSafely() {
        try {
            // When offline, nothing is read from or deleted in the store.
            if (AppConfig2.instance.isNetworkAvailable()) {
                syncUserActivities()
            }
        } catch (e: Exception) {
            AppLogger.error(e)
        }
    }
}
