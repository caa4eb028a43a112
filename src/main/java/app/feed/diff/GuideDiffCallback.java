/*
 * Tells a DiffUtil list differ how to compare Content items: two items are the same entry when
 * their ids match, and their contents are unchanged when the two objects are equal.
 */
package app.feed.diff;

import androidx.recyclerview.widget.DiffUtil;

import app.content.model2.Content;

import kotlin.jvm.internal.Intrinsics;

public final class GuideDiffCallback extends DiffUtil.ItemCallback<Content> {
    @Override
    public boolean areContentsTheSame(Content oldItem, Content newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        return Intrinsics.areEqual(oldItem, newItem);
    }

    @Override
    public boolean areItemsTheSame(Content oldItem, Content newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Only the id decides identity here; every other field is left to areContentsTheSame.
        return oldItem.getId() == newItem.getId();
    }
}
