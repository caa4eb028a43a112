/*
 * Immutable one-element list that reads its element from an array shared with its owner, at a
 * fixed starting offset.
 */
package app.encoding;

import j$.util.Objects;

final class SingleElementList extends BaseImmutableList {

    private transient int offset;
    private transient int length;
    private transient Object[] elements;

    SingleElementList(Object[] elements, int offset, int count) {
        this.elements = elements;
        this.offset = offset;
        this.length = 1;
    }

    public final Object get(int index) {
        // Length is 1, so only index 0 passes and the read is elements[offset]: offset 1 gives the
        // value slot, offset 0 the key slot.
        IndexChecks.checkElementIndex(index, this.length, "index");
        // Keys and values alternate in the backing array.
        Object element = this.elements[(index + index) + this.offset];
        Objects.requireNonNull(element);
        return element;
    }

    public final int size() {
        return this.length;
    }
}
