package com.dorsario.privacyace.util.wallpaper;

public class WallpaperUrl {

    /**
     * Only type "1" maps to a URL. Every other type returns an empty string.
     */
    public static String getWallpaperUrl(String type, int id, String... strs) {
       return (type.equals("1") ? "http://a.content.example/wallpapers"
               : "");
    }
}
