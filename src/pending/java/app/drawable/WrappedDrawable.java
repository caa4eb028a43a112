package app.drawable;

import engine.Preparable;
import engine.Resource;

import gif.GifDrawable;

import util.Preconditions;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Abstract base class for wrapping a {@link Drawable}.
 *
 * Implements {@link Resource} to integrate with resource management systems
 * and {@link Preparable} to allow drawable preparation before use.
 */
public abstract class WrappedDrawable implements Resource, Preparable {

    /** The underlying drawable wrapped by this instance */
    protected final Drawable drawable;

    /**
     * Constructs a WrappedDrawable with the given drawable.
     *
     * @param drawable the drawable to wrap; must not be null
     */
    public WrappedDrawable(Drawable drawable) {
        // Null is rejected here, so subclasses can rely on drawable never being null.
        this.drawable = (Drawable) Preconditions.checkNotNull(drawable);
    }

    @Override
    public void prepare() {
        // Only bitmap and GIF drawables are warmed up; any other type is left untouched.
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
        } else if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).getFirstFrame().prepareToDraw();
        }
    }

    /**
     * Returns a new copy of the underlying drawable.
     * If no constant state is available, the same drawable instance is returned.
     *
     * @return a new drawable instance or the same instance if no constant state exists
     */
    @Override
    public final Drawable get() {
        Drawable.ConstantState constantState = drawable.getConstantState();
        // Without constant state every caller shares this one instance, so bounds or alpha set by
        // one caller affect all.
        if (constantState == null) {
            return drawable;
        }
        return constantState.newDrawable();
    }
}
