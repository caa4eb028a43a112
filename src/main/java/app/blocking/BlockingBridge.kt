/*
 * Runs a suspend block to completion from blocking code. The block starts undispatched in
 * GlobalScope, so it is not a child of the outer runBlocking. Its result reaches the caller
 * through a CompletableDeferred that BlockSubtask fills and BlockAwaiter reads.
 */
package app.blocking

import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

object BlockingBridge {

    @OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
    fun <T> execute(block: suspend CoroutineScope.() -> T): T {
        // clears the thread's interrupted flag
        Thread.interrupted()
        return runBlocking {
            val dispatcher = coroutineContext[ContinuationInterceptor]!!
            val gate = CompletableDeferred<T>()
            GlobalScope.launch(dispatcher, CoroutineStart.UNDISPATCHED) { BlockSubtask(gate, block)(this) }
            // An InterruptedException from the nested wait only loops back. Once the gate is done,
            // getCompleted returns its value or rethrows its failure.
            while (!gate.isCompleted) {
                try {
                    // The nested runBlocking gets the outer event loop, so the block's
                    // continuations can still run while this thread waits.
                    return@runBlocking runBlocking(dispatcher) { BlockAwaiter(gate)() }
                } catch (e: InterruptedException) {
                    // interrupted while waiting; wait again until the block has completed
                }
            }
            gate.getCompleted()
        }
    }
}
