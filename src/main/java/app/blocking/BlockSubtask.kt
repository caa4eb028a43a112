/*
 * Runs a suspend block in a given scope and records its outcome in a completable deferred.
 */
package app.blocking

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

internal class BlockSubtask<T>(
    private val gate: CompletableDeferred<T>,
    private val block: suspend CoroutineScope.() -> T
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Any throwable, cancellation included, completes the gate exceptionally instead of
        // propagating.
        kotlin.runCatching { scope.block() }.fold(
            onSuccess = { gate.complete(it) },
            onFailure = { gate.completeExceptionally(it) }
        )
    }
}
