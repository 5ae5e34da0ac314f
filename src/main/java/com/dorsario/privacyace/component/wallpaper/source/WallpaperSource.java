/*
 * Contract for a provider of wallpapers: return the list with an option to force reloading, test
 * whether an id is present, and mark cached data as stale.
 */
package com.dorsario.privacyace.component.wallpaper.source;

import android.content.Context;

import java.util.ArrayList;

public interface WallpaperSource<T> {

	ArrayList<T> loadWallpapers(Context context, boolean forceReload);

	boolean containsWallpaper(Context context, String wallpaperId);

	/**
	 * 标记列表为刷新状态。<br>
	 * 触发调用者不尝试读取缓存。
	 */
	void invalidate(Context context);


}
