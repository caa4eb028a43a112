package app.adapter2;

import android.view.View;

import app.content.model2.ColorIds;
import app.content.model2.PaintingData;

/**
 * Events from painting item views; PaintingAdapter hands the same instance to every item view it
 * creates.
 */
public interface PaintingCallback {

    void onItemStateChanged(ColorIds selectedItem, int selectedCount, boolean isShowSelectingOptions);

    void onItemChanged(int position, ColorIds updatedInfo, int selectedCount);

    void onItemRemoved(ColorIds removedItem);

    void onEmpty();

    void onHeaderClick(PaintingData.Size2 size);

    void onItemAction(View item, String action);
}
