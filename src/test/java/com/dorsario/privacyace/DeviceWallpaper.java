package com.dorsario.privacyace;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

/**
 * Stand-in for the device's wallpaper: a phone always has one (the system default until the user sets
 * another), while Robolectric's WallpaperManager answers getDrawable() with null. This gives the bitmap
 * that was set, or a plain default one. Registered for every run in robolectric.properties.
 */
@Implements(WallpaperManager.class)
public class DeviceWallpaper extends ShadowWallpaperManager {
    private static Bitmap systemDefault;

    @Implementation
    protected Drawable getDrawable() {
        Bitmap bitmap = getBitmap(WallpaperManager.FLAG_SYSTEM);
        if (bitmap == null) {
            if (systemDefault == null) {
                systemDefault = Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888);
                systemDefault.eraseColor(Color.rgb(0x26, 0x32, 0x38));
            }
            bitmap = systemDefault;
        }
        return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
    }
}
