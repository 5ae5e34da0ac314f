package com.dorsario.privacyace.util;

public interface AdRequestListener {
    void onResult(boolean success, WallpaperHolder result);
}
