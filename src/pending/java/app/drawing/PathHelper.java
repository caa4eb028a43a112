/*
 * Static path hooks taking an upload listener; each body is empty, so calls have no effect.
 */
package app.drawing;

public abstract class PathHelper {

    public static void beginPath(UploadJob.UploadListener listener) {}

    public static void setStrokeWidth(UploadJob.UploadListener listener, float dx) {}

    public static void endPath(UploadJob.UploadListener listener) {}
}
