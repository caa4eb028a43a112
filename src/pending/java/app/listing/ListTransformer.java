package app.listing;

import java.util.List;

import li.e_2;

public final class ListTransformer {
    private static final ListDelegate delegate = new ListDelegate();
    public static final ListTransformer INSTANCE = new ListTransformer();

    private ListTransformer() {
    }

    /**
     * Every call goes through one static ListDelegate shared by all callers.
     */
    public final Object transform(List list, e_2 continuation) {
        return delegate.transform(list, continuation);
    }
}
