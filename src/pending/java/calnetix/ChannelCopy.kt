/*
 * Streams a ByteReadChannel into a new channel that is returned to the caller. A coroutine writer
 * fills it in chunks and reports the running byte total to the listener after each chunk.
 */
package calnetix

import progress.CopyListener
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.close
import io.ktor.utils.io.readAvailable
import io.ktor.utils.io.writeFully
import io.ktor.utils.io.writer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.GlobalScope
import pool.BufferPools

fun ByteReadChannel.copyTo(context: CoroutineContext, limit: Long?, listener: CopyListener) =
    GlobalScope.writer(context, true) {
        val pool = BufferPools.get()
        val buffer = pool.borrow()
        try {
            var rc = 0L
            while (!this@copyTo.isClosedForRead) {
                val count = this@copyTo.readAvailable(buffer)
                if (count > 0) {
                    channel.writeFully(buffer, 0, count)
                    rc += count
                    listener.onProgress(rc, limit)
                }
            }
            val exc = this@copyTo.closedCause
            channel.close(exc)
            // A clean, empty copy still produces one progress call with zero.
            if(exc == null && rc == 0L)
                listener.onProgress(rc, limit)
        } finally {
            // The buffer goes back to the pool even when a read or write throws.
            pool.recycle(buffer)
        }
    }.channel
