/*
 * Contract for one list item type: its view type, binding Content into a View, selection, and
 * show, hide and recycle events.
 */
package app.adapter;

import android.view.View;

import app.content.model2.Content;

public interface ItemListener {
    int getViewType();

    void bindView(View view, Content content);

    void onHide();

    void onItemSelected(Content content);

    void onRecycled();

    void onShow();
}
