/*
 * Detaches the download listener from the downloader when the Compose effect is disposed.
 */
package app.exam

import androidx.compose.runtime.DisposableEffectResult
import download.Downloader

class ReleaseTask(private val downloader: Downloader, private val listener: DownloadListener) : DisposableEffectResult {
    override fun dispose() {
        downloader.removeListener(listener)
    }
}
