/*
 * Three static helpers named for ready, failed and cleared events, each taking a callback and an
 * image result. Every body is empty, so calling one has no effect.
 */
package app.target;

import V4.ImageResult;

public abstract class TargetLifecycleKt {
    public static final void onResourceReady(TargetCallback $this$onResourceReady, ImageResult result) {
    }

    public static final void onLoadFailed(TargetCallback $this$onLoadFailed, ImageResult error) {
    }

    public static final void onLoadCleared(TargetCallback $this$onLoadCleared, ImageResult placeholder) {
    }
}
