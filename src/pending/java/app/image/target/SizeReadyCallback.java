/*
 * Receives a target's width and height once they are known.
 */
package app.image.target;

public interface SizeReadyCallback {
    void onSizeReady(int width, int height);
}
