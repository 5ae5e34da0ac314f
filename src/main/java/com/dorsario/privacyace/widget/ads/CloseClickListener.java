/*
 * Click handler for the cover's close button: it opens the wallpaper result through
 * ActivityNavigator and then closes the cover popup, the same as a tap on the cover image.
 */
package com.dorsario.privacyace.widget.ads;

import android.app.Activity;
import android.view.View;

import com.dorsario.privacyace.ActivityNavigator;
import com.dorsario.privacyace.util.WallpaperHolder;

class CloseClickListener implements View.OnClickListener {
    final CoverLoader owner;
    final Activity activity;
    final WallpaperHolder result;

    CloseClickListener(CoverLoader owner, Activity activity, WallpaperHolder result) {
        this.owner = owner;
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.openWallpaperHolder(activity, result);
        // Closing goes through ShakePopup.dismissPopup, and the dismiss listener then runs the
        // bitmap-recycling action set by showCover.
        owner.closeCover();
    }
}
