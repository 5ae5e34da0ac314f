/*
 * Represents a wallpaper image stored as a .png or .jpg file, identified by "downloaded-" plus the
 * file's base name. The base name is expected to be the URL-encoded display name, a hyphen and a
 * suffix. The constructor splits it to recover the name, and encodeFileName and buildSuffixedName
 * produce it. listWallpapers scans the wallpaper directory and builds one model per image file.
 * Bitmaps are decoded straight from the file on every request, with no shared cache.
 */
package com.dorsario.privacyace.component.wallpaper.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.dorsario.privacyace.util.BitmapHelper;
import com.dorsario.privacyace.util.FilePathUtils;
import com.dorsario.privacyace.util.FileUtils2;
import com.dorsario.privacyace.util.StringUtils;
import com.dorsario.privacyace.util.store.StorePaths;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 本地壁纸抽象（已下载到本地文件的壁纸）
 */
public class DownloadedWallpaper extends LocalWallpaperModel {

	/* 壁纸目录的最后修改时间 */
	private static long directoryLastModified = 0;
	/* 壁纸文件存储目录*/
	protected String directoryPath;
	/* 壁纸文件绝对路径*/
	private String filePath;
	/* 壁纸名称（由文件名解码得到）*/
	private String name;
	/* 壁纸文件名（不含扩展名） */
	private String suffix;
	/* 壁纸文件修改时间 */
	private long lastModified = 0;
	/* 壁纸文件存储的根目录 */
	public static final String WALLPAPER_DIR = StorePaths.wallpaperOriginDir;

	public DownloadedWallpaper(Context context, String suffix) {
		this(context, WALLPAPER_DIR, suffix);
	}

	public DownloadedWallpaper(Context context, String dir, String suffix) {
		// 1.1、组装「壁纸ID」：downloaded-{suffix}
		super(context, downloadedIdFor(suffix));

		// 1.2、保存壁纸文件名
		this.suffix = suffix;

		// 1.3、从文件名中解析壁纸名称
		if (StringUtils.isNotBlank(this.suffix)) {
			// Only a base name with exactly one hyphen yields a name: "Sea+View-123" decodes to
			// "Sea View". With any other hyphen count, name stays null.
			String[] partName = this.suffix.split("-");
			if (partName != null && partName.length == 2) {
				this.name = partName[0];
				try {
					this.name = URLDecoder.decode(this.name, "utf-8");
				} catch (UnsupportedEncodingException e) {
				}
			}
		}

		// 1.4、获取壁纸文件绝对路径
		this.directoryPath = dir;
		// No separator is added here, so dir is expected to end with one. .png is used if it
		// exists; otherwise the path falls back to .jpg, even if that file is also absent.
		this.filePath = directoryPath + this.suffix + ".png";
		if (!new File(this.filePath).exists()) {
			this.filePath = directoryPath + this.suffix + ".jpg";
		}
		// 1.5、获取壁纸文件修改时间
		updateLastModified(this.filePath);
	}

	/**
	 * 列出壁纸目录下的所有壁纸文件（jpg/png）
	 */
	public static ArrayList<LocalWallpaperModel> listWallpapers(Context context) {
		ArrayList<LocalWallpaperModel> localWallpapers = new ArrayList<LocalWallpaperModel>();
		File dir = new File(WALLPAPER_DIR);
		// A directory's timestamp is recorded in directoryLastModified. A non-directory at that
		// path is deleted and a directory created in its place, so this call returns an empty
		// list.
		if (dir.isDirectory()) {
			directoryLastModified = dir.lastModified();
			File[] files = dir.listFiles();
			if (files != null) {
				for (File file : files) {
					String ext = FilePathUtils.getExtension(file.getName());
					// Only files with a jpg or png extension become models. Each model is built
					// from the base name alone.
					if ("jpg".equals(ext) || "png".equals(ext)) {
						String suffix = FilePathUtils.getBaseName(file.getName());
						localWallpapers.add(new DownloadedWallpaper(context, suffix));
					}
				}
			}
		} else if (dir.exists()) {
			FileUtils2.delete(dir);
			dir.mkdirs();
		}
		return localWallpapers;
	}

	/**
	 * 更新文件修改时间
	 */
	private void updateLastModified(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			lastModified = file.lastModified();
		}
	}

	/**
	 * 「壁纸ID」使用「壁纸类型-文件后缀」格式组装
	 */
	public static String downloadedIdFor(String wallpaperId) {
		return "downloaded-" + wallpaperId;
	}

	/**
	 * 生成编码后的壁纸文件名：{name}-{suffix}.{ext}
	 */
	public static String encodeFileName(String name, String suffix, String ext) {
		try {
			// Example: name "a b", suffix "7", ext "png" gives "a+b-7.png".
			name = URLEncoder.encode(name, "utf-8") + "-" + suffix + "." + ext;
		} catch (UnsupportedEncodingException e) {
			name = name + "-" + suffix + "." + ext;
		}
		return name;
	}

	/**
	 * 根据名称和后缀获取编码的壁纸文件名（不含扩展名）
	 */
	public static String buildSuffixedName(String name, String suffix) {
		String suffixedName;
		if (StringUtils.isBlank(name)) {
			// A blank name becomes a single space before the hyphen, so suffix "7" gives " -7".
			// That still splits into two parts, and its name part is " ".
			suffixedName = " -" + suffix;
		} else {
			try {
				suffixedName = java.net.URLEncoder.encode(name, "utf-8") + "-" + suffix;
			} catch (UnsupportedEncodingException e) {
				suffixedName = name + "-" + suffix;
			}
		}
		return suffixedName;
	}

	@Override
	public Bitmap decodeOverview() {
		Bitmap b;
		try {
			// The overview decodes with factor 4 only and returns null on any failure, with no
			// retry.
			b = BitmapHelper.decodeSampledBitmap(filePath, 4, false);
		} catch (Throwable e) {
			b = null;
		}
		return b;
	}

	@Override
	public Bitmap decodePreview() {
		Bitmap preview;
		try {
			// The preview tries factor 1 and then 2. It returns null only if both throw.
			preview = BitmapHelper.decodeSampledBitmap(filePath, 1, false);
		} catch (Throwable e) {
			try {
				preview = BitmapHelper.decodeSampledBitmap(filePath, 2, false);
			} catch (Throwable retryError) {
				preview = null;
			}
		}
		return preview;
	}

	@Override
	public void recycle() {
		super.recycle();
	}

	@Override
	public boolean matches(String wallpaperId) {
		// Matches when the id ends with the suffix. For example, "downloaded-Sea+View-123" matches
		// the model whose base name is "Sea+View-123". A null or blank suffix never matches.
		return suffix != null && !"".equals(suffix.trim()) && wallpaperId.endsWith(suffix);
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public long getLastModified() {
		return lastModified;
	}

}
