/*
 * Shows Metadata items as ItemPaintingMy views that all share one fixed size, and each view is
 * built with the same PaintingCallback. bindItem casts the holder and item and passes them to
 * bindPainting, which sets the painting and its position. getItemId uses the server id, or -1 for
 * a null item.
 */
package app.adapter2;

import base.BaseItemView;
import adapter.BaseListAdapter;

import android.content.Context;

import app.content.model2.Metadata;

import com.norletor.mahak.module.content.ui.view.painting.ItemPaintingMy;

import java.util.List;

public final class PaintingAdapter extends BaseListAdapter {

    private final int itemWidth;
    private final int itemHeight;

    /**
     * One callback instance is shared by every view the adapter creates.
     */
    private final PaintingCallback itemCallback;

    public PaintingAdapter(
            List<Metadata> items,
            int width,
            int height,
            PaintingCallback itemCallback
    ) {
        super(items);
        itemWidth   = width;
        itemHeight  = height;
        this.itemCallback = itemCallback;
    }

    /**
     * viewType is ignored, so all rows use the same view class and size.
     */
    @Override
    public ItemPaintingMy createItemView(

            Context context,

            int viewType
    ) {
        return new ItemPaintingMy(
                context,
                itemWidth,
                itemHeight,
                itemCallback
        );
    }

    protected long idOf(final Metadata item) {
        return item != null ? item.getServerId() : -1;
    }

    @Override
    public long getItemId(Object item) {
        return idOf((Metadata) item);
    }

    @Override
    public void bindItem(
            BaseItemView holder,
            Object item,
            int position
    ) {
        // The casts require holders made by createItemView and Metadata items; otherwise a
        // ClassCastException is thrown.
        bindPainting(
                (ItemPaintingMy) holder,
                (Metadata) item,
                position
        );
    }

    public void bindPainting(ItemPaintingMy ui, Metadata item, int position) {

        ui.setPainting(item);
        ui.setPosition(position);
    }

}
