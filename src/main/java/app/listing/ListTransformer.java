/*
 * Exposes one shared instance whose transform passes the list and continuation straight to a
 * single static delegate and returns whatever it returns.
 */
package app.listing;

import java.util.List;

import kotlin.coroutines.Continuation;

public final class ListTransformer {
    private static final ListDelegate delegate = new ListDelegate();
    public static final ListTransformer INSTANCE = new ListTransformer();

    private ListTransformer() {
    }

    public final Object transform(List list, Continuation continuation) {
        return delegate.transform(list, continuation);
    }
}
