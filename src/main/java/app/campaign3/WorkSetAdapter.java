/*
 * Shows a single-row list whose one item, the Integer 1, is drawn by an ItemWorkSetUI built from
 * the constructor's campaign and user values, the live works and the listener. User data is held
 * in the adapter and pushed into that row on each bind. Setting it refreshes position 0 so the row
 * rebinds with the new value.
 */
package app.campaign3;

import base.BaseItemView;
import adapter.BaseListAdapter;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.norletor.mahak.core.data.model.UserData;
import com.norletor.mahak.module.campaign.ui.view.works.ItemWorkSetUI;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class WorkSetAdapter extends BaseListAdapter<Integer> {

    private final LiveData liveWorks;
    private final long campaignId;
    private final long userId;
    private final String campaignTitle;
    private final long workCount;
    private final int spanCount;
    private final WorkSetListener callback;

    public WorkSetAdapter(
            LiveData liveWorks, long campaignId, long userId,
            String campaignTitle, long workCount, int spanCount, WorkSetListener callback) {
        // The backing list starts as the single element 1, giving one row at position 0.
        super(CollectionsKt.listOf(1));

        this.liveWorks = liveWorks;
        this.campaignId = campaignId;
        this.userId = userId;
        this.campaignTitle = campaignTitle;
        this.workCount = workCount;
        this.spanCount = spanCount;
        this.callback = callback;

        Intrinsics.checkNotNullParameter(liveWorks, "liveWorks");
        Intrinsics.checkNotNullParameter(campaignTitle, "campaignTitle");
        Intrinsics.checkNotNullParameter(callback, "callback");
    }

    @Override
    public long getItemId(Integer item) {
        return idOf(item);
    }

    @Override
    public void bindView(BaseItemView view, Integer item, int position) {
        bindItem((ItemWorkSetUI) view, item, position);
    }

    protected long idOf(Integer item) {
        // The Integer itself is the stable id, so the item 1 gets id 1; a null item maps to -1.
        return item != null ? item.intValue() : -1L;
    }

    @Override
    public ItemWorkSetUI createItemView(Context context, int viewType) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Each created row receives every constructor value, so these settings stay fixed for the
        // adapter's life; only user data reaches the row later, through bindItem.
        return new ItemWorkSetUI(context, spanCount, campaignId, userId, campaignTitle, workCount, liveWorks, callback);
    }

    private UserData userData;

    public void bindItem(ItemWorkSetUI ui, Integer itemValue, int position) {
        Intrinsics.checkNotNullParameter(ui, "ui");

        // Only user data is bound here, and itemValue and position are ignored; userData is still
        // null if setUserData has not been called yet.
        ui.setUserData(userData);
    }

    public final void setUserData(UserData userData) {
        this.userData = userData;
        // Position 0 is the one row, so refreshing it makes the list rebind that row and pass the
        // new user data through bindItem.
        notifyItemChanged(0);
    }
}
