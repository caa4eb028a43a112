/*
 * WorkManager coroutine job that runs a series of sync steps, but only when a stored account
 * exists. For every account it reports crashes and loads page and app configs. For non-guest
 * accounts it then checks for updates, syncs Firebase data and sends analytics. Any throw is
 * logged and the job still returns success, so WorkManager never sees a failure.
 */
package com.norletor.mahak.core.data.task

import app.action.UserActivityTracker
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.auth2.ConfigLoader
import app.auth2.CrashLogger
import com.norletor.mahak.core.data.db.user.UserRepository
import app.config.AppConfig2
import firebase.FirebaseRepository
import app.log.AppLogger
import app.pageload.PageConfigLoader
import update.InAppUpdateHandler

class WorkerApp(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {
    companion object {
        /**
         * The tag joins the class simple name with the configured app name, and getTag exposes it
         * to callers.
         */
        private val TAG = WorkerApp::class.java.simpleName + AppConfig2.appName

        fun getTag() = TAG
    }

    override suspend fun doWork(): Result {
        try {
            val account = UserRepository.countAccounts()
            // With no account there is nothing to do, so the worker ends early with success.
            if (account == null) {
                return Result.success()
            } else {
                CrashLogger().reportCrashesIfEnabled()
            }

            PageConfigLoader().getPageConfigs()

            ConfigLoader().loadConfigSafely()

            if (account.isGuest) {
                AppLogger.info("is guest account")
            } else {
                InAppUpdateHandler.checkForUpdate()

                FirebaseRepository.sync()

                UserActivityTracker.sendAnalytics()
            }

        } catch (e: Throwable) {
            // A throw at any step skips all later steps, and the error is only logged.
            AppLogger.error("Error: $e")
        }
        return Result.success()
    }
}
