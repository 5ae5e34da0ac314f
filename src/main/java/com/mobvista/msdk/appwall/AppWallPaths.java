/*
 * Fixed storage locations for the app wall, built by appending subfolders to the SDK's shared
 * base, resource and config directories.
 */
package com.mobvista.msdk.appwall;

import com.mobvista.msdk.base.common.CommonConst;

public final class AppWallPaths {
    public static final String BASE_DIR = CommonConst.DIR_BASE;
    public static final String IMAGE_DIR = (CommonConst.DIR_RESOURCE + "/image");
    public static final String SETTING_DIR = (CommonConst.DIR_CONFIG + "/appwall/setting");
}
