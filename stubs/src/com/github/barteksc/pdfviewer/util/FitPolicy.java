// Stands in for the PDF viewer library the PDF reader uses (not served): only the members its caller uses.
package com.github.barteksc.pdfviewer.util;

/** How a page is fitted into the view: to its width, its height, or whole (the smaller scale). */
public enum FitPolicy {
    WIDTH, HEIGHT, BOTH
}
