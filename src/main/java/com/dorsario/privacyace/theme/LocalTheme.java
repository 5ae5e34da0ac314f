/*
 * Theme whose fields Gson fills from config.json and whose pictures are kept in a directory on
 * disk. runInBackground works out which remote pictures have no local file yet, downloads them
 * into the theme directory, rescales the main pictures to the cached display size, and saves the
 * derived file-name caches back to config.json. prepare must set state to 4 first: the download
 * loop stops as soon as state differs from 4, and a result is recorded only if it is still 4 at
 * the end. After loading, key lookups read colorMap, textMap, localCache and netCache.
 */
package com.dorsario.privacyace.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.dorsario.privacyace.util.BitmapHelper;
import com.dorsario.privacyace.util.DisplayUtil;
import com.dorsario.privacyace.util.FileUtils2;
import com.dorsario.privacyace.util.HttpUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LocalTheme extends AbstractTheme {
	public static final String PREVIEW_DIR = "preview" + File.separator;

	private String name;
	private String id;
	private int type;
	private int width;
	private int height;
	private String path;
	/**
	 * state drives the loading cycle and is the value runInBackground returns, while status is a
	 * separate value exposed through getState and setState and printed by toString.
	 */
	int state;
	private int status;
	private Map<String, String> textMap;
	private Map<String, Integer> colorMap;
	/**
	 * A URL whose download is stored under mainFileName in the theme directory.
	 */
	private String previewFile;
	/**
	 * Maps theme keys to picture URLs; localCache maps the same keys to the local file names
	 * derived from those URLs, which getDrawable2 resolves against path.
	 */
	private Map<String, String> localPics;
	private String mainFileName;
	/**
	 * Parallel to picFiles: picNames[i] is the local file name for the URL in picFiles[i].
	 */
	private String[] picNames;
	private String[] picFiles;
	private Map<String, String> localCache;
	private Map<String, String> netCache;
	/**
	 * Maps keys to URLs that are downloaded without scaling; netCache holds the matching local
	 * file names.
	 */
	private Map<String, String> netPics;

	public int getType() {
		return this.type;
	}

	/**
	 * Moves the theme to pathTo. When a path is already set and exists, the destination is cleared, the old
	 * contents are copied there, and config.json is rewritten. Returns false for an unchanged
	 * path, a failed copy, or when both paths are empty. An empty pathTo with an existing path
	 * clears the path and returns true.
	 */
	public boolean setPath(Context context, String pathTo) {
		boolean result = true;
		this.context = context;
		Log.d("IT_ITheme", "set path " + this.path + " -->" + pathTo);
		if (!TextUtils.isEmpty(pathTo)) {
			// A trailing separator is needed because resolvePath joins path and file name
			// directly, so "/a/b" becomes "/a/b/".
			if (!pathTo.endsWith(File.separator)) {
				pathTo = pathTo + File.separator;
			}
			if (!pathTo.equals(this.path)) {
				Log.d("IT_ITheme", "set start move path " + this.path);
				boolean moved = true;
				// With no previous path, or a previous directory that no longer exists, there is
				// nothing to copy, so moved stays true and the new path is taken directly.
				if (!TextUtils.isEmpty(this.path) && new File(this.path).exists()) {
					File srcDir = new File(this.path);
					File dstDir = new File(pathTo);
					// The destination is removed first so copyContents writes into an empty place;
					// a failed delete is only logged and the copy still runs.
					if (dstDir.exists()) {
						try {
							if (dstDir.isDirectory())
								FileUtils2.deleteDirectory(dstDir);
							else {
								FileUtils2.deleteFile(dstDir);
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					moved = FileUtils2.copyContents(srcDir, dstDir, true);
				}
				if (moved) {
					this.path = pathTo;
					// config.json is written inside the new directory and records the new path.
					saveConfig();
				} else {
					result = false;
				}
			} else {
				result = false;
			}
			Log.d("IT_ITheme", "set new path " + this.path);
		} else if (!TextUtils.isEmpty(this.path)) {
			// pathTo is empty here, so the stored path is cleared and no files are touched.
			this.path = pathTo;
		} else {
			result = false;
		}
		return result;
	}

	public String getTextValue(String key) {
		// netCache holds local file names, so this returns a file name for the key rather than
		// text.
		return this.netCache == null ? null : this.netCache.get(key);
	}

	public Drawable getDrawable2(String key) {
		Drawable drawable = null;
		if (this.localCache == null) {
			Log.d("IT_ITheme", "getDrawable drawableMapLocal null");
		} else {
			String value = this.localCache.get(key);
			if (value != null) {
				// The cached value is a bare file name, so it is joined to the theme directory
				// before decoding.
				String picPath = resolvePath(value);
				Log.d("IT_ITheme", "getDrawable vule " + value + " picPath "
						+ picPath);
				drawable = BitmapDrawable.createFromPath(picPath);
			}
		}

		return drawable;
	}

	public Integer getColor2(String key) {
		return this.colorMap == null ? null : this.colorMap.get(key);
	}

	public String getStringValue(String key) {
		return this.textMap == null ? null : this.textMap.get(key);
	}

	public void release() {
	}

	public String toString() {
		// The output labels status as state and localPics as netMap.
		String strLocalPics = this.localPics == null ? "null" : this.localPics
				.toString();
		String strLocalMapCopy = this.localCache == null ? "null"
				: this.localCache.toString();

		return String
				.format("id=%s, name=%s, type=%d, state=%d, netMap=%s, localMap=%s",
						this.id, this.name, Integer.valueOf(this.type),
						Integer.valueOf(this.status), strLocalPics,
						strLocalMapCopy);
	}

	public boolean saveConfig() {
		boolean result = false;
		// Resolved inside the theme directory: with path "/t/x/" this is "/t/x/config.json".
		File jsonConfig = new File(resolvePath("config.json"));
		FileOutputStream fos = null;
		try {
			if (!jsonConfig.exists()) {
				// Parent directories are created first so a newly chosen path can take the file.
				jsonConfig.getParentFile().mkdirs();
				jsonConfig.createNewFile();
			}
			if (jsonConfig.exists()) {
				Gson gson = new Gson();
				// Serialises every non-transient field, including the file names filled in by
				// buildLocalPaths and buildNetPaths, so the derived names survive a reload.
				String theme = gson.toJson(this);
				fos = new FileOutputStream(jsonConfig);
				fos.write(theme.getBytes());
				result = true;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null)
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return result;
	}

	public void prepare() {
		// State 4 marks a running load: applyPaths continues only while it holds, and
		// runInBackground records a result only if it still holds at the end.
		this.state = 4;
	}

	public void finish() {
		// Setting 2 during a load makes each remaining applyPaths call stop after at most one
		// file, and runInBackground then returns 2.
		this.state = 2;
	}

	/**
	 * Collects URL-to-destination pairs for pictures that are scaled to the screen: the preview,
	 * each picFiles entry and each localPics value. A pair is added only when its destination file
	 * is missing, so a later run skips what is already on disk. Missing local names are taken from
	 * the last segment of the URL and stored back into mainFileName, picNames and localCache,
	 * which saveConfig then persists. The result is keyed by URL, so when two entries share a URL
	 * only the destination put last is kept.
	 */
	private Map<String, String> buildLocalPaths() {
		Map<String, String> paths = new HashMap();
		if (!TextUtils.isEmpty(this.previewFile)) {
			if (TextUtils.isEmpty(this.mainFileName)) {
				this.mainFileName = fileNameOf(this.previewFile);
			}
			String fileName = resolvePath(this.mainFileName);
			if (!fileExists(fileName)) {
				paths.put(this.previewFile, fileName);
			}
		}
		if ((this.picFiles) != null && (this.picFiles.length > 0)) {
			if (this.picNames == null) {
				// A fresh array is made whenever the lengths differ, so every name is derived
				// again in that case.
				this.picNames = new String[this.picFiles.length];
			} else if (this.picNames.length != this.picFiles.length) {
				this.picNames = new String[this.picFiles.length];
			}
			// Runs from the last index down, so when URLs repeat, the lowest index's destination
			// is the one left in paths.
			for (int i = this.picFiles.length - 1; i >= 0; --i) {
				String netPicPath = this.picFiles[i];
				if (!TextUtils.isEmpty(netPicPath)) {
					String fileName = this.picNames[i];
					if (TextUtils.isEmpty(fileName)) {
						fileName = fileNameOf(netPicPath);
						this.picNames[i] = fileName;
					}
					String destPath = resolvePath(fileName);
					if (!fileExists(destPath)) {
						paths.put(netPicPath, destPath);
					}
				}
			}
		}
		if ((this.localPics) != null && (this.localPics.size() > 0)) {
			if (this.localCache == null) {
				this.localCache = new HashMap<String, String>(
						this.localPics.size());
			} else if (this.localCache.size() != this.localPics.size()) {
				// On a size mismatch the whole cache is cleared and rebuilt; when the sizes match,
				// stored names are kept as they are.
				this.localCache.clear();
			}
			for (Map.Entry entry : this.localPics.entrySet()) {
				String netPicPath = (String) entry.getValue();
				if (!TextUtils.isEmpty(netPicPath)) {
					String key = (String) entry.getKey();
					String fileName = this.localCache.get(key);
					if (TextUtils.isEmpty(fileName)) {
						fileName = fileNameOf(netPicPath);
						this.localCache.put(key, fileName);
					}
					String destPath = resolvePath(fileName);
					if (!fileExists(destPath)) {
						paths.put(netPicPath, destPath);
					}
				}
			}
		}
		return paths;
	}

	/**
	 * Same scheme as the localPics step of buildLocalPaths, applied to netPics and netCache.
	 */
	private Map<String, String> buildNetPaths() {
		Map<String, String> paths = new HashMap();
		if ((this.netPics) != null) {
			if (this.netPics.size() > 0) {
				if (this.netCache == null) {
					this.netCache = new HashMap(this.netPics.size());
				} else if (this.netCache.size() != this.netPics.size()) {
					this.netCache.clear();
				}
				for (Map.Entry entry : this.netPics.entrySet()) {
					String netPicPath = (String) entry.getValue();
					if (!TextUtils.isEmpty(netPicPath)) {
						String key = (String) entry.getKey();
						String fileName = this.netCache.get(key);
						if (TextUtils.isEmpty(fileName)) {
							fileName = fileNameOf(netPicPath);
							this.netCache.put(key, fileName);
						}
						String destPath = resolvePath(fileName);
						if (!fileExists(destPath))
							paths.put(netPicPath, destPath);
					}
				}
			}
		}
		return paths;
	}

	/**
	 * Downloads each URL to its destination and returns how many downloads succeeded. With a
	 * matrix, each downloaded file is decoded, transformed and written back over itself as PNG at
	 * quality 100. The state check comes after each entry, so a cancel leaves later entries
	 * unattempted and the count below paths.size().
	 */
	private int applyPaths(Map<String, String> paths, Matrix matrix) {
		int success = 0;
		if ((paths != null) && (paths.size() > 0)) {
			for (Map.Entry entry : paths.entrySet()) {
				boolean down = HttpUtil.download(this.context,
						(String) entry.getKey(), (String) entry.getValue());
				if (down) {
					++success;
					if (matrix != null) {
						Bitmap bitmap = BitmapFactory
								.decodeFile((String) entry.getValue());
						Bitmap destBitmap = Bitmap.createBitmap(bitmap, 0, 0,
								bitmap.getWidth(), bitmap.getHeight(), matrix,
								false);
						BitmapHelper.saveBitmap(destBitmap, new File(
								(String) entry.getValue()), 100,
								Bitmap.CompressFormat.PNG);
					}
				}
				if (this.state != 4)
					return success;
			}
		}
		return success;
	}

	/**
	 * resultCode starts at 1 and is ANDed with 1 or 0 for each group, so it stays 1 only when
	 * every needed file in both groups was downloaded. With nothing to download, both groups are
	 * skipped and a prepared theme ends in state 1.
	 */
	public int runInBackground() {
		int resultCode = 1;
		Map<String, String> localPaths = buildLocalPaths();
		Map<String, String> netPaths = buildNetPaths();
		// Saved before downloading, so the newly derived file names reach config.json even if the
		// downloads fail or are cancelled.
		saveConfig();
		if ((localPaths != null) && (localPaths.size() > 0)) {
			Matrix matrix = null;
			// Scaling is skipped unless the theme declares a positive design width and height.
			if ((getWidth() > 0) && (getHeight() > 0)) {
				int width = DisplayUtil.getCachedWidth(this.context);
				int height = DisplayUtil.getCachedHeight(this.context);
				// Example: a 720x1280 design on a 1080x1800 display gives scaleX 1.5 and scaleY
				// 1.40625, so 1.5 is used. Taking the larger factor makes the image cover the
				// screen in both directions, overflowing in the other.
				float scaleX = (float) width / getWidth();
				float scaleY = (float) height / getHeight();
				float scale = Math.max(scaleX, scaleY);
				matrix = new Matrix();
				matrix.setScale(scale, scale);
			}
			int down = applyPaths(localPaths, matrix);
			resultCode &= (down == localPaths.size()) ? 1 : 0;
		}
		if ((netPaths != null) && (netPaths.size() > 0)) {
			int down = applyPaths(netPaths, null);
			resultCode &= (down == netPaths.size()) ? 1 : 0;
		}
		if (this.state == 4) {
			// A run still in state 4 ends in 1 on full success and -1 otherwise; a cancelled run
			// keeps the state that finish set.
			this.state = (resultCode != 0 ? 1 : -1);
		}
		return this.state;
	}

	private String fileNameOf(String url) {
		String fileName = null;
		if (!TextUtils.isEmpty(url)) {
			fileName = url;
			int index = url.lastIndexOf(47);
			if ((index >= 0) && (index < url.length() - 1)) {
				fileName = url.substring(index + 1, url.length());
			}
		}
		return fileName;
	}

	/**
	 * An empty or null path counts as missing.
	 */
	public static boolean fileExists(String path) {
		boolean result = false;
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			result = file.exists();
		}

		return result;
	}

	public String resolvePath(String path) {
		// Plain concatenation that relies on setPath having added the trailing separator.
		return this.path + path;
	}

	/**
	 * Gson can build instances through this no-argument constructor; the context stays null until
	 * setPath sets it.
	 */
	protected LocalTheme() {
		super(null);
	}

	@Override
	public int getCode() {
		return 0;
	}

	@Override
	public String getId() {
		return this.id;
	}

	@Override
	public String getName() {
		return this.name;
	}

	public int getWidth() {
		return this.width;
	}

	public int getHeight() {
		return this.height;
	}

	public int getState() {
		// Returns status, not the state field used by the loading cycle.
		return this.status;
	}

	public void setState(int status) {
		this.status = status;
	}

	public String getPath() {
		return this.path;
	}
}
