/*
 * Shows a list of Metadata items as ItemPaintingFull views that all share one fixed width and
 * height. createItemView builds each view with the stored size and the two Kotlin function
 * listeners. bindItem casts the holder and item and hands them to bindFull, which sets the
 * painting and its row position. getItemId keys each row by the item's server id.
 */
package app.adapter2;

import base.BaseItemView;
import adapter.BaseListAdapter;

import android.content.Context;

import app.content.model2.Metadata;

import com.norletor.mahak.module.content.ui.view.painting.ItemPaintingFull;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class FullAdapter extends BaseListAdapter {

    private final int itemWidth;
    private final int itemHeight;
    /**
     * Handed unchanged to every view that createItemView builds; the adapter itself never calls
     * it.
     */
    private final Function2 clickListener;

    private final Function1 reportListener;

    public FullAdapter(
            List<Metadata> items,
            int width,
            int height,
            Function2 onItemClick,
            Function1 report
    ) {
        super(items);

        itemWidth   = width;
        itemHeight  = height;
        clickListener = onItemClick;
        reportListener = report;
    }

    /**
     * viewType is not read, so every row gets the same kind of view at the same size.
     */
    @Override
    public ItemPaintingFull createItemView(
            Context context,
            int viewType
    ) {
        return new ItemPaintingFull(
                context,
                itemWidth,
                itemHeight,
                clickListener,
                reportListener
        );
    }

    protected long idOf(Metadata item) {
        // A null item maps to -1 so the id lookup does not throw; two null items would therefore
        // share that id.
        return item != null ?  item.getServerId() : -1;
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
        // These casts only succeed when the holder came from createItemView and the list holds
        // Metadata; anything else throws ClassCastException.
        bindFull(
                (ItemPaintingFull) holder,
                (Metadata) item,
                position
        );
    }

    public void bindFull(ItemPaintingFull ui, Metadata item, int position) {

        ui.setPainting(item);
        ui.setPosition(position);
    }
}
