/*
 * Caches lists by a three-class key in a map guarded by its own lock. Lookups borrow one reusable
 * key from keyRef, refill it and return it, while stores build a new key, so the borrowed key
 * never lands inside the map.
 */
package registry;

import U5.i_2;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class DecodeListCache {
    private final AtomicReference<i_2> keyRef = new AtomicReference<>();
    private final X.a_2 decodeListCache = new X.a_2();

    public List getList(Class cls, Class cls2, Class cls3) {
        List list;
        // getAndSet(null) hands the pooled key to a single caller; a concurrent caller finds null
        // and builds its own key.
        i_2 andSet = this.keyRef.getAndSet(null);
        if (andSet == null) {
            andSet = new i_2(cls, cls2, cls3);
        } else {
            andSet.a(cls, cls2, cls3);
        }
        synchronized (this.decodeListCache) {
            list = (List) this.decodeListCache.get(andSet);
        }
        this.keyRef.set(andSet);
        return list;
    }

    public void putList(Class cls, Class cls2, Class cls3, List list) {
        synchronized (this.decodeListCache) {
            this.decodeListCache.put(new i_2(cls, cls2, cls3), list);
        }
    }
}
