/*
 * Maps a LazyColumn index to a content type by applying the captured function to the transaction
 * at that index in the captured list; the untyped invoke unboxes the index first.
 */
package transactions.ui;

import functions.Function1;

import java.util.List;

import jvm.Lambda;

public final class ItemContentTypeProvider extends Lambda implements Function1 {
    final Function1 $contentType;
    final List $transactions;

    public ItemContentTypeProvider(Function1 function1, List list) {
        super(1);
        this.$contentType = function1;
        this.$transactions = list;
    }

    public final Object invoke(int i) {
        return this.$contentType.invoke(this.$transactions.get(i));
    }

    @Override
    public Object invoke(Object obj) {
        return invoke(((Number) obj).intValue());
    }
}
