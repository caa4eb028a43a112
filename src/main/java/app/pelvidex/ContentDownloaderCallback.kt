package app.pelvidex

// Used by AttachmentViewModel: the steps of a content download, as a screen that loads one
// attachment follows them.

/** Steps of a content download for a single-attachment screen. */
interface ContentDownloaderCallback {
    fun onStart()
    /** A fraction from 0 to 1. */
    fun onProgress(progress: Float)
    fun onFinish()
    fun onCancel()
    fun onError(message: String)
    /** The network went away; the download waits to be started again. */
    fun onPause()
    /** The file is already in place. */
    fun onRetry()
    fun onReady()
    /** Bytes a second. */
    fun onSpeedChanged(downloadSpeed: Float)
}
