/*
 * Base image target that reports a fixed width and height given at construction and keeps the
 * Request assigned to it. Its lifecycle and load callbacks are empty, so subclasses override only
 * what they need. onLoadStarted and onResourceReady are left for subclasses to implement.
 */
package app.image.target;

import util.Util;

import request.Request;

import android.graphics.drawable.Drawable;

public abstract class BaseTarget implements ImageTarget {
    private final int overrideHeight;
    private final int overrideWidth;
    private Request request;

    public BaseTarget() {
        this(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    @Override
    public void onStart() {
    }

    @Override
    public final Request getRequest() {
        return this.request;
    }

    @Override
    public void onStop() {
    }

    @Override
    public final void getSize(SizeReadyCallback cb) {
        // The callback fires at once with the stored size, so removeCallback has nothing pending
        // to cancel.
        cb.onSizeReady(this.overrideWidth, this.overrideHeight);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }

    @Override
    public final void removeCallback(SizeReadyCallback cb) {
    }

    @Override
    public final void setRequest(Request request) {
        this.request = request;
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    public BaseTarget(int overrideWidth, int overrideHeight) {
        this.overrideWidth = overrideWidth;
        this.overrideHeight = overrideHeight;
        if (Util.isValidDimensions(overrideWidth, overrideHeight)) {
            return;
        }
        // The check runs after the fields are assigned. If Util.isValidDimensions rejects the
        // pair, construction fails with this exception.
        throw new IllegalArgumentException(("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: " + overrideWidth + " and height: " + overrideHeight).toString());
    }
}
