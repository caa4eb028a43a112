/*
 * Passed by ImageBookAdapter to each page view it creates.
 */
package com.norletor.mahak.module.content.ui.view.reader.imagebook;

public interface ImageBookPageCallback {
    boolean isPageLocked();

    void onPageReset();

    void onPageSelected(int page);

    void onPageTapped(int page);
}
