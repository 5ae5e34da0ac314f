package com.dormetix.ad.loader;

/**
 * One source to load: key is the source type ("fb", "gg"...), subKey the network's own key for it,
 * or null to look it up in the config.
 */
public class PendingAdItem {

    public final String key;
    public final String subKey;

    public PendingAdItem(String key, String subKey) {
        this.key = key;
        this.subKey = subKey;
    }

    @Override
    public String toString() {
        return subKey == null ? key : key + ":" + subKey;
    }
}
