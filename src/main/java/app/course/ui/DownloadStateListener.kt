/*
 * Copies each downloader callback into a Compose state holder by writing the matching
 * DownloadState, so composables that read it recompose on every change.
 */
package app.course.ui

import androidx.compose.runtime.MutableState
import app.download.FileDownloader
import com.norletor.mahak.core.data.model.DownloadState

class DownloadStateListener(
    private val downloadState: MutableState<DownloadState>
) : FileDownloader.Listener{
    /**
     * Each callback overwrites the previous value, so only the latest event is kept and progress
     * is stored as the Float passed in.
     */
    override fun onPending() {
        downloadState.value = DownloadState.Pending()
    }

    override fun onProgress(progress: Float) {
        downloadState.value = DownloadState.Progress(progress)
    }

    override fun onFailed(message: String) {
        downloadState.value = DownloadState.Failed(message)
    }

    override fun onStarted() {
        downloadState.value = DownloadState.Started()
    }

    override fun onNeedToConnection() {
        downloadState.value = DownloadState.NeedToConnection()

    }

    override fun onCanceled() {
        downloadState.value = DownloadState.Canceled()
    }

    override fun onSuccess() {
        downloadState.value = DownloadState.Success()
    }

}
