/*
 * Immutable map with exactly one entry in a two-slot array; its values, key set and entry set are
 * views over that array, not copies.
 */
package app.encoding;

import j$.util.Objects;

final class SingleEntryImmutableMap extends BaseImmutableMap {
    // Holds the key at index 0 and the value at index 1.
    final transient Object[] entries;

    private SingleEntryImmutableMap(Object table, Object[] entries, int size) {
        this.entries = entries;
    }

    static SingleEntryImmutableMap fromEntries(int size, Object[] entries, MapBuilder builder) {
        Object key = entries[0];
        Objects.requireNonNull(key);
        Object value = entries[1];
        Objects.requireNonNull(value);
        EntryChecks.checkEntryNotNull(key, value);
        // The caller's array is stored without copying, so its first two slots must not change
        // afterwards.
        return new SingleEntryImmutableMap(null, entries, 1);
    }

    final BaseImmutableCollection createValues() {
        // Offset 1 points the list at the value slot, since index 0 maps to entries[1].
        return new SingleElementList(this.entries, 1, 1);
    }

    final BaseImmutableSet createEntrySet() {
        Object[] array = this.entries;
        return new MapEntrySet(this, array, 0, 1);
    }

    final BaseImmutableSet createKeySet() {
        // Offset 0 points the list at the key slot.
        SingleElementList keys = new SingleElementList(this.entries, 0, 1);
        return new MapKeySet(this, keys);
    }

    public final Object get(Object key) {
        Object value;
        // A null key returns null without touching the array, and so does any key not equal to the
        // stored one.
        if (key != null) {
            Object[] array = this.entries;
            Object storedKey = array[0];
            Objects.requireNonNull(storedKey);
            if (storedKey.equals(key)) {
                value = array[1];
                Objects.requireNonNull(value);
            } else {
                value = null;
            }
        } else {
            value = null;
        }
        if (value == null) {
            return null;
        }
        return value;
    }

    public final int size() {
        return 1;
    }
}
