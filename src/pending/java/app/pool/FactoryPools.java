/*
 * Wraps an l2.g_2 built with the given maximum size. Taking an object creates one through a
 * Factory whenever the wrapped b() returns null, and giving one back first runs a Resetter.
 * Objects that implement Poolable have their ReleaseGuard flag cleared when taken and set when
 * returned, so throwIfReleased fails on a returned object. createListPool supplies ArrayList
 * creation and clearing, and createPool uses a resetter that does nothing.
 */
package app.pool;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public abstract class FactoryPools {
    private static final class Pool implements l2.e_2 {
        private final Factory factory;
        private final l2.e_2 pool;
        private final Resetter resetter;

        Pool(l2.e_2 pool, Factory factory, Resetter resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        // Takes an instance from the wrapped pool, creating one when the pool is empty.
        @Override // l2.e_2
        public Object b() {
            Object instance = this.pool.b();
            if (instance == null) {
                instance = this.factory.create();
                // Priority 2 is Log.VERBOSE, so the creation message is only built when verbose
                // logging is enabled for the tag.
                if (Log.isLoggable(FACTORY_POOLS_TAG, 2)) {
                    Log.v(FACTORY_POOLS_TAG, "Created new " + String.valueOf(instance.getClass()));
                }
            }
            if (instance instanceof Poolable) {
                ((Poolable) instance).getGuard().setReleased(false);
            }
            return instance;
        }

        // Marks the instance as released, resets it and hands it back to the wrapped pool.
        @Override // l2.e_2
        public boolean a(Object obj) {
            // The flag is set before reset and before the wrapped a() runs, so a caller still
            // holding the object fails at throwIfReleased whatever a() returns.
            if (obj instanceof Poolable) {
                ((Poolable) obj).getGuard().setReleased(true);
            }
            this.resetter.reset(obj);
            // Returns the wrapped pool's result unchanged; by then the reset has already happened,
            // even if the result is false.
            return this.pool.a(obj);
        }
    }

    private static final String FACTORY_POOLS_TAG = "FactoryPools";
    private static final Resetter NO_OP_RESETTER = new Resetter() {
        @Override
        public void reset(Object obj) {
        }
    };

    public interface Factory {
        Object create();
    }

    public interface Poolable {
        ReleaseGuard getGuard();
    }

    public interface Resetter {
        void reset(Object obj);
    }

    private static l2.e_2 createPoolWithDefaultResetter(l2.e_2 pool, Factory factory) {
        return wrapPool(pool, factory, getNoOpResetter());
    }

    private static l2.e_2 wrapPool(l2.e_2 pool, Factory factory, Resetter resetter) {
        return new Pool(pool, factory, resetter);
    }

    private static Resetter getNoOpResetter() {
        return NO_OP_RESETTER;
    }

    public static l2.e_2 createPool(int maxPoolSize, Factory factory) {
        return createPoolWithDefaultResetter(new l2.g_2(maxPoolSize), factory);
    }

    /**
     * Uses 20 as the maximum size.
     */
    public static l2.e_2 createDefaultListPool() {
        return createListPool(20);
    }

    public static l2.e_2 createListPool(int maxPoolSize) {
        return wrapPool(new l2.g_2(maxPoolSize), new Factory() {
            @Override
            public List create() {
                return new ArrayList<>();
            }
        }, new Resetter() {
            @Override
            public void reset(Object obj) {
                // Casts to List, so giving a non-List object back to a list pool throws
                // ClassCastException here, before the wrapped pool is reached.
                clear((List) obj);
            }

            public void clear(List list) {
                list.clear();
            }
        });
    }
}
