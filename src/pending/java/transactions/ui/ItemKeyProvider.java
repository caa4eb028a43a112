/*
 * Gives LazyColumn the key for an index by applying the captured key function to the transaction
 * at that index; the untyped invoke unboxes the Number index first.
 */
package transactions.ui;

import functions.Function1;

import java.util.List;

import jvm.Lambda;

public final class ItemKeyProvider extends Lambda implements Function1 {
    final Function1 $keyOf;
    final List $transactions;

    public ItemKeyProvider(Function1 function1, List list) {
        super(1);
        this.$keyOf = function1;
        this.$transactions = list;
    }

    public final Object invoke(int i) {
        return this.$keyOf.invoke(this.$transactions.get(i));
    }

    @Override
    public Object invoke(Object obj) {
        return invoke(((Number) obj).intValue());
    }
}
