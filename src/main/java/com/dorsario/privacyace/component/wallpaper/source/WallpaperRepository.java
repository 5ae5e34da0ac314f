/*
 * Keeps one in-memory list of local wallpapers: the single default wallpaper plus the files in the
 * download directory. The list is rebuilt when it is empty, when invalidate has marked it dirty,
 * or when a forced reload is asked for. The same list object is cleared and refilled, so callers
 * holding it see the new contents. SORT_ORDER puts the current wallpaper first, then default
 * wallpapers, then newer files before older ones.
 */
package com.dorsario.privacyace.component.wallpaper.source;

import android.content.Context;

import com.dorsario.privacyace.component.wallpaper.model.DefaultWallpaper;
import com.dorsario.privacyace.component.wallpaper.model.DownloadedWallpaper;
import com.dorsario.privacyace.component.wallpaper.model.LocalWallpaperModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class WallpaperRepository implements
		WallpaperSource<LocalWallpaperModel> {

	private boolean dirty = false;
	private ArrayList<LocalWallpaperModel> wallpapers;

	@Override
	public ArrayList<LocalWallpaperModel> loadWallpapers(Context context, boolean forceReload) {
		// Models are built with the application context, so they keep no reference to the caller's
		// activity.
		context = context.getApplicationContext();
		if (wallpapers == null) {
			wallpapers = new ArrayList<LocalWallpaperModel>();
		}

		// dirty is reset before rebuilding. Because the default wallpaper is always added, the
		// list is never empty after a rebuild, so isEmpty only triggers on the first load.
		if (dirty || isEmpty() || forceReload){// 数据被标记脏了，进行重新加载
			dirty = false;

			wallpapers.clear();
			wallpapers.addAll(loadDefaultWallpapers(context));
			wallpapers.addAll(loadDownloadedWallpapers(context));

			Collections.sort(wallpapers, SORT_ORDER);
		}

		return wallpapers;
	}

	public ArrayList<LocalWallpaperModel> loadDefaultWallpapers(final Context context) {
		final ArrayList<LocalWallpaperModel> wallpapers = new ArrayList<LocalWallpaperModel>();
		wallpapers.add(new DefaultWallpaper(context));
		return wallpapers;
	}

	public ArrayList<LocalWallpaperModel> loadDownloadedWallpapers(Context context) {
		return DownloadedWallpaper.listWallpapers(context);
	}

	/**
	 * 列表为空
	 */
	public boolean isEmpty() {
		return wallpapers == null || wallpapers.size() < 1;
	}

	@Override
	public boolean containsWallpaper(Context context, String wallpaperId) {
		// May rebuild the whole list if it is dirty or empty.
		ArrayList<LocalWallpaperModel> wallpapers = loadWallpapers(context, false);
		for (int index = 0; index < wallpapers.size(); index++) {
			if (wallpapers.get(index).matches(wallpaperId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 标记列表为刷新状态
	 */
	@Override
	public void invalidate(Context context) {
		dirty = true;
	}

	/**
	 * 列表排序比较器
	 */
	public static final Comparator<LocalWallpaperModel> SORT_ORDER = new Comparator<LocalWallpaperModel>() {
		@Override
		public int compare(LocalWallpaperModel c1, LocalWallpaperModel c2) {
			if (c1.isCurrent()) { // 当前的壁纸最先显示
				return -1;
			} else if (c2.isCurrent()) {
				return 1;
			} else if (c1 instanceof DefaultWallpaper && !(c2 instanceof DefaultWallpaper)) {
				return -1;
			} else if ((c2 instanceof DefaultWallpaper) && !(c1 instanceof DefaultWallpaper)) {
				return 1;
			} else {
				// Equal times compare as 0, as for two downloaded models whose files were missing
				// and both kept lastModified 0.
				if (c1.getLastModified() == c2.getLastModified()) {
					return 0;
				} else if (c1.getLastModified() > c2.getLastModified()) {
					return -1;
				} else {
					return 1;
				}
			}
		}
	};

}
