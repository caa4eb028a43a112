/*
 * Callback contract for a running task: start and stop notifications, plus progress reports that
 * pair a copied URI with a running written count.
 */
package app.listener;

public interface ProgressListener {
    void onStarted();
    void onStopped();
    void onProgress(String copiedUri, long written);
}
