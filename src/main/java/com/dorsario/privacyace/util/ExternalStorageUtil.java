/*
 * Reports whether external storage is mounted, turning an exception from the state query into an
 * empty state that never equals MEDIA_MOUNTED.
 */
package com.dorsario.privacyace.util;

import android.os.Environment;

public class ExternalStorageUtil {
  public static String getExternalStorageState() {
    String state = "";
    try {
      state = Environment.getExternalStorageState();
    } catch (Exception ex) {
    }
    return state;
  }

  public static boolean isExternalStorageMounted() {
    return Environment.MEDIA_MOUNTED.equals(getExternalStorageState());
  }
}
