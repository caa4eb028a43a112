/*
 * Lists Work items, each shown by a row view made by the supplied factory and bound with its
 * position and work. Items are identified by the work's id, so stable ids follow the works rather
 * than their positions.
 */
package app.campaign3;

import app.campaign.model.Work;

import base.BaseItemView;
import adapter.BaseListAdapter;

import android.content.Context;

import com.norletor.mahak.module.campaign.ui.view.works.ItemWorkSimpleUI;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class WorkSimpleAdapter extends BaseListAdapter<Work> {

    /**
     * Called with a Context and expected to return an ItemWorkSimpleUI; any other result fails the
     * cast in createItemView.
     */
    private final Function1 itemFactory;

    public WorkSimpleAdapter(List<Work> works, Function1 itemFactory) {
        super(works);
        this.itemFactory = itemFactory;

        Intrinsics.checkNotNullParameter(works, "items");
        Intrinsics.checkNotNullParameter(itemFactory, "itemUiFactory");
    }

    @Override
    public long getItemId(Work item) {
        return idOf(item);
    }

    @Override
    public void bindView(BaseItemView view, Work item, int position) {
        bindItem((ItemWorkSimpleUI) view, item, position);
    }

    protected long idOf(Work item) {
        // A work with id 42 gets item id 42; a null work maps to -1.
        return item != null ? item.getId() : -1L;
    }

    @Override
    public ItemWorkSimpleUI createItemView(Context context, int viewType) {
        Intrinsics.checkNotNullParameter(context, "context");
        return (ItemWorkSimpleUI)itemFactory.invoke(context);
    }

    public void bindItem(ItemWorkSimpleUI ui, Work work, int position) {
        Intrinsics.checkNotNullParameter(ui, "ui");

        // The row's index is its adapter position, so it reflects the current order of the list.
        ui.setIndex(position);
        ui.setWork(work);
    }

}
