/*
 * The three callbacks a load target receives: error, start with a placeholder, and success.
 */
package app.target;

import V4.ImageResult;

public interface TargetCallback {
    void onError(ImageResult error);

    void onStart(ImageResult placeholder);

    void onSuccess(ImageResult result);
}
