package com.norletor.mahak.core.data.model

/** State of a file download, one subclass per downloader callback. */
sealed class DownloadState {
    class Idle : DownloadState()
    class Pending : DownloadState()
    class Started : DownloadState()
    class Progress(val progress: Float) : DownloadState()
    class NeedToConnection : DownloadState()
    class Failed(val message: String?) : DownloadState()
    class Canceled : DownloadState()
    class Success : DownloadState()
}
