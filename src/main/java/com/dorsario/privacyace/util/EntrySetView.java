/*
 * A Set of Map.Entry backed directly by a MapCollections' rows, so size, membership and iteration
 * always reflect the owner's current contents. Entries can be added only in bulk through addAll,
 * which stores each pair with putEntry. Single add, single and bulk removal, and toArray throw
 * UnsupportedOperationException, while clear empties the owner.
 */
package com.dorsario.privacyace.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class EntrySetView implements Set {
    final MapCollections owner;

    EntrySetView(MapCollections owner) {
        this.owner = owner;
    }

    @Override
    public boolean add(Object obj) {
        return addEntry((Map.Entry) obj);
    }

    public boolean addEntry(Map.Entry entry) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(Collection collection) {
        final int oldSize = owner.getSize();
        final Iterator<Map.Entry> iterator = collection.iterator();

        for (Map.Entry entry; iterator.hasNext();) {
            entry = iterator.next();
            owner.putEntry(entry.getKey(), entry.getValue());
        }

        // Reports a change only when the row count grew, so addAll over keys that already exist
        // returns false even if it replaced their values. For example, 3 rows plus one new key and
        // one existing key gives 4 rows and returns true.
        return oldSize != owner.getSize();
    }

    @Override
    public void clear() {
        owner.clearMap();
    }

    @Override
    public boolean contains(Object obj) {
        if (obj instanceof Map.Entry) {
            final Map.Entry entry = (Map.Entry) obj;
            // Looks the key up first and then compares the stored value with ArrayUtils.equal, so
            // an entry with a known key but a different value is not contained.
            final int index = owner.indexOfKey(entry.getKey());

            return index >= 0 ?
                    ArrayUtils.equal(owner.getColumnValue(index, 1), entry.getValue()) : false;
        }

        return false;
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
        return new EntryIterator(owner);
    }

    @Override
    public boolean remove(Object object) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean removeAll(Collection objects) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean retainAll(Collection objects) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int size() {
        return owner.getSize();
    }

    @Override
    public Object[] toArray() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object[] toArray(Object[] array) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean equals(Object object) {
        return MapCollections.equalsSet(this, object);
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Sums each row's key hash XOR value hash, following the Set hash rule, so equal entry
        // sets hash alike.
        for (int i = owner.getSize() - 1; i >= 0; i--) {
            final Object key = owner.getColumnValue(i, 0);
            final Object value = owner.getColumnValue(i, 1);
            result += (key == null ? 0 : key.hashCode()) ^
                    (value == null ? 0 : value.hashCode());
        }

        return result;
    }
}
