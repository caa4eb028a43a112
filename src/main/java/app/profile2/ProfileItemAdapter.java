/*
 * Adapts a list of UserData.Item to ItemProfile2UI rows. The override hooks cast the untyped items
 * and pass them to keyOf and bindItem, and createItemView returns a new ItemProfile2UI for any
 * viewType.
 */
package app.profile2;

import base.BaseItemView;
import adapter.BaseListAdapter;

import android.content.Context;

import com.norletor.mahak.core.data.model.UserData;
import com.norletor.mahak.view.profile.p2.ItemProfile2UI;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ProfileItemAdapter extends BaseListAdapter {
    public ProfileItemAdapter(List<UserData.Item> items) {
        super(items);
        // The check runs only after the list has already been handed to super(items).
        Intrinsics.checkNotNullParameter(items, "items");
    }

    @Override
    public long getItemId(Object item) {
        return keyOf((UserData.Item) item);
    }

    @Override
    public void bindView(BaseItemView view, Object item, int position) {
        bindItem((ItemProfile2UI) view, (UserData.Item) item, position);
    }

    // the item's hash code, or -1 for a null item
    protected long keyOf(UserData.Item item) {
        if (item != null) {
            return item.hashCode();
        }
        return -1L;
    }

    @Override
    public ItemProfile2UI createItemView(Context context, int viewType) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new ItemProfile2UI(context);
    }

    public void bindItem(ItemProfile2UI ui, UserData.Item item, int position) {
        Intrinsics.checkNotNullParameter(ui, "ui");
        // Only ui is null-checked, and item, which may be null, goes straight to bindItem. The
        // position argument is not passed on.
        ui.bindItem(item);
    }
}
