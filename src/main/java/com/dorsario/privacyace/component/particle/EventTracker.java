/*
 * Accumulates two running counters per key in a shown list and a click list, then sends them as
 * one batch per list through StatsReporter. Each key owns a Point in a parallel list, with x and y
 * as the two totals; the Point is found by linear search and created on first use. flush reports
 * the shown list under "A9" and the click list under "AA", while reportAdError sends a single
 * entry at once.
 */
package com.dorsario.privacyace.component.particle;

import android.graphics.Point;

import com.facebook.ads.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventTracker {
    private List<String> shownKeys = new ArrayList<>();
    private List<Point> shownPoints = new ArrayList<>();
    private List<String> clickKeys = new ArrayList<>();
    private List<Point> clickPoints = new ArrayList<>();
    private String visitorId;

    public EventTracker(String visitorId) {
        this.visitorId = visitorId;
    }

    public synchronized void recordShow(String key) {
        accumulate(key, true, 1, 0);
    }

    /**
     * Worked example: shouldClick true with clicked false adds (1,1) to the shown entry;
     * shouldClick false with clicked true adds (-1,0) to the shown entry and (1,-1) to the click
     * entry.
     */
    public synchronized void recordEvent(String key, boolean shouldClick, boolean clicked) {
        if (shouldClick) {
            int weight = clicked ? 0 : 1;
            accumulate(key, true, weight, 1);
        } else {
            int clickWeight = clicked ? -1 : 0;
            accumulate(key, true, clickWeight, 0);
            accumulate(key, false, 1, -1);
        }
    }

    public synchronized void accumulate(String key, boolean showEvent, int l, int p) {
        if (!StatsReporter.isEnabled()) {
            return;
        }
        List<String> keys = new ArrayList<>();
        List<Point> points = new ArrayList<>();
        if (showEvent) {
            keys = shownKeys;
            points = shownPoints;
        } else {
            keys = clickKeys;
            points = clickPoints;
        }

        Point point = null;
        for (int i = 0; i < keys.size(); ++i) {
            if (key.equals(keys.get(i))) {
                point = points.get(i);
                break;
            }
        }

        // On first sighting the Point is seeded with the deltas themselves, which matches adding
        // them to (0,0).
        if (point == null) {
            point = new Point(l, p);
            keys.add(key);
            points.add(point);
        } else {
            point.x += l;
            point.y += p;
        }
    }

    public void flush() {
        if (!StatsReporter.isEnabled()) {
            return;
        }
        sendBatch("A9", shownKeys, shownPoints);
        sendBatch("AA", clickKeys, clickPoints);
    }

    public void reportAdError(String adKey, AdError error) {
        int errorCode = error != null ? error.getErrorCode() : 1;
        // A null error reports code 1 under "A9"; codes 1001 and 1002 also go to "A9", and any
        // other code goes to "AA".
        boolean shownAsBlack = error != null && errorCode != 1001 && errorCode != 1002;
        HashMap<String, String> params = new HashMap<>();
        params.put("V", "" + visitorId);
        params.put("T", "" + 1);
        params.put("P", "" + errorCode);
        params.put("I", adKey);
        StatsReporter.reportBatch(shownAsBlack ? "AA" : "A9", new HashMap[]{params});
    }

    private void sendBatch(String event, List<String> keys, List<Point> points) {
        if (keys.size() == 0) {
            return;
        }
        List<HashMap<String, String>> batchList = new ArrayList<>();
        for (int i = 0; i < keys.size(); ++i) {
            String key = keys.get(i);
            Point point = points.get(i);
            HashMap<String, String> params = new HashMap<>();
            params.put("V", "" + visitorId);
            // x is sent as "T" and y as "P", the reverse of Point's field order.
            params.put("P", "" + point.y);
            params.put("T", "" + point.x);
            params.put("I", key);
            batchList.add(params);
        }
        StatsReporter.reportBatch(event, batchList.toArray(new HashMap[batchList.size()]));
    }
}
