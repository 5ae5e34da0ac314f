/*
 * Walks one column of a MapCollections by row index, using the row count taken at construction as
 * the end; column 0 gives keys and column 1 gives values.
 */
package com.dorsario.privacyace.util;

import java.util.Iterator;

final class ColumnIterator<T> implements Iterator<T> {
    final MapCollections owner;
    final int column;
    int cursor;
    boolean canRemove;
    int size;

    ColumnIterator(MapCollections owner, int column) {
        this.owner = owner;
        canRemove = false;
        this.column = column;
        size = owner.getSize();
    }

    @Override
    public boolean hasNext() {
        return cursor < size;
    }

    @Override
    public T next() {
        final Object object = owner.getColumnValue(cursor, column);

        cursor++;
        canRemove = true;

        return (T) object;
    }

    @Override
    public void remove() {
        if (!canRemove) {
            throw new IllegalStateException();
        }

        // After next, the cursor sits one past the returned row, so stepping back gives that row's
        // index. For example, after returning row 2 the cursor is 3; remove deletes row 2 and
        // leaves the cursor at 2.
        cursor--;
        size--;
        canRemove = false;
        owner.removeAt(cursor);
    }
}
