/*
 * Answers per-placement ad settings from one section of the online config, each read going through
 * OnlineConfig's findNode so a wifi or apn branch under the placement overrides the plain value.
 * Timing values are stored in seconds and returned in milliseconds, while counts and flags come
 * back unchanged. Settings shared by all placements live under the global node, and the freeze and
 * prior nodes are wrapped in FreezeConfig and PriorConfig objects built anew on each call. The
 * shared Random from OnlineConfig drives key choice and fill rolls.
 */
package com.dormetix.ad.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dormetix.ad.loader.AdSettings;
import com.dormetix.app.NetworkUtils;

public class PlacementConfig {

    /**
     * The section node; never null after construction.
     */
    private JSONObject config;
    private Random random;

    PlacementConfig(Context context, JSONObject obj, Random random) {
        if (obj == null) {
            obj = new JSONObject();
        }
        config = obj;
        this.random = random;
    }

    public String getFacebookKey(String placement) {
        return OnlineConfig.getStringOption(config, true, placement, "fbkey", "");
    }

    public String getGoogleKey(String placement) {
        return OnlineConfig.getStringOption(config, true, placement, "ggkey", "");
    }

    public String getMoPubKey(String placement) {
        return OnlineConfig.getStringOption(config, true, placement, "mvkey", "");
    }

    public String getMoPubFacebookKey(String placement) {
        return OnlineConfig.getStringOption(config, true, placement, "mvfbkey", "");
    }

    /**
     * A missing or negative value returns dv as given, without scaling; otherwise seconds become
     * milliseconds, so a stored delay of 3 gives 3000.
     */
    public long getDelay(String placement, long dv) {
        long v = OnlineConfig.getLongOption(config, true, placement, "delay", -1);
        return v >= 0 ? v * 1000 : dv;
    }

    public long getGap(String placement, long dv) {
        long v = OnlineConfig.getLongOption(config, true, placement, "gap", -1);
        return v >= 0 ? v * 1000 : dv;
    }

    /**
     * Returned as stored, with no unit conversion.
     */
    public long getMediaCacheMax(String placement, long dv) {
        return OnlineConfig.getLongOption(config, true, placement, "mcmax", dv);
    }

    public long getMediaCacheGap(String placement, long dv) {
        long v = OnlineConfig.getLongOption(config, true, placement, "mcgap", -1);
        return v >= 0 ? v * 1000 : dv;
    }

    public long getDuration(String placement, long dv) {
        long v = OnlineConfig.getLongOption(config, true, placement, "duration", -1);
        return v >= 0 ? v * 1000 : dv;
    }

    public boolean isLoadWhenVisible(String placement) {
        return OnlineConfig.getBooleanOption(config, true, placement, "liwv", false);
    }

    public long getMax(String placement, long dv) {
        return OnlineConfig.getLongOption(config, true, placement, "max", dv);
    }

    public long getStep(String placement, long dv) {
        return OnlineConfig.getLongOption(config, true, placement, "step", dv);
    }

    public boolean isGlobalCacheEnabled(String placement, boolean dv) {
        return OnlineConfig.getBooleanOption(config, true, placement, "global_cache", dv);
    }

    /**
     * Negative stored values are treated as unset and give dv.
     */
    public long getStyle(String placement, long dv) {
        long v = OnlineConfig.getLongOption(config, true, placement, "style", -1);
        return v >= 0 ? v : dv;
    }

    /**
     * Picks one entry of global.fks uniformly at random; an empty or missing array gives an empty
     * string.
     */
    public String getRandomKey() {
        JSONArray keys = OnlineConfig.getArrayOption(config, true, "global", "fks", new JSONArray());
        if (keys.length() == 0) {
            return "";
        }
        return keys.optString(random.nextInt(keys.length()));
    }

    /**
     * fkp is a percentage: with fkp 30 the roll is true when nextInt(100) gives 0 to 29; a missing
     * fkp gives -1, so the roll is never true, and 100 or more always is.
     */
    public boolean rollFillKey(String placement) {
        return random.nextInt(100) < OnlineConfig.getLongOption(config, true, placement, "fkp", -1);
    }

    /**
     * Return a Map of each key of the placement's percent node to its value.
     * Empty if no node
     */
    public Map<String, Integer> getPercentages(String placement) {
        return parsePercentMap(placement, "percent");
    }

