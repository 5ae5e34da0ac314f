/*
 * Reports sizes of the default display, keeping the Display and each size in static fields that
 * start at -1 and are filled on first request. The short and long sides behind the portrait and
 * landscape widths come from the device's real size, read through version-specific reflection,
 * with a fallback to the plain display size. Cached width and height keep whatever orientation was
 * current at the first call, because nothing in this class resets them.
 */
package com.dorsario.privacyace.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtil {
  static private int cachedWidth = -1;
  static private int cachedHeight = -1;
  static private int shortSide = -1;
  static private int longSide = -1;
  static private int portraitWidth = -1;
  static private int landscapeWidth = -1;
  /**
   * Taken from the application context on first use, so later calls ignore the context they pass
   * in.
   */
  static private Display display = null;
  static private int spareInt1 = -1;
  static private int spareInt2 = -1;
  /**
   * Unlike the cached getters, this and getLongSide read the display afresh on every call.
   */
  public static int getShortSide(Context context) {
  	Display display = getDisplay(context);
    return display.getWidth() < display.getHeight() ? display.getWidth() : display.getHeight();
  }
  public static int getLongSide(Context context) {
  	Display display = getDisplay(context);
    return display.getWidth() < display.getHeight() ? display.getHeight() : display.getWidth();
  }
  public static int getCachedWidth(Context context) {
  	if(cachedWidth < 0) {
  		cachedWidth = getDisplay(context).getWidth();
  	}
  	return cachedWidth;
  }

	public static int getCachedHeight(Context context) {
  	if(cachedHeight < 0) {
  		cachedHeight = getDisplay(context).getHeight();
  	}
  	return cachedHeight;
  }
	/**
	 * loadRealSize fills shortSide and longSide together, so one load serves this method and
	 * getLandscapeWidth.
	 */
	public static int getPortraitWidth(Context context) {
		if(portraitWidth < 0) {
			if(shortSide < 0 || longSide < 0) {
				loadRealSize(context);
			}
			portraitWidth = shortSide;
		}
		return portraitWidth;
	}
	public static int getLandscapeWidth(Context context) {
		if(landscapeWidth < 0) {
			if(shortSide < 0 || longSide < 0) {
				loadRealSize(context);
			}
			landscapeWidth = longSide;
		}
		return landscapeWidth;
	}
  /**
   * API 13 reads getRealWidth and getRealHeight, API 17 and later reads getRealMetrics, and API 14
   * to 16 reads getRawWidth and getRawHeight. Any exception is swallowed, including unboxing a
   * null result, and the width and height then stay -1.
   */
  private static void loadRealSize(Context context) {
  	Display d = getDisplay(context);
  	int width = -1, height = -1;
  	try {
	  	if (Build.VERSION.SDK_INT == 13) {
	  		width = (Integer) ReflectUtils.invokeMethod(d, "getRealWidth", null, null);
	  		height = (Integer) ReflectUtils.invokeMethod(d, "getRealHeight", null, null);
	  	} else if (Build.VERSION.SDK_INT > 16) {
	  		//use newer method.
	  		DisplayMetrics dmTmp = new DisplayMetrics();
	  		ReflectUtils.invokeMethod(d, "getRealMetrics", new Class[]{DisplayMetrics.class}, new Object[]{dmTmp});
	  		width = dmTmp.widthPixels;
	  		height = dmTmp.heightPixels;
	  	} else if (Build.VERSION.SDK_INT > 13){
	  		width = (Integer) ReflectUtils.invokeMethod(d, "getRawWidth", null, null);
	  		height = (Integer) ReflectUtils.invokeMethod(d, "getRawHeight", null, null);
	  	}
  	} catch(Exception  e) {
  		
  	}
  	// A value still at or below 0 falls back to the Display's own size; this also covers APIs
  	// below 13, where no branch runs.
  	if(width <= 0) {
  		width = d.getWidth();
  	}
  	if(height <= 0) {
  		height = d.getHeight();
  	}
  	
    // Min and max make the result independent of orientation; e.g. 1080x1920 and 1920x1080 both
    // give short 1080 and long 1920.
    shortSide = Math.min(width, height);
    longSide = Math.max(width, height);
  }
  public static Display getDisplay(Context context) {
  	if(display == null) {
  		WindowManager wm = ((WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
  		display = wm.getDefaultDisplay();
  	}
  	return display;
  }
  private static boolean isPortrait(Context context) {
    return isPortraitConfiguration(context.getResources().getConfiguration());
  }
  private static boolean isPortraitConfiguration(Configuration config) {
    // A null configuration, or any orientation other than landscape (including undefined), counts
    // as portrait.
    return null == config || config.orientation != Configuration.ORIENTATION_LANDSCAPE;
  }
}
