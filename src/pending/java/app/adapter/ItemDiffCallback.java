package app.adapter;

import androidx.recyclerview.widget.DiffUtil;

import app.content.model2.Content;

import wi.t_2;

/**
 * Item identity compares ids only; the content check compares the whole objects through t_2.d.
 */
public final class ItemDiffCallback extends DiffUtil.ItemCallback<Content> {
    @Override
    public boolean b(Content oldItem, Content newItem) {
        t_2.i(oldItem, "oldItem");
        t_2.i(newItem, "newItem");
        // Same item when ids match, even if other fields changed.
        return oldItem.getId() == newItem.getId();
    }

    @Override
    public boolean a(Content oldItem, Content newItem) {
        t_2.i(oldItem, "oldItem");
        t_2.i(newItem, "newItem");
        return t_2.d(oldItem, newItem);
    }
}
