package app.fetch2;

import app.network2.ListLoader;
import app.storage2.SharedCacheHolder;

import li.e_2;

public final class IdFetcher extends ListLoader {
    private final long id;

    @Override // app.network2.ListLoader
    public Object request(int page, int pageSize, e_2 continuation) {
        return SharedCacheHolder.INSTANCE.fetchEntry(this.id, continuation);
    }

    public IdFetcher(long id) {
        super(0, 1, null);
        this.id = id;
    }
}
