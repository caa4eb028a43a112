/*
 * Keeps j_2 loaders in named buckets, with a separate list of names fixing the order in which
 * buckets are searched. Lookups walk the buckets in that order and each bucket's entries in append
 * order. An entry is kept when its first class accepts the query's first class and its second
 * class fits the query's second class. setKeyOrder reorders names without dropping any, and every
 * method synchronizes on the registry.
 */
package registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import x5.j_2;

public class LoaderRegistry {
    private final Map<String, List<LoaderEntry<?, ?>>> buckets = new HashMap();
    /**
     * keys holds each bucket name in search order; a name is added once by getBucket, but
     * setKeyOrder copies whatever list it is given.
     */
    private final List<String> keys = new ArrayList();

    private static class LoaderEntry<Model, Data> {
        final j_2 loader;
        private final Class<Data> resourceClass;
        private final Class<Model> retDataClass;

        public LoaderEntry(Class<Model> cls, Class<Data> cls2, j_2 loader) {
            this.retDataClass = cls;
            this.resourceClass = cls2;
            this.loader = loader;
        }

        /**
         * Example: an entry registered for (Object, String) matches a query for (File,
         * CharSequence), because Object accepts File and String fits CharSequence, but it does not
         * match (File, Integer).
         */
        public boolean matches(Class<?> cls, Class<?> cls2) {
            return this.retDataClass.isAssignableFrom(cls) && cls2.isAssignableFrom(this.resourceClass);
        }
    }

    private synchronized List<LoaderEntry<?, ?>> getBucket(String str) {
        List<LoaderEntry<?, ?>> arrayList;
        // A name seen for the first time goes to the end of keys and gets an empty bucket, so it
        // is searched last.
        if (!this.keys.contains(str)) {
            this.keys.add(str);
        }
        arrayList = this.buckets.get(str);
        if (arrayList == null) {
            arrayList = new ArrayList();
            this.buckets.put(str, arrayList);
        }
        return arrayList;
    }

    public synchronized <Model, Data> void append(String str, j_2 loader, Class<Model> cls, Class<Data> cls2) {
        // Entries are appended to the end of their bucket, so earlier appends come first in
        // lookups.
        getBucket(str).add(new LoaderEntry<>(cls, cls2, loader));
    }

    public synchronized <Model, Data> List<j_2> getLoaders(Class<Model> cls, Class<Data> cls2) {
        ArrayList arrayList;
        arrayList = new ArrayList();
        for (String str : this.keys) {
            List<LoaderEntry<?, ?>> list = this.buckets.get(str);
            // A name can be in keys with no bucket once setKeyOrder lists a name never appended
            // to, hence the null check.
            if (list != null) {
                for (LoaderEntry<?, ?> loaderEntry : list) {
                    if (loaderEntry.matches(cls, cls2)) {
                        arrayList.add(loaderEntry.loader);
                    }
                }
            }
        }
        return arrayList;
    }

    public synchronized List<Class<?>> getUniqueLoaders(Class<?> cls, Class<?> cls2) {
        ArrayList arrayList;
        arrayList = new ArrayList();
        for (String str : this.keys) {
            List<LoaderEntry<?, ?>> list = this.buckets.get(str);
            if (list != null) {
                for (LoaderEntry<?, ?> loaderEntry : list) {
                    // Collects each matching entry's resource class once, in first-seen order.
                    if (loaderEntry.matches(cls, cls2) && !arrayList.contains(loaderEntry.resourceClass)) {
                        arrayList.add(loaderEntry.resourceClass);
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Listed names come first in the given order, followed by earlier names not listed, in their
     * old order; for example, keys [a, b, c] with list [c, x] become [c, x, a, b].
     */
    public synchronized void setKeyOrder(List<String> list) {
        ArrayList<String> arrayList = new ArrayList<>(this.keys);
        this.keys.clear();
        for (String str : list) {
            this.keys.add(str);
        }
        for (String str2 : arrayList) {
            if (!list.contains(str2)) {
                this.keys.add(str2);
            }
        }
    }
}
