/*
 * Base for targets that show a loaded image as a drawable on a view and keep any animated drawable
 * in step with the lifecycle. The three load callbacks take the same path: convert the result with
 * the view's resources, stop the old animation, install the new drawable, then reapply the running
 * flag that lifecycle onStart and onStop set. Subclasses decide how the drawable is read and
 * written.
 */
package app.target;

import V4.DrawableConverter;
import V4.ImageResult;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.i_2;

import s5.DrawableTarget;

public abstract class DrawableViewTarget implements ViewTarget, DrawableTarget, DefaultLifecycleObserver {
    /**
     * True from lifecycle onStart until onStop, and it decides whether the current Animatable is
     * started or stopped. It begins false, so a drawable set before the owner starts stays
     * stopped.
     */
    private boolean isRunning;

    @Override // s5.DrawableTarget
    public abstract Drawable getDrawable2();

    public abstract void setDrawable(Drawable drawable);

    /**
     * Error, placeholder and success results all go through setResourceAndAnimate.
     */
    @Override // app.target.TargetCallback
    public void onError(ImageResult image) {
        setResourceAndAnimate(image);
    }

    @Override // app.target.TargetCallback
    public void onStart(ImageResult image) {
        setResourceAndAnimate(image);
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        i_2.a(this, owner);
    }

    @Override // app.target.TargetCallback
    public void onSuccess(ImageResult image) {
        setResourceAndAnimate(image);
    }

    /**
     * Returns early when the current drawable is null or not Animatable, because instanceof is
     * false for both.
     */
    protected final void updateAnimationState() {
        Drawable drawable = getDrawable2();
        Animatable animatable = drawable instanceof Animatable ? (Animatable) drawable : null;
        if (animatable == null) {
            return;
        }
        if (isRunning) {
            animatable.start();
        } else {
            animatable.stop();
        }
    }

    protected final void setResourceAndAnimate(ImageResult image) {
        // A null result installs a null drawable, which clears the view.
        Drawable drawable = image != null ? DrawableConverter.convert(image, getView().getResources()) : null;
        Drawable drawable2 = getDrawable2();
        // The old drawable is read before it is replaced so that its animation is stopped and not
        // left running after removal.
        Animatable animatable = drawable2 instanceof Animatable ? (Animatable) drawable2 : null;
        if (animatable != null) {
            animatable.stop();
        }
        setDrawable(drawable);
        // Runs after setDrawable so that the newly installed drawable is the one started or
        // stopped according to isRunning.
        updateAnimationState();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        i_2.b(this, owner);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        i_2.c(this, owner);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        i_2.d(this, owner);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        isRunning = true;
        updateAnimationState();
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        isRunning = false;
        updateAnimationState();
    }
}
