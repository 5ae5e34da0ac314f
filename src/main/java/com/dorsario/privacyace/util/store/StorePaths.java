/*
 * Fixed directory paths for store assets, each a subfolder of StoragePaths.getAppFilePath("store")
 * ending in a slash so a file name can be appended directly. The values are computed once when the
 * class is initialized, so later changes to what getAppFilePath returns are not picked up.
 */
package com.dorsario.privacyace.util.store;

import com.dorsario.privacyace.util.StoragePaths;

public class StorePaths {

    public static final String bannerDir = StoragePaths.getAppFilePath("store") + "/banner/";
    public static final String coverDir = StoragePaths.getAppFilePath("store") + "/cover/";
    public static final String previewDir = StoragePaths.getAppFilePath("store") + "/preview/";
    public static final String wallpaperDir = StoragePaths.getAppFilePath("store") + "/wallpaper/";
    public static final String wallpaperOriginDir = StoragePaths.getAppFilePath("store") + "/wallpaper_origin/";

}
