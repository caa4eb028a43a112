/*
 * Caches t_2 values by a three-class key in a lock-guarded map. A null stored value is replaced by
 * the shared emptyPath sentinel, so a cached "no path" differs from an absent entry, which returns
 * null. Lookups borrow one reused key from keyRef, and stores always build a new key.
 */
package registry;

import A5.i_2;
import A5.t_2;

import M5.g_2;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public class LoadPathCache {
    /**
     * emptyPath is a single sentinel built from Object classes, and isEmptyPath compares results
     * against it with equals.
     */
    private static final t_2 emptyPath = new t_2(Object.class, Object.class, Object.class, Collections.singletonList(new i_2(Object.class, Object.class, Object.class, Collections.emptyList(), new g_2(), null)), null);
    private final X.a_2 loadPathCache = new X.a_2();
    private final AtomicReference<U5.i_2> keyRef = new AtomicReference<>();

    // Reuses a pooled key so lookups do not allocate a new one each time.
    private U5.i_2 getKey(Class<?> cls, Class<?> cls2, Class<?> cls3) {
        // getAndSet(null) gives the key to one caller at a time; others find null and allocate
        // their own.
        U5.i_2 andSet = this.keyRef.getAndSet(null);
        if (andSet == null) {
            andSet = new U5.i_2();
        }
        andSet.a(cls, cls2, cls3);
        return andSet;
    }

    public <Data, TResource, Transcode> t_2 getLoadPath(Class<Data> cls, Class<TResource> cls2, Class<Transcode> cls3) {
        U5.i_2 key = getKey(cls, cls2, cls3);
        t_2 loadPath;
        synchronized (this.loadPathCache) {
            loadPath = (t_2) this.loadPathCache.get(key);
        }
        // The key goes back to the pool only after the lookup finishes and the lock is released.
        this.keyRef.set(key);
        return loadPath;
    }

    public boolean isEmptyPath(t_2 loadPath) {
        return emptyPath.equals(loadPath);
    }

    public <Data, TResource, Transcode> void putLoadPath(Class<Data> cls, Class<TResource> cls2, Class<Transcode> cls3, t_2 loadPath) {
        synchronized (this.loadPathCache) {
            X.a_2 cache = this.loadPathCache;
            U5.i_2 key = new U5.i_2(cls, cls2, cls3);
            // A null argument is stored as emptyPath, so later lookups for that class triple
            // return emptyPath, which isEmptyPath recognizes.
            if (loadPath == null) {
                loadPath = emptyPath;
            }
            cache.put(key, loadPath);
        }
    }
}
