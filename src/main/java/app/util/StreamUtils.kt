package app.util

import java.io.InputStream
import java.io.OutputStream

/** Closes streams after a copy; a failing or missing stream is passed over quietly. */
object StreamUtils {
    @JvmStatic
    fun closeOutput(output: OutputStream?) {
        runCatching { output?.flush() }
        runCatching { output?.close() }
    }

    @JvmStatic
    fun closeInput(input: InputStream?) {
        runCatching { input?.close() }
    }
}
