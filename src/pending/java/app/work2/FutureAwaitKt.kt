/*
 * Suspends until a ListenableFuture completes, then returns its value or rethrows the cause of an
 * ExecutionException. If the coroutine is cancelled, the future is cancelled too.
 */
package app.work2

import androidx.work.ListenableWorker
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import kotlinx.coroutines.suspendCancellableCoroutine
import work.DirectExecutor
import work.Logger

val TAG = Logger.tagWithPrefix("WorkerWrapper")

suspend fun <T> ListenableFuture<out T>.awaitResult(guarded: ListenableWorker): T {
    try {
        if (isDone) return getUninterruptibly()
    } catch (throwable: ExecutionException) {
        throw throwable.unwrapCause()
    }
    return suspendCancellableCoroutine { cont ->
        addListener(
            FutureResumeListener(this, cont),
            DirectExecutor.INSTANCE
        )
        // Cancelling with a WorkStopException also stops the worker with that reason;
        // cancel(false) never interrupts a task already running.
        cont.invokeOnCancellation { t ->
            if (t is WorkStopException) {
                guarded.stop(t.stopReason)
            }
            cancel(false)
        }
    }
}

private fun <T> Future<out T>.getUninterruptibly(): T {
    var interrupted = false
    try {
        // Interrupts make get retry, and the interrupt flag is restored once a result arrives.
        while (true) {
            try {
                return get()
            } catch (e: InterruptedException) {
                interrupted = true
            }
        }
    } finally {
        if (interrupted) Thread.currentThread().interrupt()
    }
}

private fun ExecutionException.unwrapCause(): Throwable = cause!!
