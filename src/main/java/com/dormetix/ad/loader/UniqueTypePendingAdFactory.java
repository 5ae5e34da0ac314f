package com.dormetix.ad.loader;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Source types, each tried once in the given order; their keys come from the config.
 */
public class UniqueTypePendingAdFactory extends PendingAdFactory<String> {

    public UniqueTypePendingAdFactory(String placementId, List<String> types) {
        super(placementId, new ArrayList<String>(new LinkedHashSet<String>(types)));
    }

    @Override
    protected String keyOf(String item) {
        return item;
    }

    @Override
    protected String subKeyOf(String item) {
        return null;
    }
}
