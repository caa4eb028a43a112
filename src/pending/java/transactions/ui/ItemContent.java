/*
 * Draws one LazyColumn row. LazyColumn calls it with the item scope, an index, the composer and
 * change flags. It looks up the transaction at that index in the captured list and draws it
 * through TransactionsUI.transactionItem, passing the captured callback on for clicks. The untyped
 * invoke unboxes the arguments for the typed one.
 */
package transactions.ui;

import app.observer.Composer;
import runtime.ComposerKt;

import com.norletor.mahak.module.payment.model.Transaction;

import kotlin.Unit;

import lazy.LazyItemScope;

import java.util.List;

import functions.Function1;
import functions.Function4;

import jvm.Lambda;

public final class ItemContent extends Lambda implements Function4 {
    final List $transactions;
    final Function1 $transactionItem;

    public ItemContent(List list, Function1 function1) {
        super(4);
        this.$transactions = list;
        this.$transactionItem = function1;
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        invoke((LazyItemScope) obj, ((Number) obj2).intValue(), (Composer) obj3, ((Number) obj4).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope lazyItemScope, int i, Composer composer, int i2) {
        int i3;
        // A zero slot means the caller gave no verdict, so the scope (mask 6) and the index (mask
        // 48) are compared here and recorded as 4/32 for changed or 2/16 for same.
        if ((i2 & 6) == 0) {
            i3 = i2 | (composer.changed(lazyItemScope) ? 4 : 2);
        } else {
            i3 = i2;
        }
        if ((i2 & 48) == 0) {
            i3 |= composer.changed(i) ? 32 : 16;
        }
        int i4 = i3;
        if (composer.shouldExecute((i4 & 147) != 146, i4 & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-632812321, i4, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
            }
            // The index must lie within the captured list, which is the list the item count came
            // from.
            Transaction transaction = (Transaction) this.$transactions.get(i);
            composer.startReplaceGroup(-207981430);
            TransactionsUI.transactionItem(transaction, this.$transactionItem, composer, 0);
            composer.endReplaceGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        composer.skipToGroupEnd();
    }
}
