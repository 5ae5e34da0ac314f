package com.dormetix.ad.loader;

import java.util.List;

/**
 * Sources in the order the config gives, each with its network key when the config names one.
 */
public class FixedPendingAdFactory extends PendingAdFactory<PendingAdItem> {

    public FixedPendingAdFactory(String placementId, List<? extends PendingAdItem> items) {
        super(placementId, items);
    }

    @Override
    protected String keyOf(PendingAdItem item) {
        return item.key;
    }

    @Override
    protected String subKeyOf(PendingAdItem item) {
        return item.subKey;
    }
}
