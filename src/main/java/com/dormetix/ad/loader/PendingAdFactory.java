package com.dormetix.ad.loader;

import android.content.Context;

import com.dormetix.ad.affiliate.NativeAd;

import java.util.LinkedList;
import java.util.List;

/**
 * The sources still to try for one placement, in order. create takes the head and builds its ad;
 * next and peek look at the head, remove drops it.
 */
public abstract class PendingAdFactory<T> {

    protected final String placementId;
    protected final LinkedList<T> pending = new LinkedList<T>();
    private String currentKey;

    protected PendingAdFactory(String placementId, List<? extends T> items) {
        this.placementId = placementId;
        pending.addAll(items);
    }

    protected abstract String keyOf(T item);

    protected abstract String subKeyOf(T item);

    public synchronized boolean hasNext() {
        return !pending.isEmpty();
    }

    public synchronized T next() {
        return pending.peek();
    }

    public synchronized T peek() {
        return pending.peek();
    }

    public synchronized void remove() {
        pending.poll();
    }

    public synchronized void clear() {
        pending.clear();
    }

    /**
     * The source type of the item create took last.
     */
    public synchronized String currentKey() {
        return currentKey;
    }

    /**
     * Null when nothing is left or the source cannot be built.
     */
    public NativeAd create(Context context) {
        T item;
        synchronized (this) {
            item = pending.poll();
            if (item == null) {
                return null;
            }
            currentKey = keyOf(item);
        }
        return AdFactory.createAd(context, keyOf(item), placementId, subKeyOf(item));
    }

    @Override
    public synchronized String toString() {
        return pending.toString();
    }
}
