/*
 * Download task that logs each BaseDownloadTask hook and passes it on to one
 * DownloadSession.Listener, then moves the finished file into the content directory for its type.
 * DownloadSession.start builds it with the session's inner listener and submits it to the shared
 * executor. The constructor reports onQueued at once, before submission.
 */
package app.download;

import downloader.BaseDownloadTask;

import app.storage3.ContentDirectories;

import app.log.AppLogger;

import java.io.File;

import app.util.FileNames;

public final class FileDownloadTask extends BaseDownloadTask {

    private final long userId;
    private final long itemId;

    private final String fileName;
    private final boolean resumable;
    private final int contentType;

    /**
     * The session's inner listener, which reposts each event to the main thread.
     */
    private final DownloadSession.Listener callback;

    public FileDownloadTask(long userId,
                            long itemId,
                            String fileName,
                            boolean resumable,
                            int contentType,
                            String uri,  DownloadSession.Listener callback) {
        super(uri);
        this.userId = userId;
        this.itemId = itemId;

        this.fileName = fileName;
        this.resumable = resumable;
        this.contentType = contentType;

        this.callback = callback;
        // Fires during construction, so the queued event is reported even if the task is cancelled
        // before the executor runs it.
        callback.onQueued();

    }

    @Override
    protected void onCancel() {
        AppLogger.Log2 log2 = AppLogger.log;
        log2.debug("on cancel");
        callback.onCancel();

    }

    @Override
    protected void onFailed(String message) {
        AppLogger.Log2 log2 = AppLogger.log;
        log2.debug("on failed:" + message);
        callback.onFailed(message);
    }

    @Override
    protected void onConnectionNeeded() {
        AppLogger.Log2 log2 = AppLogger.log;
        log2.debug("need to connection");
        callback.onConnectionNeeded();
    }

    /**
     * The target name comes from the task URL through FileNames.fromUrl, not from fileName, and
     * contentType selects its folder. If the rename fails, the target path is deleted and false is
     * returned to BaseDownloadTask; the downloaded file is left where it was.
     */
    @Override
    protected boolean onDownloaded(final File downloadedFile) {
        AppLogger.Log2 log2 = AppLogger.log;
        log2.debug("content type: "+contentType+" and user id: "+userId);

        final File target = ContentDirectories.instance.fileForType(FileNames.fromUrl(getUrl()), this.contentType);

        log2.debug("target:"+target.getAbsolutePath());
        final boolean renamed = downloadedFile.renameTo(target);
        if (!renamed) {
            log2.debug("not renamed downloaded file to target");
            target.delete();
            return false;
        }

        return true;
    }

    @Override
    protected void onProgress(float progress) {
        AppLogger.Log2 log2 = AppLogger.log;
        log2.debug("on progress:"+progress);
        callback.onProgress(progress);
    }

    @Override
    protected void onStart() {
        AppLogger.Log2 log2 = AppLogger.log;
        log2.debug("on start");
        callback.onStart();
    }

    @Override
    protected void onSuccess() {
        AppLogger.Log2 log2 = AppLogger.log;
        log2.debug("on success");
        callback.onSuccess();
    }

}
