package com.norletor.mahak.core.data.model

// Used by the course certificate screen: whether a download is under way.
fun DownloadState.isRunning(): Boolean =
    this is DownloadState.Pending || this is DownloadState.Started || this is DownloadState.Progress
