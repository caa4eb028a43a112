package app.drawable;

import engine.Resource;

import android.graphics.drawable.Drawable;

/**
 * Resource implementation that wraps a Drawable instance.
 * Provides size calculation and class type identification for Drawable resources.
 */
final class DrawableResource extends WrappedDrawable{

    /**
     * Private, so instances come only from create(), which screens out null.
     */
    private DrawableResource(Drawable drawable)
    {
        super(drawable);
    }

    /**
     * Creates a new Resource wrapper for the given drawable.
     * 
     * @param drawable the drawable to wrap; may be null
     * @return a new Resource instance if drawable is not null, or null if drawable is null
     */
    static Resource create(Drawable drawable){
        return drawable != null ? new DrawableResource(drawable) : null;
    }

    /**
     * Returns the size of this resource in bytes.
     * <p>
     * The size is calculated based on the intrinsic dimensions of the wrapped drawable,
     * assuming 4 bytes per pixel. The returned value is at least 1 byte.
     * 
     * @return the size in bytes of this resource
     */
    @Override
    public int getSize() {
        // A 100 x 50 drawable counts as 20000 bytes. With no intrinsic size both sides are -1,
        // giving 4; one -1 makes the product negative, which is clamped to 1.
        return Math.max(1,drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }

    /**
     * Does nothing; the wrapped drawable needs no recycling.
     */
    @Override
    public void recycle() {

    }

    /**
     * Returns the class type of the wrapped drawable.
     * 
     * @return the Class instance representing the wrapped drawable's class
     */
    @Override
    public Class getResourceClass() {
        // This is the drawable's runtime class, not Drawable.class.
        return drawable.getClass();
    }
}
