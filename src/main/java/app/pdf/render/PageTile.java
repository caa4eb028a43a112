/*
 * Describes one rendered piece of a PDF page: its page index, bitmap, bounds, whether it has
 * loaded and its rotation. Only the rotation can change after construction, through setRotation.
 */
package app.pdf.render;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class PageTile {
    private int page;
    private Bitmap bitmap;
    private RectF bounds;

    private boolean loaded;

    private int rotation;

    public PageTile(int page, Bitmap bitmap, RectF bounds, boolean loaded, int rotation) {
        this.page = page;
        this.bitmap = bitmap;
        this.bounds = bounds;
        this.loaded = loaded;
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }

    public int getPage() {
        return page;
    }

    public RectF getBounds() {
        return bounds;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Two tiles are equal when the page and all four bounds edges match; bitmap, loaded and
     * rotation are ignored, so a tile re-rendered at another rotation still equals the old one.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PageTile)) {
            return false;
        }

        PageTile tile = (PageTile) obj;

        // The edges are compared with float ==, so 0.0f matches -0.0f, and an edge that is NaN
        // never matches, not even on the same tile.
        return tile.getPage() == this.page
                && tile.getBounds().left == this.bounds.left
                && tile.getBounds().right == this.bounds.right
                && tile.getBounds().top == this.bounds.top
                && tile.getBounds().bottom == this.bounds.bottom;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
}
