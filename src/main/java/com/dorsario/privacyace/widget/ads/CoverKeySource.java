/*
 * Bitmap request that gives the loader the wallpaper result's coverKey as its source URL, so that
 * CoverLoader.showCover can fetch the cover image.
 */
package com.dorsario.privacyace.widget.ads;

import com.dorsario.privacyace.util.bitmap.BitmapRequest;
import com.dorsario.privacyace.util.WallpaperHolder;

class CoverKeySource extends BitmapRequest {
    final CoverLoader owner;
    final WallpaperHolder result;

    CoverKeySource(CoverLoader owner, WallpaperHolder result) {
        super();
        this.owner = owner;
        this.result = result;
    }

    @Override
    public String getSourceUrl() {
        return result.coverKey;
    }
}
