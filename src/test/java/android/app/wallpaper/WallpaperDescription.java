package android.app.wallpaper;

/**
 * Stand-in for the host: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in its
 * method signatures, and SDK 35 has none, so WallpaperManager could not load under Robolectric without it.
 */
public final class WallpaperDescription {
}
