/*
 * Static no-op upload hooks; each notify method forwards to its matching on method, and all four
 * on methods have empty bodies, so the calls have no effect.
 */
package com.norletor.mahak.model;

public abstract class UploadCallbacks {

    public static void onStart(UploadCallback $this) {
    }

    public static void onComplete(UploadCallback $this) {
    }

    public static void onProgress(UploadCallback $this, float progress) {
    }

    public static void onError(UploadCallback $this) {
    }

    public static void notifyStart(UploadCallback $this) {
        onStart($this);
    }

    public static void notifyComplete(UploadCallback $this) {
        onComplete($this);
    }

    public static void notifyProgress(UploadCallback $this, float progress) {
        onProgress($this, progress);
    }

    public static void notifyError(UploadCallback $this) {
        onError($this);
    }
}
