/*
 * Wraps an okio BufferedSource as a ResponseBody that streams all its bytes to a sink or into a
 * file.
 */
package response.body

import okio.BufferedSink
import okio.BufferedSource
import okio.FileSystem
import okio.Path
import okio.buffer

@JvmInline
private value class SourceResponseBody(val source: BufferedSource) : ResponseBody {

    override suspend fun writeTo(sink: BufferedSink) {
        source.readAll(sink)
    }

    override fun close(): Unit = source.close()

    override suspend fun copyFrom(fileSystem: FileSystem, path: Path) {
        // With mustCreate false an existing file is overwritten, and use closes the file sink
        // after copying.
        fileSystem.sink(path, false).buffer().use { sink ->
            source.readAll(sink)
        }
    }
}
