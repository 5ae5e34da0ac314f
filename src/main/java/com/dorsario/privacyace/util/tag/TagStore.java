/*
 * Keeps long values in a ConcurrentHashMap backed by a private SharedPreferences file named
 * "TagStore" plus the suffix. The constructor loads every stored entry, and put writes through to
 * both the map and the file. A stored value of -1 is treated as absent on load.
 */
package com.dorsario.privacyace.util.tag;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class TagStore {
    private final SharedPreferences prefs;
    private Map<String, Long> cache = new ConcurrentHashMap<String, Long>();

    public TagStore(Context context, String suffix) {
        prefs = context.getSharedPreferences(TagStore.class.getSimpleName() + suffix,
                Context.MODE_PRIVATE);
        
        Map<String, ?> prefsCache = prefs.getAll();
        for (String key : prefsCache.keySet()) {
            // An entry holding -1 is skipped, so a -1 written by put is visible until the next
            // construction and then disappears.
            long val = prefs.getLong(key, -1);
            if (val != -1) {
                cache.put(key, val);
            }
        }
    }

    public Long get(String key) {
        return cache.get(key);
    }

	/**
	 * Updating the map first lets get see the value at once; apply persists it asynchronously.
	 */
	public void put(String key, long val) {
        cache.put(key, val);
        final SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(key, val);
        edit.apply();
    }
}
