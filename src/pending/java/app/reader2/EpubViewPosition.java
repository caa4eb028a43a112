/*
 * Value object pairing an EpubView with an int position. equals requires t_2.d to accept both
 * views and the positions to match, and hashCode and toString use the same two fields.
 */
package app.reader2;

import com.norletor.mahak.module.reader.epub.ui.view.EpubView;

import wi.t_2;

public final class EpubViewPosition {

    private final EpubView epubView;
    private final int position;

    public EpubViewPosition(EpubView epubView, int position) {
        t_2.i(epubView, "epubView");
        this.epubView = epubView;
        this.position = position;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof EpubViewPosition)) return false;
        EpubViewPosition that = (EpubViewPosition) other;
        if (!t_2.d(this.epubView, that.epubView)) return false;
        return this.position == that.position;
    }

    public int hashCode() {
        // Combines the two with the usual 31 multiplier: a view hash of 10 and position 3 give
        // 313.
        return this.epubView.hashCode() * 31 + this.position;
    }

    public String toString() {
        EpubView view = this.epubView;
        int pos = this.position;
        return "EpubViewWithPosition(epubView=" + view + ", position=" + pos + ")";
    }
}
