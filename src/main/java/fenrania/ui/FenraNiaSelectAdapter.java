package fenrania.ui;

import app.calvorix.FenraNia;

import base.BaseItemView;
import adapter.ItemViewHolderAdapter;

import android.content.Context;

import com.norletor.mahak.core.data.model.Size;
import com.norletor.mahak.module.fenrania.ui.view.ItemSelectFenraNiaUI;

import kotlin.jvm.internal.Intrinsics;

/**
 * Every row is an ItemSelectFenraNiaUI view sharing one picture size and one selection callback.
 * Rows are diffed by FenraNiaDiffCallback.
 */
public final class FenraNiaSelectAdapter extends ItemViewHolderAdapter<FenraNia> {
    private final Size picSize;
    private final FenraNiaSelectionListener callback;

    public FenraNiaSelectAdapter(Size picSize, FenraNiaSelectionListener callback) {
        super(new FenraNiaDiffCallback());
        Intrinsics.checkNotNullParameter(picSize, "picSize");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.picSize = picSize;
        this.callback = callback;
    }

    @Override
    public long getItemId(FenraNia item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // This row id must agree with the id compared in FenraNiaDiffCallback.areItemsTheSame.
        return item.getId();
    }

    @Override
    public void bindViewHolder(ItemViewHolderAdapter.ItemViewHolder holder, FenraNia fenraNia, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        BaseItemView itemView = holder.getContainerView();
        // A holder whose view is not ItemSelectFenraNiaUI is left unbound instead of failing on
        // the cast.
        ItemSelectFenraNiaUI view = itemView instanceof ItemSelectFenraNiaUI
                ? (ItemSelectFenraNiaUI) itemView
                : null;
        if (view != null) {
            view.setFenraNia(fenraNia);
        }
    }

    @Override
    public ItemViewHolderAdapter.ItemViewHolder createViewHolder(Context context, int viewType) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new ItemViewHolderAdapter.ItemViewHolder(new ItemSelectFenraNiaUI(context, picSize, callback));
    }
}
