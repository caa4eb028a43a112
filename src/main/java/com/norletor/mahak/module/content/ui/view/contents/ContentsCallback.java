package com.norletor.mahak.module.content.ui.view.contents;

/**
 * Callback interface for content list events.
 */
public interface ContentsCallback {

    /**
     * Both methods are abstract and must be implemented.
     */
    void onTabSelected(ContentsTab tab);

    void onContentsReady();
}
