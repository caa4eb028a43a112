/*
 * Binds picture URL strings into ItemContentPicUI views, handing each view the shared
 * ContentCallback.
 */
package com.norletor.mahak.module.content.ui.view.content;

import base.BaseItemView;
import adapter.BaseListAdapter;

import android.content.Context;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ContentPicAdapter extends BaseListAdapter {
    private final ContentCallback contentCallback;

    public ContentPicAdapter(List<String> items, ContentCallback contentCallback) {
        super(items);
        this.contentCallback = contentCallback;
    }

    protected long getPicId(String itemOrNull) {
        // The id is the URL's hash code, so identical URLs share an id; null maps to -1.
        return itemOrNull != null ? itemOrNull.hashCode() : -1L;
    }

    @Override
    public long getItemId(Object item) {
        return getPicId((String) item);
    }

    @Override
    public void bindItem(BaseItemView view, Object item, int position) {
        bindPic((ItemContentPicUI) view, (String) item, position);
    }

    @Override
    public ItemContentPicUI createItemView(Context context, int viewType) {
        Intrinsics.checkNotNullParameter(context, "context");

        return new ItemContentPicUI(context, contentCallback);
    }

    public void bindPic(ItemContentPicUI ui, String itemOrNull, int position) {
        Intrinsics.checkNotNullParameter(ui, "ui");

        // The position is set before the URL, so the view already knows its index when the picture
        // is assigned.
        ui.setPosition(position);
        ui.setPicUrl(itemOrNull);
    }
}
