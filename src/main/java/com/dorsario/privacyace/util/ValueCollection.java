/*
 * A Collection of the owner's values, read from column 1 of a MapCollections. Values may repeat,
 * so lookup and single removal act on the one row indexOfValue finds. Adding throws
 * UnsupportedOperationException; clear, remove, removeAll and retainAll change the owner's rows.
 */
package com.dorsario.privacyace.util;

import java.util.Collection;
import java.util.Iterator;

final class ValueCollection implements Collection {
    final MapCollections owner;

    ValueCollection(MapCollections owner) {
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
        return owner.indexOfValue(object) >= 0;
    }

    @Override
    public boolean containsAll(Collection collection) {
        for (Object object : collection) {
            if (!contains(object)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean isEmpty() {
        return owner.getSize() == 0;
    }

    @Override
    public Iterator iterator() {
        return new ColumnIterator(owner, 1);
    }

    @Override
    public boolean remove(Object object) {
        // Removes only one row, even when several rows hold the value.
        final int index = owner.indexOfValue(object);

        if (index >= 0) {
            owner.removeAt(index);
            return true;
        }

        return false;
    }

    @Override
    public boolean removeAll(Collection collection) {
        int count = owner.getSize();
        boolean modified = false;

        // After a removal, i and count step back so the same index is checked again, since the
        // loop treats later rows as moving down one slot. For example, with values a, b, a and the
        // collection {a}: row 0 goes, b stays at 0, then the last a goes at index 1, leaving only
        // b and returning true.
        for (int i = 0; i < count; i++) {
            if (collection.contains(owner.getColumnValue(i, 1))) {
                owner.removeAt(i);
                i--;
                count--;
                modified = true;
            }
        }

        return modified;
    }

    @Override
    public boolean retainAll(Collection collection) {
        int count = owner.getSize();
        boolean modified = false;

        // Runs the same step-back scan as removeAll with the test inverted, removing every row
        // whose value the collection lacks.
        for (int i = 0; i < count; i++) {
            if (!collection.contains(owner.getColumnValue(i, 1))) {
                owner.removeAt(i);
                i--;
                count--;
                modified = true;
            }
        }

        return modified;
    }

    @Override
    public int size() {
        return owner.getSize();
    }

    @Override
    public Object[] toArray() {
        return owner.toArrayColumn(1);
    }

    @Override
    public Object[] toArray(Object[] array) {
        return owner.toTypedArrayColumn(array, 1);
    }
}
