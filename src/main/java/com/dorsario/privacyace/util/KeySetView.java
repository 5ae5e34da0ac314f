/*
 * A Set of the owner's keys, read from column 0 of a MapCollections. Lookup and single removal go
 * through indexOfKey and removeAt, while containsAll, removeAll and retainAll pass the owner's Map
 * to the static helpers in MapCollections. Adding throws UnsupportedOperationException; clear
 * empties the owner.
 */
package com.dorsario.privacyace.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

final class KeySetView implements Set {
    final MapCollections owner;

    KeySetView(MapCollections owner) {
        this.owner = owner;
    }

    @Override
    public boolean add(Object object) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        owner.clearMap();
    }

    @Override
    public boolean contains(Object object) {
        return owner.indexOfKey(object) >= 0;
    }

    @Override
    public boolean containsAll(Collection collection) {
        return MapCollections.containsAllKeys(owner.getMap(), collection);
    }

    @Override
    public boolean isEmpty() {
        return owner.getSize() == 0;
    }

    @Override
    public Iterator iterator() {
        return new ColumnIterator(owner, 0);
    }

    @Override
    public boolean remove(Object object) {
        // Removes at most one row, the one indexOfKey finds, and returns false when the key is
        // absent.
        final int index = owner.indexOfKey(object);

        if (index >= 0) {
            owner.removeAt(index);
            return true;
        }

        return false;
    }

    @Override
    public boolean removeAll(Collection collection) {
        return MapCollections.removeAllKeys(owner.getMap(), collection);
    }

    @Override
    public boolean retainAll(Collection collection) {
        return MapCollections.retainAllKeys(owner.getMap(), collection);
    }

    @Override
    public int size() {
        return owner.getSize();
    }

    @Override
    public Object[] toArray() {
        return owner.toArrayColumn(0);
    }

    @Override
    public Object[] toArray(Object[] array) {
        return owner.toTypedArrayColumn(array, 0);
    }

    @Override
    public boolean equals(Object object) {
        return MapCollections.equalsSet(this, object);
    }

    @Override
    public int hashCode() {
        // Sum of key hashes with null as 0, following the Set hash rule, so it matches any other
        // set holding the same keys.
        int result = 0;
        for (int i = owner.getSize() - 1; i >= 0; i--) {
            final Object key = owner.getColumnValue(i, 0);
            result += key == null ? 0 : key.hashCode();
        }

        return result;
    }
}
