/*
 * Builds paths on external storage for the app folder, its upgrade subfolder and a cache
 * directory. getAppDirectory creates the app folder when it is missing, on every call. Subfolders
 * such as upgrade/ are not created here.
 */
package com.dorsario.privacyace.util;

import android.os.Environment;

import com.dorsario.privacyace.SdkInfo;

import java.io.File;
import java.lang.reflect.Method;

public class StoragePaths {

  public static String getAppDirectory() {
    String appDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "privacyace" + "/";
    File dirFile = new File(appDir);
    if (!dirFile.exists()) {
      dirFile.mkdirs();
    }
    return appDir;
  }
  public static String getAppFilePath(String subPath) {
  	return getAppDirectory() + subPath;
  }

  public static String getUpgradeDirectory() {
    return getAppFilePath("upgrade/");
  }

  public static File getUpgradeFile(String name) {
    return new File(getUpgradeDirectory(), name);
  }

  /**
   * To deal with Android 4.4 to use new API to get Android/data/<app name>
   */
  public static File getCacheDirectory() {
  	File dir = null;
  	// On SDK 19 and later, the cache path comes from Environment's
  	// buildExternalStorageAppDataDirs, looked up by reflection. Only the branch below SDK 19 calls
  	// mkdirs.
  	if(SdkInfo.sdkVersion >= 19) {
  		try {
  			Method method = Environment.class.getMethod("buildExternalStorageAppDataDirs", String.class);
  			// For a static method the receiver passed to invoke is ignored. Entry 0 is taken from
  			// the returned array, and "cache" is placed under it.
  			dir = ((File[])method.invoke(Environment.class, "com.dorsario.privacyace"))[0];
  			dir = new File(dir, "cache");
  		} catch(Exception e) {
  			// A failed lookup or call, or a result array with no entries, falls back to the fixed
  			// path under the storage root.
  			dir = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.dorsario.privacyace/cache");
  		}
  	} else {
  		dir = new File(Environment.getExternalStorageDirectory(), "Android/data/com.dorsario.privacyace/cache");
  		if(!dir.exists()) {
  			dir.mkdirs();
  		}
  	}
    return dir;
  }
}
