/*
 * Builds three storage paths once, when the class loads, by passing names under "app" to
 * StoragePaths.getAppFilePath.
 */
package com.dorsario.privacyace.component.paths;

import com.dorsario.privacyace.util.StoragePaths;

/**
 * 存储路径相关的常量
 */

public class PathConstants {
    public static final String LIST_PATH = StoragePaths.getAppFilePath("app/.list");
    public static final String APP_DIR = StoragePaths.getAppFilePath("app");
    public static final String SHARE_IMAGE_PATH = StoragePaths.getAppFilePath("app/share.jpeg");
}
