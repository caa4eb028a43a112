/*
 * Adapts a list of UserData.Element to Profile2ElementUI rows. The override hooks cast
 * BaseListAdapter's untyped items and delegate to keyOf and bindElement, and createItemView
 * ignores viewType and always makes a Profile2ElementUI.
 */
package app.profile2;

import base.BaseItemView;
import adapter.BaseListAdapter;

import android.content.Context;

import com.norletor.mahak.core.data.model.UserData;
import com.norletor.mahak.view.profile.p2.Profile2ElementUI;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ProfileElementAdapter extends BaseListAdapter {
    public ProfileElementAdapter(List<UserData.Element> items) {
        super(items);
        // The list reaches super(items) before this check runs.
        Intrinsics.checkNotNullParameter(items, "items");
    }

    @Override
    public long getItemId(Object item) {
        // Because the id is the hash code, two elements with equal hashes get the same id, and an
        // element's id moves if fields behind its hashCode change.
        return keyOf((UserData.Element) item);
    }

    @Override
    public void bindView(BaseItemView view, Object item, int position) {
        bindElement((Profile2ElementUI) view, (UserData.Element) item, position);
    }

    // the element's hash code, or -1 for a null element
    protected long keyOf(UserData.Element element) {
        if (element != null) {
            return element.hashCode();
        }
        return -1L;
    }

    @Override
    public Profile2ElementUI createItemView(Context context, int viewType) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new Profile2ElementUI(context);
    }

    public void bindElement(Profile2ElementUI ui, UserData.Element item, int position) {
        Intrinsics.checkNotNullParameter(ui, "ui");
        ui.bindElement(item);
    }
}
