/*
 * Immutable record of a reading position in a PDF: the document uri, the page and the progress,
 * with value equality, a matching hash and a readable toString.
 */
package app.pdf.state;

import kotlin.jvm.internal.Intrinsics;

public final class PdfReadState {

    private final String uri;

    private final int page;

    private final float progress;

    public PdfReadState(String uri, int page, float progress) {
        this.uri = uri;
        this.page = page;
        this.progress = progress;
    }

    public int getPage() {
        return page;
    }

    public float getProgress() {
        return progress;
    }

    public String getUri() {
        return uri;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof PdfReadState)) {
            return false;
        }

        PdfReadState state = (PdfReadState) o;
        // Intrinsics.areEqual treats two null uris as equal and otherwise uses String.equals.
        if (!Intrinsics.areEqual(uri, state.uri)) {
            return false;
        }

        if (page != state.page) {
            return false;
        }

        // Unlike ==, Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f,
        // which keeps equals consistent with Float.hashCode below.
        if (Float.compare(progress, state.progress) != 0) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Example: uri null, page 3, progress 0.0f gives 0, then 31*0+3 = 3, then 31*3+0 = 93.
        int result = uri == null ? 0 : uri.hashCode();
        result = (31 * result) + page;
        result = (31 * result) + Float.hashCode(progress);
        return result;
    }

    @Override
    public String toString() {
        return "PdfReadState(uri=" + uri + ", page=" + page + ", progress=" + progress + ")";
    }
}
