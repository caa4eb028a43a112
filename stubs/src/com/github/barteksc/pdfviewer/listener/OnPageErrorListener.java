// Stands in for the PDF viewer library the PDF reader uses (not served): only the members its caller uses.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