    /**
     * Return a List of the (type, key) pairs of the waterfall. null or zero
     * length if no node
     */
    public List<Pair<String, String>> getWaterfall(String placement) {
        // Entries that are not objects, or lack a non-empty type or key, are skipped, so the list
        // can be empty even when the array is not.
        JSONObject node = OnlineConfig.findNode(config, true, placement, "waterfall");
        JSONArray array = node != null ? node.optJSONArray("waterfall") : null;
        List<Pair<String, String>> result = null;
        if (array != null && array.length() != 0) {
            result = new ArrayList<Pair<String, String>>();
            int len = array.length();
            for (int index = 0; index < len; index++) {
                try {
                    JSONObject sn = array.optJSONObject(index);
                    if (sn != null && !TextUtils.isEmpty(sn.optString("type"))
                            && !TextUtils.isEmpty(sn.optString("key"))) {
                        result.add(new Pair<String, String>(sn.optString("type"), sn
                                .optString("key")));
                    }
                } catch (Exception e) {
                    if (AdSettings.isDebug()) {
                        Log.d("Launcher.OnlineConfig", "exception", e);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Return a List of the (type, key) pairs of the parallel streams. null or
     * zero length if no node
     */
    public List<Pair<String, String>> getParallel(String placement) {
        // Unlike the waterfall, only type is required here; key may come back null.
        JSONObject node = OnlineConfig.findNode(config, true, placement, "parallel");
        JSONArray array = node != null ? node.optJSONArray("parallel") : null;
        List<Pair<String, String>> result = null;
        if (array != null && array.length() != 0) {
            result = new ArrayList<Pair<String, String>>();
            int len = array.length();
            for (int i = 0; i < len; i++) {
                try {
                    JSONObject sn = array.optJSONObject(i);
                    if (sn != null && !TextUtils.isEmpty(sn.optString("type"))) {
                        result.add(new Pair<String, String>(sn.optString("type"), sn.optString(
                                "key", null)));
                    }
                } catch (Exception e) {
                    if (AdSettings.isDebug()) {
                        Log.d("Launcher.OnlineConfig", "exception", e);
                    }
                }
            }
        }
        return result;
    }

    public FreezeConfig getFreezeConfig(Context context, String placement) {
        // findNode returns the freeze object; if the placement's value there is not an object,
        // FreezeConfig gets null and stays disabled.
        JSONObject node = OnlineConfig.findNode(config, true, "global", "freeze", placement);
        return node != null ? new FreezeConfig(context, node.optJSONObject(placement), placement)
                : null;
    }

    public PriorConfig getPriorConfig(Context context) {
        // Each call builds a new PriorConfig, whose constructor compares keys and may reset the
        // stored prior counters.
        JSONObject node = OnlineConfig.findNode(config, true, "global", "pr");
        return node != null ? new PriorConfig(context, node.optJSONObject("pr")) : null;
    }

    public String getHash(Context context) {
        // hash and ttl ignore the wifi or apn branch because network is false.
        return OnlineConfig.getStringOption(config, false, "global", "hash", "");
    }

    public long getTtl(Context context, String placement) {
        // ttl is stored in seconds under global, then ttl, then the placement key; a missing value
        // gives 0.
        return OnlineConfig.getLongOptionAt(config, false, "global", "ttl", placement, 0) * 1000;
    }

    public boolean isFbCacheEnabled(Context context) {
        // Defaults to true when the option is absent.
        return OnlineConfig.getBooleanOption(config, true, "global", "fbcache", true);
    }
    
    /**
     * True when the network rule allows caching now and hour appears in the cache_strategy
     * schedule; no network, a missing node or no match gives false.
     */
    public boolean isScheduled(Context context, int hour) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            JSONObject node = OnlineConfig.findNode(config, true, "global", "cache_strategy");
            if (node != null) {
                JSONObject cs = node.optJSONObject("cache_strategy");
                // network: 0 never, 1 only on wifi, otherwise on any network
                int cache_on_network = cs.optInt("network", 1);
                // A network value of 2, for example, passes without checking wifi, while 1 needs
                // wifi to be available.
                if (cache_on_network != 0 && (cache_on_network != 1 || NetworkUtils.isWifiAvailable(context))) {
                    JSONArray schedule = cs.optJSONArray("schedule");
                    for(int i = 0; schedule != null && i < schedule.length(); i++) {
                        try {
                            int scheduled = (Integer) schedule.get(i);
                            if (scheduled == hour) return true;
                        } catch (JSONException e) {
                            if (AdSettings.isDebug()) Log.e("Launcher.OnlineConfig", "error parse", e);
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Collects every key of the node named opt under the placement, with values optInt cannot read
     * as a number becoming 0; a missing node gives an empty map.
     */
    private Map<String, Integer> parsePercentMap(String placement, String opt) {
        JSONObject node = OnlineConfig.findNode(config, true, placement, opt);
        if (node != null) node = node.optJSONObject(opt);
        
        Map<String, Integer> result = new HashMap<String, Integer>();
        if (node != null && node.length() > 0) {
            Iterator<?> keys = node.keys();
            while (keys.hasNext()) {
                String k = (String) keys.next();
                result.put(k, node.optInt(k, 0));
            }
        }
        return result;
    }
}
