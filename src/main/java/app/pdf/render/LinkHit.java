/*
 * Holds one PDF link found on a page, together with its offsets, size and bounds; of these values
 * only the link can be read back, through getLink.
 */
package app.pdf.render;

import android.graphics.RectF;

import com.shockwave.pdfium.PdfDocument;

public class LinkHit {
    private PdfDocument.Link link;

    private float offsetX;
    private float offsetY;
    private float width;
    private float height;
    private RectF bounds;

    /**
     * The bounds reference is stored as given, with no copy made here.
     */
    public LinkHit(float offsetX, float offsetY, float width, float height, RectF bounds, PdfDocument.Link link) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.width = width;
        this.height = height;
        this.bounds = bounds;
        this.link = link;
    }

    public PdfDocument.Link getLink() {
        return link;
    }
}
