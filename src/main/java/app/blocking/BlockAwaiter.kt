/*
 * Suspends the caller until the wrapped deferred completes, then returns its value or rethrows its
 * failure.
 */
package app.blocking

import kotlinx.coroutines.Deferred

internal class BlockAwaiter<T>(private val gate: Deferred<T>) {
    suspend operator fun invoke(): T = gate.await()
}
