/*
 * Supplies the background, shadow and per-face bitmaps that DiceDrawable draws.
 */
package com.dorsario.privacyace.ui.view;

import android.content.Context;
import android.graphics.Bitmap;

public interface DiceBitmapProvider {

    Bitmap getBackgroundBitmap(Context context);

    Bitmap getShadowBitmap(Context context);

    Bitmap getFaceBitmap(Context context, int faceIndex);

}
