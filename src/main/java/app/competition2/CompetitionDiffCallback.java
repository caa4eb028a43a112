/*
 * Matches Competition entries between an old and a new list for RecyclerView's DiffUtil: two
 * entries are the same item when their ids compare equal with ==, and they are unchanged when
 * Competition's own equals says so.
 */
package app.competition2;

import androidx.recyclerview.widget.DiffUtil;

import com.norletor.mahak.module.competition.model.Competition;

public final class CompetitionDiffCallback extends DiffUtil.ItemCallback<Competition> {

    @Override
    public boolean areContentsTheSame(Competition oldItem, Competition newItem) {
        return equalsCompetition(oldItem, newItem);
    }

    @Override
    public boolean areItemsTheSame(Competition oldItem, Competition newItem) {
        return sameId(oldItem, newItem);
    }
    public boolean equalsCompetition(Competition oldItem, Competition newItem) {
        // Both helpers throw on a null argument before comparing; areEqual then falls back to
        // equals called on oldItem.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newItem, "newItem");
        return kotlin.jvm.internal.Intrinsics.areEqual(oldItem, newItem);
    }


    public boolean sameId(Competition oldItem, Competition newItem) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newItem, "newItem");
        return oldItem.getId() == newItem.getId();
    }
}
