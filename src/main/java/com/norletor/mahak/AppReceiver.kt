/*
 * Turns one broadcast action into a WorkManager schedule. onReceive filters on ACTION_INITIAL, and
 * schedulePeriodicSync enqueues WorkerApp as unique periodic work named by its tag, so repeated
 * broadcasts never stack duplicate workers.
 */
package com.norletor.mahak

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.norletor.mahak.core.data.task.WorkerApp
import java.util.concurrent.TimeUnit

/**
 * App-wide receiver. On [ACTION_INITIAL] (sent by MainViewModel when the main screen starts) it
 * schedules the periodic sync worker once; later broadcasts keep the schedule already there.
 */
class AppReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Any other action, including a null one, is ignored.
        if (intent.action == ACTION_INITIAL) schedulePeriodicSync(context)
    }

    private fun schedulePeriodicSync(context: Context) {
        // Runs at WorkManager's minimum period, fifteen minutes, and only while a network is
        // connected.
        val request = PeriodicWorkRequestBuilder<WorkerApp>(
            PeriodicWorkRequest.MIN_PERIODIC_INTERVAL_MILLIS, TimeUnit.MILLISECONDS
        )
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .addTag(WorkerApp.getTag())
            .build()
        // KEEP leaves an already enqueued request with this name untouched, so a changed period or
        // constraint only takes effect once that work is cancelled.
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork(WorkerApp.getTag(), ExistingPeriodicWorkPolicy.KEEP, request)
    }

    companion object {
        const val ACTION_INITIAL = "com.norletor.mahak.action.INITIAL"
    }
}
