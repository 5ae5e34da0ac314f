/*
 * Supplies the dice bitmaps by looking up drawable resources by name at runtime: one blurred
 * shadow, one clear background and one per face.
 */
package com.dorsario.privacyace.widget.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.dorsario.privacyace.ui.view.DiceBitmapProvider;

public class DiceImageProvider implements DiceBitmapProvider {

    @Override
    public Bitmap getShadowBitmap(Context context) {
        return loadDrawable(context, "dice_blur");
    }

    @Override
    public Bitmap getBackgroundBitmap(Context context) {
        return loadDrawable(context, "dice_clear");
    }

    @Override
    public Bitmap getFaceBitmap(Context context, int faceIndex) {
        // The face index is appended after "dice0"; for example index 3 looks up "dice03" and
        // index 12 looks up "dice012".
        return loadDrawable(context, "dice0" + faceIndex);
    }

    private Bitmap loadDrawable(Context context, String resName) {
        // getIdentifier returns 0 when no resource has that name; this case, and any drawable that
        // is not a BitmapDrawable, yields null.
        int id = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
        if (id > 0) {
            Drawable db = context.getResources().getDrawable(id);
            if (db instanceof BitmapDrawable) {
                return ((BitmapDrawable) db).getBitmap();
            }
        }

        return null;
    }
}
