/*
 * Walks a MapCollections container by index, acting as both the iterator and the one reusable
 * entry it hands out. next advances the cursor and returns this same object, so getKey, getValue,
 * setValue, equals and hashCode read columns 0 and 1 at the current cursor. Those members throw
 * unless called after a next and before a remove.
 */
package com.dorsario.privacyace.util;

import java.util.Iterator;
import java.util.Map;

final class EntryIterator implements Iterator, Map.Entry {
    final MapCollections owner;
    int cursor;
    boolean canRemove;
    int lastIndex;

    @Override
    public Object next(){
        return nextEntry();
    }

    EntryIterator(MapCollections owner) {
        this.owner = owner;
        canRemove = false;
        // The end index is taken once from getSize; for size 3 it is 2, and with cursor starting
        // at -1 the calls to next visit 0, 1 and 2.
        lastIndex = owner.getSize() - 1;
        cursor = -1;
    }

    @Override
    public boolean hasNext() {
        return cursor < lastIndex;
    }

    public Map.Entry nextEntry() {
        cursor++;

        canRemove = true;
        // Callers get this object back, so a held entry changes on every later call to next.
        return this;
    }

    @Override
    public void remove() {
        if (!canRemove) {
            throw new IllegalStateException();
        }

        owner.removeAt(cursor);
        // Stepping both back keeps the shifted next element in reach: with size 3, removing at 1
        // leaves cursor 0 and lastIndex 1, so next visits index 1 again.
        cursor--;
        lastIndex--;
        canRemove = false;
    }

    @Override
    public Object getKey() {
        if (canRemove) {
            return owner.getColumnValue(cursor, 0);
        } else {
            throw new IllegalStateException(
                    "This container does not support retaining Map.Entry objects");
        }
    }

    @Override
    public Object getValue() {
        if (canRemove) {
            return owner.getColumnValue(cursor, 1);
        } else {
            throw new IllegalStateException(
                    "This container does not support retaining Map.Entry objects");
        }
    }

    @Override
    public Object setValue(Object object) {
        if (canRemove) {
            return owner.setColumnValue(cursor, object);
        } else {
            throw new IllegalStateException(
                    "This container does not support retaining Map.Entry objects");
        }
    }

    @Override
    public final boolean equals(Object object) {
        if (canRemove) {
            if (object instanceof Map.Entry) {
                final Map.Entry entry = (Map.Entry) object;

                return ArrayUtils.equal(entry.getKey(), owner.getColumnValue(cursor, 0)) &&
                        ArrayUtils.equal(entry.getValue(), owner.getColumnValue(cursor, 1));
            }

            return false;
        } else {
            throw new IllegalStateException(
                    "This container does not support retaining Map.Entry objects");
        }
    }

    @Override
    public final int hashCode() {
        if (canRemove) {
            final Object key = owner.getColumnValue(cursor, 0);
            final Object value = owner.getColumnValue(cursor, 1);
            // Key and value hashes are XORed, with null counted as 0, as the Map.Entry contract
            // defines.
            return (key == null ? 0 : key.hashCode()) ^
                    (value == null ? 0 : value.hashCode());
        } else {
            throw new IllegalStateException(
                    "This container does not support retaining Map.Entry objects");
        }
    }

    @Override
    public final String toString() {
        // Goes through getKey, so it throws too when there is no current entry.
        return getKey() + "=" + getValue();
    }
}
