/*
 * Click handler for the cover image: it opens the wallpaper result for the activity, then
 * dismisses the cover popup.
 */
package com.dorsario.privacyace.widget.ads;

import android.app.Activity;
import android.view.View;

import com.dorsario.privacyace.ActivityNavigator;
import com.dorsario.privacyace.util.WallpaperHolder;

class CoverClickListener implements View.OnClickListener {
    final CoverLoader owner;
    final Activity activity;
    final WallpaperHolder result;

    CoverClickListener(CoverLoader owner, Activity activity, WallpaperHolder result) {
        this.owner = owner;
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.openWallpaperHolder(activity, result);
        // Dismissal triggers DismissListener, which recycles the cover bitmap this image view was
        // showing.
        owner.closeCover();
    }
}
