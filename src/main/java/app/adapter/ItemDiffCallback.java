/*
 * Lets RecyclerView's DiffUtil match Content rows between two lists and find which matched rows
 * changed and need rebinding.
 */
package app.adapter;

import androidx.recyclerview.widget.DiffUtil;

import app.content.model2.Content;

import kotlin.jvm.internal.Intrinsics;

/**
 * Item identity compares ids only; the content check compares the whole objects through Intrinsics.areEqual.
 */
public final class ItemDiffCallback extends DiffUtil.ItemCallback<Content> {
    @Override
    public boolean areItemsTheSame(Content oldItem, Content newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Equal ids mean the same row even if other fields differ.
        return oldItem.getId() == newItem.getId();
    }

    @Override
    public boolean areContentsTheSame(Content oldItem, Content newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // The result rests on Content.equals, which areEqual calls null-safely.
        return Intrinsics.areEqual(oldItem, newItem);
    }
}
