package app.norvotix

import com.norletor.mahak.core.data.model.DownloadState

/** True while a download is under way: pending, started or reporting progress. */
val DownloadState.isRunning: Boolean
    get() = this is DownloadState.Pending || this is DownloadState.Started || this is DownloadState.Progress
