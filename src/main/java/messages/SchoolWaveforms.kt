package messages

import app.network.ApiConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URL

// Used by the chat's voice message row.

/**
 * Reads the voice at [url] and hands [show] a waveform of 50 bars (0..31), from the size of its
 * encoded data along the file. Nothing is shown when it can't be read.
 */
suspend fun loadWaveform(url: String, show: (IntArray) -> Unit) {
    val bytes = withContext(Dispatchers.IO) {
        runCatching {
            URL(url).openConnection().apply { ApiConfig.getAuthHeaders().forEach { (k, v) -> setRequestProperty(k, v) } }
                .getInputStream().use { it.readBytes() }
        }.getOrNull()
    } ?: return
    if (bytes.isEmpty()) return
    val chunk = maxOf(1, bytes.size / 50)
    show(IntArray(minOf(50, bytes.size)) { i ->
        val part = bytes.copyOfRange(i * chunk, minOf(bytes.size, (i + 1) * chunk))
        (part.sumOf { kotlin.math.abs(it.toInt()) } / maxOf(1, part.size) / 4).coerceIn(0, 31)
    })
}
