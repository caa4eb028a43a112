/*
 * Lets DiffUtil match FenraNia rows by getId and treat a matched row as unchanged only when
 * isSameStoryAs holds.
 */
package fenrania.ui;

import androidx.recyclerview.widget.DiffUtil;

import app.calvorix.FenraNia;

import kotlin.jvm.internal.Intrinsics;

public final class FenraNiaDiffCallback extends DiffUtil.ItemCallback<FenraNia> {
    @Override
    public boolean areItemsTheSame(FenraNia oldItem, FenraNia newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Equal ids mark the same row even when its content has changed.
        return oldItem.getId() == newItem.getId();
    }

    @Override
    public boolean areContentsTheSame(FenraNia oldItem, FenraNia newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        return oldItem.isSameStoryAs(newItem);
    }
}
