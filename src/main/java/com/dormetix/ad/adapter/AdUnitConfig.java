package com.dormetix.ad.adapter;

/**
 * One template an ad request asks for: the template's id and how many ads of it.
 */
public class AdUnitConfig {

    private final int unitId;
    private final int adCount;

    public AdUnitConfig(int unitId, int adCount) {
        this.unitId = unitId;
        this.adCount = adCount;
    }

    public int getUnitId() {
        return unitId;
    }

    public int getAdCount() {
        return adCount;
    }
}
