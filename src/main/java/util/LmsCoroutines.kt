package util

import app.log.AppLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Used by the LMS screens: a launch whose failure is logged, not thrown.

/** Launches [block] in this scope; an exception it throws (other than cancellation) is logged. */
fun CoroutineScope.launchSafely(block: suspend CoroutineScope.() -> Unit): Job = launch {
    try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        AppLogger.error(e, "launchSafely")
    }
}
