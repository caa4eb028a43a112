/*
 * Shows a single title row, an ItemWorkTitleUI built from the campaign id, user id, title and work
 * count given to the constructor. All data reaches the row when it is created, so binding does
 * nothing beyond a null check.
 */
package app.campaign3;

import base.BaseItemView;
import adapter.BaseListAdapter;

import android.content.Context;

import com.norletor.mahak.module.campaign.ui.view.works.ItemWorkTitleUI;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class WorkTitleAdapter extends BaseListAdapter<Integer> {

    private final long campaignId;
    private final long userId;
    private final String campaignTitle;
    private final long workCount;

    public WorkTitleAdapter(long campaignId, long userId, String campaignTitle,  long workCount) {
        // One element, 1, backs the list, so there is one row and its stable id is 1.
        super(CollectionsKt.listOf(1));
        Intrinsics.checkNotNullParameter(campaignTitle, "campaignTitle");
        this.campaignId = campaignId;
        this.userId = userId;
        this.campaignTitle = campaignTitle;
        this.workCount = workCount;
    }

    @Override
    public long getItemId(Integer item) {
        return idOf(item);
    }

    @Override
    public void bindView(BaseItemView view, Integer item, int position) {
        bindItem((ItemWorkTitleUI) view, item, position);
    }

    protected long idOf(Integer item) {
        // The Integer itself is the id; a null item maps to -1.
        return item != null ? item.intValue() : -1L;
    }

    @Override
    public ItemWorkTitleUI createItemView(Context context, int viewType) {
        Intrinsics.checkNotNullParameter(context, "context");
        // These values are fixed at construction, so showing a different title or count needs a
        // new adapter.
        return new ItemWorkTitleUI(context, campaignId, userId, campaignTitle, workCount);
    }

    public void bindItem(ItemWorkTitleUI ui, Integer itemValue, int position) {
        // Nothing is bound here, so a reused row keeps the values it was created with.
        Intrinsics.checkNotNullParameter(ui, "ui");
    }
}
