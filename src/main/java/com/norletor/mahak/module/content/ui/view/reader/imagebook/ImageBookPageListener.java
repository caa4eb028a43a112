/*
 * Receives a bound page with its position and total count, page clicks, and changes to the playing
 * state.
 */
package com.norletor.mahak.module.content.ui.view.reader.imagebook;

import app.content.model2.Metadata;

public interface ImageBookPageListener {
    void onPageBound(int position, Metadata metadata, int totalCount);
    void onPageClicked(Metadata metadata);
    void onPlayingChanged(boolean playing);
}
