/*
 * Binds the drawable target to one ImageView, reading and writing the drawable through that view.
 * Equality, hash and string form all follow the wrapped view, so two targets on the same view
 * count as equal.
 */
package app.target;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import wi.Intrinsics;

public class ImageViewTarget extends DrawableViewTarget {
    private final ImageView view;

    public ImageViewTarget(ImageView view) {
        super();
        this.view = view;
    }

    @Override // app.target.DrawableViewTarget
    public Drawable getDrawable2() {
        return getView().getDrawable();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Matches any ImageViewTarget, including a subclass instance, whose wrapped view is equal
        // to this one.
        return (obj instanceof ImageViewTarget) && Intrinsics.areEqual(view, ((ImageViewTarget) obj).view);
    }

    @Override // app.target.DrawableViewTarget
    public void setDrawable(Drawable drawable) {
        getView().setImageDrawable(drawable);
    }

    @Override
    public int hashCode() {
        return this.view.hashCode();
    }

    @Override // app.target.ViewTarget
    public ImageView getView() {
        return this.view;
    }

    @Override
    public String toString() {
        return "ImageViewTarget(view=" + this.view + ")";
    }
}
