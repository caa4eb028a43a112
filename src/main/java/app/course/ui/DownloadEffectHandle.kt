/*
 * Detaches a listener from whichever downloader the supplier returns when the Compose effect is
 * disposed.
 */
package app.course.ui

import androidx.compose.runtime.DisposableEffectResult
import app.download.FileDownloader

class DownloadEffectHandle(
    private val getDownloader: () -> FileDownloader?,
    private val listener: DownloadStateListener
) : DisposableEffectResult {

    override fun dispose() {
        getDownloader()?.removeListener(listener)

    }

}
