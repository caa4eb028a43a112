/*
 * Loads a list by asking the shared cache holder for all of its entries; the requested page and
 * page size are ignored.
 */
package app.fetch2;

import app.network2.ListLoader;
import app.storage2.SharedCacheHolder;

import kotlin.coroutines.Continuation;

public final class DefaultFetcher extends ListLoader {
    @Override // app.network2.ListLoader
    public Object request(int page, int pageSize, Continuation continuation) {
        return SharedCacheHolder.INSTANCE.fetchAll(continuation);
    }

    public DefaultFetcher() {
        super(0);
    }
}
