package app.fetch2;

import app.network2.ListLoader;
import app.storage2.SharedCacheHolder;

import li.e_2;

public final class DefaultFetcher extends ListLoader {
    @Override // app.network2.ListLoader
    public Object request(int page, int pageSize, e_2 continuation) {
        return SharedCacheHolder.INSTANCE.fetchAll(continuation);
    }

    public DefaultFetcher() {
        super(0, 1, null);
    }
}
