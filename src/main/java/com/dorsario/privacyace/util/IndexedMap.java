package com.dorsario.privacyace.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A map that keeps its entries in insertion order and gives them out by position.
 */
public class IndexedMap<K, V> {
    private final List<K> keys = new ArrayList<K>();
    private final List<V> values = new ArrayList<V>();

    /**
     * A key already present keeps its position and gets the new value.
     */
    public void put(K key, V value) {
        int index = keys.indexOf(key);
        if (index >= 0) {
            values.set(index, value);
        } else {
            keys.add(key);
            values.add(value);
        }
    }

    public int size() {
        return keys.size();
    }

    public K keyAt(int index) {
        return keys.get(index);
    }

    public V valueAt(int index) {
        return values.get(index);
    }
}
