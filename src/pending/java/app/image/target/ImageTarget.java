/*
 * Contract for the destination of an image load. It supplies its size through SizeReadyCallback,
 * holds its current Request, and receives start, ready, failed and cleared events.
 */
package app.image.target;

import manager.LifecycleCallbacks;

import request.Request;

import transition.Transition;

import android.graphics.drawable.Drawable;

public interface ImageTarget extends LifecycleCallbacks {
    Request getRequest();

    void getSize(SizeReadyCallback cb);

    void onLoadStarted(Drawable placeholder);

    void onResourceReady(Object resource, Transition transition);

    void setRequest(Request request);

    void onLoadCleared(Drawable placeholder);

    void onLoadFailed(Drawable errorDrawable);

    void removeCallback(SizeReadyCallback cb);
}
