/*
 * Diff rules for Metadata items: two items are the same entry when their server ids match, and
 * their contents are unchanged only when the objects are equal. The Object overrides cast and
 * forward to the typed versions.
 */
package com.norletor.mahak.module.content.ui.view.reader.imagebook;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

import app.content.model2.Metadata;

public final class ImageBookDiffCallback extends DiffUtil.ItemCallback {
    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        return areContentsTheSame((Metadata) oldItem, (Metadata) newItem);
    }

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        return areItemsTheSame((Metadata) oldItem, (Metadata) newItem);
    }

    public boolean areContentsTheSame(Metadata oldItem, Metadata newItem) {
        return Intrinsics.areEqual(oldItem, newItem);
    }

    public boolean areItemsTheSame(Metadata oldItem, Metadata newItem) {
        return oldItem.getServerId() == newItem.getServerId();
    }
}
