package com.dormetix.ad.loader;

/**
 * A source taken from the online config's waterfall, parallel or percent list.
 */
public class AdSourceItem extends PendingAdItem {

    public AdSourceItem(String source, String key) {
        super(source, key);
    }
}
