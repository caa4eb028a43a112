/*
 * Key-set view of a Multimap backed by its map of keys to value collections. Set queries delegate
 * to the map's keySet, and remove also lowers the multimap's total value count.
 */
package app.encoding;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

final class MultimapKeySetView extends LayoutSizes {

    final Multimap multimap;

    MultimapKeySetView(Multimap multimap, Map map) {
        super(map);
        this.multimap = multimap;
    }

    public final void clear() {
        UiFactory.clear(this.iterator());
    }

    public final boolean containsAll(Collection collection) {
        return this.map.keySet().containsAll(collection);
    }

    public final boolean equals(Object object) {
        if (object != this) {
            return this.map.keySet().equals(object);
        }
        return true;
    }

    public final int hashCode() {
        return this.map.keySet().hashCode();
    }

    public final Iterator iterator() {
        // Iterates the map's entries, not its keys, wrapped in ElementAdapterElement.
        Iterable keysMultiset = this.map.entrySet();
        return new ElementAdapterElement(this, keysMultiset.iterator());
    }

    public final boolean remove(Object object) {
        Collection collection = (Collection) this.map.remove(object);
        if (collection != null) {
            int count = collection.size();
            collection.clear();
            // The total drops by the removed collection's size, for example from 7 to 4 when the
            // key held 3 values.
            Multimap.setTotalSize(this.multimap, Multimap.getTotalSize(this.multimap) - count);
            // A key mapped to an empty collection is still removed but reports false.
            if (count > 0) {
                return true;
            }
        }
        return false;
    }
}
