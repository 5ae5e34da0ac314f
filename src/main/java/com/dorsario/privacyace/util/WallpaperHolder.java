package com.dorsario.privacyace.util;

import java.io.Serializable;

/**
 * One wallpaper offered by the content server: its image url, its name (wallpaperId), the id
 * that makes its file name unique (suffix) and the url of its cover picture (coverKey).
 */
public class WallpaperHolder implements Serializable {
    private static final long serialVersionUID = 1L;

    public String url;
    public String wallpaperId;
    public String suffix;
    public String coverKey;
}
