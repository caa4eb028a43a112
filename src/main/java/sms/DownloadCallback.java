/*
 * Callback contract for a download's lifecycle (start, completion, error, dismissal), plus a
 * hand-off of the ready file with its metadata.
 */
package sms;

import java.io.File;

public interface DownloadCallback {
    void onStart2();
    void onComplete();
    void onError();
    void onDismiss();
    void onFileReady(File file, String versionName, String fileName, int versionCode,
                     String size, long fileSize, String contentType,
                     String isRequired, String extension, String checksum);
}
