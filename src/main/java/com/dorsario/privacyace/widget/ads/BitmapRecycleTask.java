/*
 * Recycles the cover bitmap. CoverLoader hands this to tryShow, which runs it when the popup is
 * dismissed, or at once when its token is no longer current.
 */
package com.dorsario.privacyace.widget.ads;

import android.graphics.Bitmap;

import com.dorsario.privacyace.util.BitmapHelper;

class BitmapRecycleTask implements Runnable {
    final CoverLoader owner;
    final Bitmap bitmap;

    BitmapRecycleTask(CoverLoader owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        BitmapHelper.recycleBitmap(bitmap);
    }
}
