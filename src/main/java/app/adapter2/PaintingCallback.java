/*
 * Events that a painting list reports to its host: selection and item changes, removal, an empty
 * list, header clicks and named actions on a view.
 */
package app.adapter2;

import android.view.View;

import app.content.model2.Metadata;
import app.content.model2.PaintingData;

public interface PaintingCallback {

    void onItemStateChanged(Metadata selectedItem, int selectedCount, boolean isShowSelectingOptions);

    void onItemChanged(int position, Metadata updatedInfo, int selectedCount);

    void onItemRemoved(Metadata removedItem);

    void onEmpty();

    void onHeaderClick(PaintingData.Size2 size);

    void onItemAction(View item, String action);
}
