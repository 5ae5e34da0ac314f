/*
 * Wraps the "ad" section of the online config and answers lookups from it through OnlineConfig's
 * static path helpers. Keyed reads go to key, then the wifi or apn branch, then the value, with
 * the plain key path as a fallback. Percent maps come from a category's "percent" object, and
 * their values are summed into a total.
 */
package com.dorsario.privacyace;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AdConfig {
    private JSONObject config;

    AdConfig(Context context, JSONObject config) {
        // A null config becomes an empty object, so every lookup returns its default instead of
        // throwing.
        this.config = config == null ? new JSONObject() : config;
    }

    public String getFbKey(String type){
        return OnlineConfig.getStringValue(config, type, "fbkey", "");
    }

    public int getEnableFlag(String type, int defaultVal){
        return OnlineConfig.getIntValue(config, type, "enable", defaultVal);
    }

    public int getInt(String key, int defaultVal){
        return config.optInt(key, defaultVal);
    }
    public Map<String, Integer> getPercentMap(String category){
        return parsePercentMap(category, "percent");
    }
    public int getPercentTotal(String category){
        return sumPercent(category, "percent");
    }

    /**
     * Resolves category, then the wifi or apn branch, then "percent". For example,
     * {"x":{"wifi":{"percent":{"a":30,"b":70}}}} on wifi gives {a=30, b=70}, and a value that is
     * not a number becomes 0.
     */
    private Map<String, Integer> parsePercentMap(String category, String percentType){
        JSONObject obj = OnlineConfig.resolveForNetwork(config, true, category, percentType);
        if(obj != null){
            obj = obj.optJSONObject(percentType);
        }
        Map<String, Integer> result = new HashMap<String, Integer>();
        if(obj!= null && obj.length() > 0){
            Iterator<String> iterator = obj.keys();
            while(iterator.hasNext()){
                String key = iterator.next();
                int percent = obj.optInt(key, 0);
                result.put(key, percent);
            }
        }
        return result;
    }

    private int sumPercent(String category, String percentType){
        Map<String, Integer> percentMap = parsePercentMap(category, percentType);
        int sum = 0;
        for(String network : percentMap.keySet()){
            sum +=percentMap.get(network);
        }
        // An empty map or a sum of zero or less reports 100. For example, {a=30, b=20} gives 50.
        return sum > 0 ? sum : 100;
    }



}
