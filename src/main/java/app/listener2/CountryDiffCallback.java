/*
 * DiffUtil callback for Country lists. Two entries count as the same item when their codes match,
 * and as having unchanged contents when the objects are equal by equals. Null items are rejected
 * with an exception.
 */
package app.listener2;

import androidx.recyclerview.widget.DiffUtil;

import com.norletor.mahak.model.Country;

import kotlin.jvm.internal.Intrinsics;

public final class CountryDiffCallback extends DiffUtil.ItemCallback {
    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        return isSameCountry((Country) oldItem, (Country) newItem);
    }

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        return hasSameCode((Country) oldItem, (Country) newItem);
    }

    public boolean isSameCountry(Country oldItem, Country newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        return Intrinsics.areEqual(oldItem, newItem);
    }

    /**
     * Codes that are both null count as the same item, because Intrinsics.areEqual treats two
     * nulls as equal.
     */
    public boolean hasSameCode(Country oldItem, Country newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        return Intrinsics.areEqual(oldItem.getCode(), newItem.getCode());
    }
}
