/*
 * Base for locally available wallpapers. It holds the id plus soft-referenced overview and preview
 * bitmaps, which are decoded again through the subclass hooks when the cached one is gone or
 * recycled. The current wallpaper id is stored in preferences under pref_current_wallpaper and
 * mirrored in a static field. When nothing is stored, the default wallpaper's id is used.
 */
package com.dorsario.privacyace.component.wallpaper.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.dorsario.privacyace.base.image.ImageItem;
import com.dorsario.privacyace.pref.PrefsHelper;
import com.dorsario.privacyace.util.StringUtils;

import java.lang.ref.SoftReference;

/**
 * 本地壁纸抽象（已经下载到本地的壁纸）
 */
public abstract class LocalWallpaperModel implements ImageItem {

	/* 壁纸资源所属应用的OWNER */
	protected Context context;
	/* 壁纸ID */
	private String wallpaperId;
	/* 壁纸缩略图缓存 */
	private SoftReference<Bitmap> overviewRef;
	/* 壁纸预览图缓存 */
	private SoftReference<Bitmap> previewRef;
	/* 当前壁纸ID */
	private static String currentWallpaperId;

	public LocalWallpaperModel(Context context, String wallpaperId) {
		this.context = context;
		this.wallpaperId = wallpaperId;
	}

	@Override
	public String getTitle() {
		return wallpaperId;
	}

	/** 获取已缓存的壁纸缩略图 */
	@Override
	public final Bitmap getThumbnail() {
		// Never decodes. Returns null until getFullImage has run, or after the soft reference is
		// cleared.
		return overviewRef == null ? null : overviewRef.get();
	}

	/** 加载壁纸缩略图（缓存不可用时重新解码） */
	@Override
	public final Bitmap getFullImage() {
		Bitmap overview = getThumbnail();
		// A recycled bitmap is treated like a missing one. A null decode result is still wrapped,
		// so the next call decodes again.
		if (overview == null || overview.isRecycled()) {
			// 缩略图不存在时加载并保存到内存缓存
			overview = decodeOverview();
			overviewRef = new SoftReference<Bitmap>(overview);
		}
		return overview;
	}

	/** 加载壁纸设置界面预览图 */
	public final Bitmap getPreview() {
		Bitmap preview = previewRef == null ? null : previewRef.get();
		if (preview == null || preview.isRecycled()) {
			preview = decodePreview();
			previewRef = new SoftReference<Bitmap>(preview);
		}
		return preview;
	}

	/** 回收本地壁纸，释放内存 */
	@Override
	public void recycle() {
		recycleReference(previewRef);
		recycleReference(overviewRef);
	}

	/**
	 * 当前正在使用的壁纸：比较当前壁纸ID与本壁纸ID是否相同
	 */
	public boolean isCurrent() {
		// Reads preferences on every call, so each SORT_ORDER comparison may read them up to
		// twice.
		return loadCurrentWallpaperId(context).equals(wallpaperId);
	}

	/**
	 * 判断给定的ID是否指向本壁纸
	 */
	public abstract boolean matches(String wallpaperId);

	protected abstract Bitmap decodeOverview();
	public abstract Bitmap decodePreview();
	public abstract String getName();
	public abstract long getLastModified();


	/** 获取当前壁纸ID */
	public static String loadCurrentWallpaperId(Context context) {
		// The static field is overwritten on each load, so it always holds the value last read or
		// saved.
		currentWallpaperId = PrefsHelper.getString(context,
				"pref_current_wallpaper", "");
		if (StringUtils.isBlank(currentWallpaperId)) {
			currentWallpaperId = DefaultWallpaper.defaultIdFor("lockview_bg");
		}
		return currentWallpaperId;
	}

	/** 保存当前使用的壁纸ID */
	public static void saveCurrentWallpaperId(Context context, String wallpaperId) {
		currentWallpaperId = wallpaperId;
		PrefsHelper.putString(context, "pref_current_wallpaper",
				currentWallpaperId);
	}

	private static void recycleReference(SoftReference<Bitmap> bitmapRef) {
		if (bitmapRef == null || bitmapRef.get() == null) {
			return;
		}
		// The bitmap is recycled before the reference is cleared, so any holder that got it
		// earlier from getThumbnail, getFullImage or getPreview now has a recycled bitmap.
		Bitmap bitmap = bitmapRef.get();
		if (!bitmap.isRecycled()) {
			bitmap.recycle();
		}
		bitmapRef.enqueue();
		bitmapRef.clear();
	}

	@Override
	public String toString() {
		return "LocalWallpaperModel [mId=" + wallpaperId + "]";
	}

}
