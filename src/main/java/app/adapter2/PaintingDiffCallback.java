/*
 * Tells DiffUtil how to compare Metadata rows: identity comes from the server id, which is the
 * same id PaintingAdapter uses for getItemId, and content comes from equals.
 */
package app.adapter2;

import androidx.recyclerview.widget.DiffUtil;

import app.content.model2.Metadata;

public final class PaintingDiffCallback extends DiffUtil.ItemCallback {

    @Override
    public boolean areContentsTheSame(final Object oldItem, final Object newItem) {
        return isSameItem((Metadata) oldItem, (Metadata) newItem);
    }

    @Override
    public boolean areItemsTheSame(final Object oldItem, final Object newItem) {
        return isSameContent((Metadata) oldItem, (Metadata) newItem);
    }

    public boolean isSameItem(Metadata oldItem, Metadata newItem) {
        return oldItem.equals(newItem);
    }

    public boolean isSameContent(Metadata oldItem, Metadata newItem) {
        // Server ids are compared with ==, so two items with the same server id count as one row
        // even if their other fields differ.
        return oldItem.getServerId() == newItem.getServerId();
    }
}
