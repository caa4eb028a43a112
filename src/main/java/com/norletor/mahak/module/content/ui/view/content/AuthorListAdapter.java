/*
 * Binds Author items into ItemAuthorUI views for a list, using author ids as stable item ids.
 */
package com.norletor.mahak.module.content.ui.view.content;

import base.BaseItemView;
import adapter.BaseListAdapter;

import android.content.Context;

import layout.LayoutParamsHelper;

import com.norletor.mahak.core.data.model.Author;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AuthorListAdapter extends BaseListAdapter {
    private final int columnCount;

    public AuthorListAdapter(List<Author> items, int columnCount) {
        super(items);
        this.columnCount = columnCount;
    }

    protected long getAuthorId(Author itemOrNull) {
        // A null author maps to -1 as its id.
        return itemOrNull != null ? itemOrNull.getId() : -1L;
    }

    @Override
    public long getItemId(Object item) {
        return getAuthorId((Author) item);
    }

    @Override
    public void bindItem(BaseItemView view, Object item, int position) {
        bindAuthor((ItemAuthorUI) view, (Author) item, position);
    }

    @Override
    public ItemAuthorUI createItemView(Context context, int viewType) {
        Intrinsics.checkNotNullParameter(context, "context");

        // With exactly one item the view gets match-parent as its width argument; otherwise
        // columnCount is passed in that place.
        return new ItemAuthorUI(context, getItemCount() == 1 ? LayoutParamsHelper.matchParent() :
                columnCount);
    }

    public void bindAuthor(ItemAuthorUI ui, Author itemOrNull, int position) {
        Intrinsics.checkNotNullParameter(ui, "ui");

        // Binding ignores position and passes the author, possibly null, straight to the view.
        ui.bind(itemOrNull);
    }
}
