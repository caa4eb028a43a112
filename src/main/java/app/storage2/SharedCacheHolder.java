/*
 * Gives the app one shared CacheStore, created on first use, and forwards single-key and full
 * fetches to it as continuation calls.
 */
package app.storage2;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.coroutines.Continuation;

public final class SharedCacheHolder {
    public static final SharedCacheHolder INSTANCE = new SharedCacheHolder();
    /**
     * kotlin.lazy defaults to synchronized initialization, so concurrent first calls still create
     * only one CacheStore.
     */
    private static final Lazy lazyCache = LazyKt.lazy(() -> createCache());

    private SharedCacheHolder() {
    }

    private static final CacheStore createCache() {
        return new CacheStore();
    }

    private final CacheStore getCache() {
        return (CacheStore) lazyCache.getValue();
    }

    /**
     * Returns whatever CacheStore returns for this continuation, either a result or a suspension
     * marker.
     */
    public final Object fetchEntry(long key, Continuation continuation) {
        return getCache().fetchEntry(key, continuation);
    }

    public final Object fetchAll(Continuation continuation) {
        return getCache().fetchAll(continuation);
    }
}
