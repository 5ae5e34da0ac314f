/*
 * Static entry point that initialises ad settings and builds the ordered sources a placement
 * should try. buildLoadList merges an online waterfall with a randomly weighted order taken from
 * the placement's percentages, puts "pr" in front when PriorConfig allows it, and moves frozen
 * sources to the back. buildPreloadList uses the placement's parallel config instead. The lookups,
 * freezing and the block check all read the context stored by init, so init must run before any of
 * them.
 */
package com.dormetix.ad.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.dormetix.app.HolaLog;
import com.dormetix.app.PackageUtils;
import com.dormetix.ad.config.prefs.ConfigKeyReader;
import com.dormetix.ad.config.prefs.ConfigStringLookup;
import com.dormetix.ad.config.prefs.PackageConfigReader;
import com.dormetix.ad.loader.AdSettings;
import com.dormetix.ad.loader.AdSourceItem;
import com.dormetix.ad.loader.BitmapProcessor;
import com.dormetix.ad.loader.FixedPendingAdFactory;
import com.dormetix.ad.loader.HolaNativeAd;
import com.dormetix.ad.loader.PendingAdFactory;
import com.dormetix.ad.loader.UniqueTypePendingAdFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class HolaAdHelper {

	/**
	 * Shared by all calls; seeded from the clock so the weighted order varies between runs.
	 */
	private static Random random = new Random(System.currentTimeMillis());
	private static Context appContext = null;

	/**
	 * When non-null, createAd attaches it to each ad it builds.
	 */
	private static BitmapProcessor listener;

	public static void init(Context context, boolean debug, String fbToken, String channelId) {
		// Stored as passed, not converted to the application context; every static helper here
		// reads it.
		appContext = context;
		AdSettings.init(context, debug, fbToken, channelId, new ConfigAccessor());
		AdSettings.setPromoAdFactory(new PromoAdFactory(context));

		int ver = PackageUtils.getVersionCode(context, context.getPackageName());
		// A version code that differs from the stored one, including a first run, which reads 0,
		// updates the stored value and expires the cached online config.
		if (AdConfigStore.getInt(context, "verc", 0) != ver) {
			AdConfigStore.putInt(context, "verc", ver);
			OnlineConfig.getInstance(context).expireConfig(context);
		}
	}

	public static void setConfig(String key, String value) {
		AdSettings.setConfig(key, value);
	}

	public static HolaNativeAd createAd(Context context, String typeName) {
		HolaNativeAd ad = new HolaNativeAd(context, typeName);
		if (listener != null) {
			ad.setBitmapProcessor(listener);
		}
		return ad;
	}

	public static boolean isReady(HolaNativeAd ad) {
		return checkReady(ad, "gg");
	}

	private static boolean checkReady(HolaNativeAd ad, String cat) {
		// True only for a non-null ad whose isPlacement check accepts the category.
		return ad != null && ad.isPlacement(cat);
	}

	static PendingAdFactory buildLoadList(String placementId) {
		PendingAdFactory pending;
		// While blocked the factory gets an empty source list, so nothing is loaded.
		if (isBlocked()) {
			pending = new FixedPendingAdFactory(placementId, new ArrayList<AdSourceItem>());
			return pending;
		}
		List<Pair<String, String>> arrangementList = OnlineConfig.getPlacementConfig(getContext()).getWaterfall(
				placementId);

		List<String> pendingLoadList = new ArrayList<String>();
		Map<String, Integer> percentMap = OnlineConfig.getInstance(getContext()).loadPlacementConfig(getContext())
				.getPercentages(placementId);
		// Order matters: weighted order first, then "pr" at the front, then frozen sources moved
		// last, so a frozen "pr" also ends up at the back.
		fillByRatio(getContext(), pendingLoadList, percentMap, false);
		addPrFirst(getContext(), pendingLoadList, placementId);
		filterFrozen(getContext(), pendingLoadList);

		HolaLog.log("Hola.ad.HolaAdHelper", "setupPendingLoadList percent is:" + pendingLoadList + " for placement:"
				+ placementId);

		// [<source, alt>, <>, <>,]
		if (arrangementList == null || arrangementList.size() == 0) {
			// no arrangement, use percent list
			pending = new UniqueTypePendingAdFactory(placementId, pendingLoadList);
		} else {
			// have arrangement list
			LinkedList<AdSourceItem> loadList = new LinkedList<AdSourceItem>();
			for (Pair<String, String> item : arrangementList) {
				AdSourceItem types = new AdSourceItem(item.first, item.second);
				loadList.add(types);
			}

			// Percentage sources follow the waterfall entries with no alternate key; nothing
			// removes a source that appears in both.
			for (String s : pendingLoadList) {
				AdSourceItem types = new AdSourceItem(s, null);
				loadList.add(types);
			}
			HolaLog.log("Hola.ad.HolaAdHelper", "setupPendingLoadList is:" + loadList + " for placement:" + placementId);

			pending = new FixedPendingAdFactory(placementId, loadList);
		}
		return pending;
	}

	static PendingAdFactory buildPreloadList(String placementId) {
		PendingAdFactory pending = null;
		if (isBlocked()) {
			pending = new FixedPendingAdFactory(placementId, new ArrayList<AdSourceItem>());
			return pending;
		}

		List<Pair<String, String>> parallelList = OnlineConfig.getPlacementConfig(getContext()).getParallel(placementId);
		// No parallel config returns null, unlike the blocked case, which returns an empty
		// factory, so callers must handle null.
		if (parallelList == null || parallelList.isEmpty()) {
			// no parallel config
		} else {
			// use parallel online configs
			LinkedList<AdSourceItem> loadList = new LinkedList<AdSourceItem>();
			for (Pair<String, String> item : parallelList) {
				AdSourceItem types = new AdSourceItem(item.first, item.second);
				loadList.add(types);
			}

			pending = new FixedPendingAdFactory(placementId, loadList);
		}
		return pending;
	}

	static String applySource(String type, String defaultValue) {
		String value;
		// "fb", "gg" and "mv" read through their own config readers, "so", "an", "oa" and "pr"
		// keep the default, and any other type yields null.
		if ("fb".equals(type)) {
			value = PackageConfigReader.readConfigValue(getContext(), defaultValue);
		} else if ("gg".equals(type)) {
			value = ConfigStringLookup.readSetting(getContext(), defaultValue);
		} else if ("so".equals(type) || "an".equals(type)
				|| "oa".equals(type) || "pr".equals(type)) {
			value = defaultValue;
		} else if ("mv".equals(type)) {
			value = ConfigKeyReader.readStringSetting(getContext(), defaultValue);
		} else {
			value = null;
		}
		return value;
	}

	static long getLoadInterval(String placementId) {
		long ttl = OnlineConfig.getPlacementConfig(getContext()).getTtl(getContext(), placementId);
		// A ttl of zero or less becomes -1, e.g. 0 gives -1 and 300000 stays 300000.
		return ttl <= 0 ? -1 : ttl;
	}

	static Context getContext() {
		return appContext;
	}

	static String resolveKey(String placementId, String source) {
		return ConfigKeyReader.readAltSetting(getContext(), placementId, source);
	}

	static int getRatio(String source) {
		return ConfigKeyReader.getDefaultValue(source);
	}

	static void freezeAd(Context ctx, String placementId, int errorCode, String errorMessage) {
		FreezeConfig freezeConfig = OnlineConfig.getInstance(ctx).loadPlacementConfig(ctx)
				.getFreezeConfig(ctx, placementId);
		// Without a freeze policy for the placement in the online config, nothing is frozen.
		if (freezeConfig != null) {
			HolaLog.log("Hola.ad.HolaAdHelper", "set freeze!");
			freezeConfig.freeze();
		}
	}

	static void unfreezeAd(Context ctx, String placementId) {
		FreezeConfig freezeConfig = OnlineConfig.getInstance(ctx).loadPlacementConfig(ctx)
				.getFreezeConfig(ctx, placementId);
		if (freezeConfig != null) {
			freezeConfig.reset();
		}
	}

	private static void fillByRatio(Context ctx, List<String> result, Map<String, Integer> ratioMap, boolean compareAlt) {
		// the defaults are only used when compareAlt is set
		if ((ratioMap == null || ratioMap.size() == 0) && compareAlt) {
			HolaLog.log("Hola.ad.HolaAdHelper", "ratioMap init with default becauseof empty");
			if (AdSettings.isFbEnabled()) {
				result.add("fb");
				result.add("an");
			}
		} else {
			// Works on a copy so the config's map is left unchanged.
			Map<String, Integer> workingMap = new HashMap<String, Integer>(ratioMap);

			// filter zero values to zeroList
			List<String> zeroList = new ArrayList<String>();
			for (Map.Entry<String, Integer> entry : workingMap.entrySet()) {
				// Zero-weight sources are set aside and appended after all weighted ones, in map
				// iteration order.
				if (entry.getValue() == 0) {
					zeroList.add(entry.getKey());
				}
			}
			if (zeroList.size() > 0) {
				// Remove zero from working map
				for (String zero : zeroList) {
					workingMap.remove(zero);
				}
				HolaLog.log("Hola.ad.HolaAdHelper", "percent zero list is:" + zeroList.toString());
			}

			// pick one from workingMap until it's empty
			while (workingMap.size() > 0) {
				Set<Map.Entry<String, Integer>> workingEntries = workingMap.entrySet();
				String nextSource = null;

				// Pick one
				int total = 0;
				for (Map.Entry<String, Integer> entry : workingEntries) {
					total += entry.getValue();
				}

				if (total > 0) {
					int value = random.nextInt(total);
					int accumulation = 0;
					for (Map.Entry<String, Integer> entry : workingEntries) {
						accumulation += entry.getValue();
						if (accumulation > value) {
							nextSource = entry.getKey();
							break;
						}
					}
				}

				// If next source is empty, chose the first source
				if (TextUtils.isEmpty(nextSource)) {
					HolaLog.warn("Hola.ad.HolaAdHelper", "next key is empty");
					nextSource = workingMap.keySet().iterator().next();
				}

				if (!TextUtils.isEmpty(nextSource)) {
					// Add nextSource to dealt list
					result.add(nextSource);
					workingMap.remove(nextSource);
				}
			}

			result.addAll(zeroList);
		}
	}

	private static void addPrFirst(Context context, List<String> result, String placementId) {
		// insert "pr" before all other sources
		if (PriorConfig.canShow(context, placementId)) {
			// "pr" drawn from the percentages is not removed, so it may appear twice.
			result.add(0, "pr");
			HolaLog.log("Hola.ad.HolaAdHelper", "setupPrInPendingList pendingLoadList is:" + result);
		}
	}

	private static void filterFrozen(Context context, List<String> pendingLoadList) {
		List<String> freezeList = new ArrayList<String>();
		// Set freeze policy for sources in failed list
		Iterator<String> iterator = pendingLoadList.iterator();
		while (iterator.hasNext()) {
			String source = iterator.next();
			FreezeConfig freezeConfig = OnlineConfig.getInstance(context).loadPlacementConfig(context)
					.getFreezeConfig(context, source);
			// A source whose policy is no longer frozen has it reset; a source without a policy
			// stays where it is.
			if (freezeConfig != null) {
				if (freezeConfig.isFrozen()) {
					iterator.remove();
					freezeList.add(source);
				} else {
					freezeConfig.reset();
				}
			}
		}

		// Put sources not freeze to first, put source freezed to end of
		// list
		if (freezeList.size() > 0) {
			// e.g. [pr, fb, gg] with fb frozen becomes [pr, gg, fb].
			pendingLoadList.addAll(freezeList);
			if (AdSettings.isDebug()) {
				Log.d("Hola.ad.HolaAdHelper", "freezeList:" + freezeList + " pendinglist result is:" + pendingLoadList);
			}
		}
	}

	public static boolean isBlocked() {
		// Blocked until the epoch-millisecond time stored under "bl_t"; with nothing stored the
		// default 0 never blocks.
		return System.currentTimeMillis() < AdConfigStore.getLong(getContext(), "bl_t", 0);
	}
}
