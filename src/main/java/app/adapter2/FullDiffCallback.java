/*
 * Tells DiffUtil how to compare PaintingData rows: two rows are the same item when their ids
 * match, and their contents are unchanged when equals holds.
 */
package app.adapter2;

import androidx.recyclerview.widget.DiffUtil;

import app.content.model2.PaintingData;

public final class FullDiffCallback extends DiffUtil.ItemCallback {

    @Override
    public boolean areContentsTheSame(final Object oldItem, final Object newItem) {
        // The content check is full equals, so any differing field makes DiffUtil rebind the row.
        return isSameItem((PaintingData) oldItem, (PaintingData) newItem);
    }

    @Override
    public boolean areItemsTheSame(final Object oldItem, final Object newItem) {
        // The identity check compares only getId with ==.
        return isSameContent((PaintingData) oldItem, (PaintingData) newItem);
    }

    public boolean isSameItem(PaintingData oldItem, PaintingData newItem) {
        return oldItem.equals(newItem);
    }

    public boolean isSameContent(PaintingData oldItem, PaintingData newItem) {
        return oldItem.getId() == newItem.getId();
    }
}
