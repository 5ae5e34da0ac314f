/*
 * Supplies entry-set, key-set and value views over a map whose subclass exposes its storage as
 * numbered rows through the abstract methods; column 0 holds keys and column 1 holds values. Each
 * view is created on first request and cached, so repeated calls return the same object. All views
 * read and change the subclass's rows directly. The static helpers run bulk key operations against
 * a plain Map and report a change by comparing sizes before and after.
 */
package com.dorsario.privacyace.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Collection views over a map whose keys and values are stored in indexed columns.
 */

abstract class MapCollections<K, V> {
    /**
     * Cached views, null until their getter first runs.
     */
    EntrySetView entrySetView;
    KeySetView keySetView;
    ValueCollection valuesView;

    public static <K, V> boolean containsAllKeys(Map<K, V> map, Collection<?> collection) {
        for (Object k: collection) {
            if (!map.containsKey(k)) {
                return false;
            }
        }
        return true;
    }

    public static <K, V> boolean removeAllKeys(Map<K, V> map, Collection<?> collection) {
        int originalSize = map.size();
        for (Object key : collection) {
            // Ignore the return value, collection we're removing from could
            // contain duplicates.
            map.remove(key);
        }
        return originalSize != map.size();
    }

    public static <K, V> boolean retainAllKeys(Map<K, V> map, Collection<?> collection) {
        int originalCount = map.size();
        // Removal goes through the key set's iterator, the one way a Map permits removal while its
        // keys are being walked.
        final Iterator<K> iterator = map.keySet().iterator();

        while (iterator.hasNext()) {
            if (!collection.contains(iterator.next())) {
                iterator.remove();
            }
        }

        return originalCount != map.size();
    }

    public Object[] toArrayColumn(int column) {
        final int size = getSize();
        final Object[] result = new Object[size];

        for (int i = 0; i < size; i++) {
            result[i] = getColumnValue(i, column);
        }

        return result;
    }

    public <T> T[] toTypedArrayColumn(T[] array, int column) {
        final int size = getSize();
        // A too-short array is replaced by a new one of the same component type and exact size. A
        // longer array is reused, and the slot after the last row is set to null, as
        // Collection.toArray requires. For example, two rows into a length-5 array fill slots 0
        // and 1 and set slot 2 to null.
        final Object[] result = array.length < size ? (Object[])
                Array.newInstance(array.getClass().getComponentType(), size) : array;

        for (int i = 0; i < size; i++) {
            result[i] = getColumnValue(i, column);
        }

        if (result.length > size) {
            result[size] = null;
        }

        return (T[]) result;
    }

    public static <T> boolean equalsSet(Set<T> set, Object object) {
        if (set == object) {
            return true;
        }

        if (object instanceof Set) {
            Set<?> s = (Set<?>) object;
            // Two sets are equal when their sizes match and this set contains every element of the
            // other. A NullPointerException or ClassCastException from that check counts as not
            // equal.
            try {
                return set.size() == s.size() && set.containsAll(s);
            } catch (NullPointerException ignored) {
                return false;
            } catch (ClassCastException ignored) {
                return false;
            }
        }

        return false;
    }

    public Set<Map.Entry<K, V>> getEntrySet() {
        if (entrySetView == null) {
            entrySetView = new EntrySetView(this);
        }

        return entrySetView;
    }

    public Set<K> getKeySet() {
        if (keySetView == null) {
            keySetView = new KeySetView(this);
        }

        return keySetView;
    }

    public Collection<V> getValues() {
        if (valuesView == null) {
            valuesView = new ValueCollection(this);
        }

        return valuesView;
    }

    protected abstract int getSize();

    protected abstract int indexOfKey(Object key);

    /**
     * The column argument is 0 for the key and 1 for the value, as the views use it.
     */
    protected abstract Object getColumnValue(int index, int column);

    /**
     * Replaces the value at a row; it takes no column because only values are replaced through it.
     */
    protected abstract V setColumnValue(int index, V value);

    protected abstract void removeAt(int index);

    protected abstract void putEntry(K key, V value);

    protected abstract int indexOfValue(Object value);

    protected abstract Map<K, V> getMap();

    protected abstract void clearMap();
}
