package app.storage2;

import gi.o_2;
import gi.p_2;

import li.e_2;

public final class SharedCacheHolder {
    public static final SharedCacheHolder instance = new SharedCacheHolder();
    /**
     * Every caller shares the one CacheStore that lazyCache yields, built only through
     * createCache.
     */
    private static final o_2 lazyCache = p_2.b(() -> createCache());

    private SharedCacheHolder() {
    }

    private static final CacheStore createCache() {
        return new CacheStore();
    }

    private final CacheStore getCache() {
        return (CacheStore) lazyCache.getValue();
    }

    public final Object fetchEntry(long key, e_2 continuation) {
        return getCache().fetchEntry(key, continuation);
    }

    public final Object fetchAll(e_2 continuation) {
        return getCache().fetchAll(continuation);
    }
}
