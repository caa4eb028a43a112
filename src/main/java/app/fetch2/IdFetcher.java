/*
 * Loads a single cache entry through the shared cache holder, using the id fixed at construction;
 * the page and page size are ignored.
 */
package app.fetch2;

import app.network2.ListLoader;
import app.storage2.SharedCacheHolder;

import kotlin.coroutines.Continuation;

public final class IdFetcher extends ListLoader {
    private final long id;

    @Override // app.network2.ListLoader
    public Object request(int page, int pageSize, Continuation continuation) {
        return SharedCacheHolder.INSTANCE.fetchEntry(this.id, continuation);
    }

    public IdFetcher(long id) {
        super(0);
        this.id = id;
    }
}
