/*
 * Tells DiffUtil how two Notation lists differ. Items count as the same when their ids match, and
 * as unchanged only when equals holds for the whole object.
 */
package app.quote.ui;

import androidx.recyclerview.widget.DiffUtil;

import app.content.model2.Notation;

import kotlin.jvm.internal.Intrinsics;

public final class QuoteDiffCallback extends DiffUtil.ItemCallback {
    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        return haveSameId((Notation) oldItem, (Notation) newItem);
    }

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        return areQuotesEqual((Notation) oldItem, (Notation) newItem);
    }

    public boolean areQuotesEqual(Notation oldQuote, Notation newQuote) {
        // These checks throw on a null item, so both methods require non-null list entries.
        Intrinsics.checkNotNullParameter(oldQuote, "oldItem");
        Intrinsics.checkNotNullParameter(newQuote, "newItem");
        return Intrinsics.areEqual(oldQuote, newQuote);
    }

    public boolean haveSameId(Notation oldQuote, Notation newQuote) {
        Intrinsics.checkNotNullParameter(oldQuote, "oldItem");
        Intrinsics.checkNotNullParameter(newQuote, "newItem");
        return oldQuote.getId() == newQuote.getId();
    }
}
