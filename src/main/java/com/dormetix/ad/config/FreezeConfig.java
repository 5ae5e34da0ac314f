/*
 * Keeps a per-placement back-off window during which the placement counts as frozen, read from a
 * JSON node and persisted through OnlineConfig's freeze timestamp and duration keys. freeze starts
 * a new window that doubles in length each time, up to a cap. isFrozen tests the current time
 * against that window, and reset clears both stored values.
 */
package com.dormetix.ad.config;

import android.content.Context;

import org.json.JSONObject;

public class FreezeConfig {

    private boolean enabled = false;
    private String placement;
    private long stepMillis, maxMillis;
    private long lastFreezeTime, currentDuration;

    private Context appContext;

    /**
     * step and max arrive in seconds and are kept in milliseconds; with a null node the instance
     * stays disabled with zero values, so freeze and reset do nothing.
     */
    public FreezeConfig(Context context, JSONObject obj, String placement) {
        if (obj != null) {
            appContext = context.getApplicationContext();
            this.placement = placement;
            enabled = obj.optInt("enable", 0) == 1;
            stepMillis = obj.optLong("step") * 1000;
            maxMillis = obj.optLong("max") * 1000;

            lastFreezeTime = OnlineConfig.getFreeTimestamp(context, placement);
            currentDuration = OnlineConfig.getFreeDuration(context, placement);
        }
    }

    public boolean isFrozen() {
        if (enabled) {
            long now = System.currentTimeMillis();
            if (now > lastFreezeTime && now < lastFreezeTime + currentDuration) {
                return true;
            }
        }
        return false;
    }

    public void reset() {
        if (lastFreezeTime != 0 || currentDuration != 0) {
            lastFreezeTime = currentDuration = 0;
            OnlineConfig.setFreeTimestamp(appContext, placement, lastFreezeTime);
            OnlineConfig.setFreeDuration(appContext, placement, currentDuration);
        }
    }

    public void freeze() {
        if (enabled && !isFrozen()) {
            lastFreezeTime = System.currentTimeMillis();
            // Example: step 60 and max 600 give windows of 60, 120, 240, 480, then 600 seconds on
            // successive freezes.
            if (currentDuration < stepMillis) {
                currentDuration = stepMillis;
            } else {
                currentDuration *= 2;
            }
            if (currentDuration > maxMillis) {
                currentDuration = maxMillis;
            }
            OnlineConfig.setFreeTimestamp(appContext, placement, lastFreezeTime);
            OnlineConfig.setFreeDuration(appContext, placement, currentDuration);
        }
    }
}
