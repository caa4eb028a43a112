/*
 * WrappedList that adds only the RandomAccess marker interface; its behavior and construction come
 * entirely from WrappedList.
 */
package app.encoding;

import java.util.List;
import java.util.RandomAccess;

final class RandomAccessNestedList extends WrappedList implements RandomAccess {
    RandomAccessNestedList(Multimap multimap, Object key, List list, WrappedCollection ancestor) {
        super(multimap, key, list, ancestor);
    }
}
