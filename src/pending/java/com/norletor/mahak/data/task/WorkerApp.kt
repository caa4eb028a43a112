/*
 * Background worker that logs when it fires, then runs the send, sync and refresh steps for the
 * current account. For non-guest accounts it also launches cleanup and notification fetching on
 * shared scopes and shows each fetched notification. Every path reports success to WorkManager.
 */
package com.norletor.mahak.data.task

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import m4.AppComponents
import n5.IoDispatcherHolder
import n5.NotifDispatcherHolder
import n5.NotifFetchTask
import n5.NotifPresenter
import n5.ScopedCleanupTask
import q4.AccountCleanup
import q4.AccountRefreshTask
import q4.AccountSyncTask
import q4.NotifFetcher
import q4.NotifSendTask
import app.log.AppLogger

internal class WorkerApp(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        try {
            val sdf = SimpleDateFormat(
                "yyyy/MM/dd  HH:mm:ss.SSS",
                Locale.US
            )
            AppLogger.logger.e(
                "notif worker fired in date: " +
                        sdf.format(Date())
            )
            // When there is no current account, nothing runs and the work still succeeds.
            val account = AppComponents.currentAccount() ?: return Result.success()
            NotifSendTask().send()
            AccountSyncTask().sync()
            AccountRefreshTask().refresh()
            // Guest accounts stop after refresh and skip cleanup and notification fetching.
            if (account.isGuest()) {
                AppLogger.logger.e("is guest account")
                return Result.success()
            }
            IoDispatcherHolder.scope.launch(block = ScopedCleanupTask())
            AccountCleanup.clean()
            NotifDispatcherHolder.scope.launch(
                block = NotifFetchTask()
            )
            // The run block is reached only when fetch returns null, because forEach itself yields
            // Unit.
            NotifFetcher().fetch()?.forEach { notif ->
                NotifPresenter.show(applicationContext, notif)
            } ?: run {
                return Result.success()
            }
        } catch (e: Throwable) {
            AppLogger.logger.error("Error: $e")
        }
        return Result.success()
    }

}
