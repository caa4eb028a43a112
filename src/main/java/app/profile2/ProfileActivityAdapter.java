/*
 * Adapts a list of ProfileActivityItem to ItemProfileActivityUI rows. The untyped override hooks
 * cast their arguments and hand off to keyOf and bindItem, and createItemView builds a fresh row
 * for the given context, whatever the viewType.
 */
package app.profile2;

import base.BaseItemView;
import adapter.BaseListAdapter;

import android.content.Context;

import com.norletor.mahak.model.ProfileActivityItem;
import com.norletor.mahak.view.profile.p2.ItemProfileActivityUI;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ProfileActivityAdapter extends BaseListAdapter {
    public ProfileActivityAdapter(List<ProfileActivityItem> items) {
        super(items);
        // The null check runs only after super(items) has already received the list.
        Intrinsics.checkNotNullParameter(items, "items");
    }

    @Override
    public long getItemId(Object item) {
        // Ids come from hashCode, so items that hash alike share an id, and changing fields that
        // feed hashCode changes an item's id.
        return keyOf((ProfileActivityItem) item);
    }

    @Override
    public void bindView(BaseItemView view, Object item, int position) {
        bindItem((ItemProfileActivityUI) view, (ProfileActivityItem) item, position);
    }

    // the item's hash code, or -1 for a null item
    protected long keyOf(ProfileActivityItem item) {
        if (item != null) {
            return item.hashCode();
        }
        return -1L;
    }

    @Override
    public ItemProfileActivityUI createItemView(Context context, int viewType) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new ItemProfileActivityUI(context);
    }

    public void bindItem(ItemProfileActivityUI ui, ProfileActivityItem item, int position) {
        Intrinsics.checkNotNullParameter(ui, "ui");
        ui.bind(item);
    }
}
