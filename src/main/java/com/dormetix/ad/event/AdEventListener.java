/*
 * Callback for tracking an event under a category with a parameter map.
 */
package com.dormetix.ad.event;

import android.content.Context;

import java.util.HashMap;

public interface AdEventListener {
    void track(Context context, String category, HashMap listMap);
}
