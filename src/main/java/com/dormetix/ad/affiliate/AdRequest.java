package com.dormetix.ad.affiliate;

/**
 * What a plugin ad is asked to load: the placement, the network's key for it, the source name and
 * the key its stats are counted under.
 */
public class AdRequest {

    public final String placement;
    public final String placementId;
    public final String source;
    public final String statsKey;

    public AdRequest(String placement, String placementId, String source, String statsKey) {
        this.placement = placement;
        this.placementId = placementId;
        this.source = source;
        this.statsKey = statsKey;
    }
}
