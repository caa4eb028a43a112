/*
 * Callbacks reporting a content item changed at a position, or removed.
 */
package app.school.mng;

import app.content.model2.Content;

public interface ItemSelectionListener {
    void onItemChanged(Content item, int position);

    void onItemRemoved(Content item);
}
