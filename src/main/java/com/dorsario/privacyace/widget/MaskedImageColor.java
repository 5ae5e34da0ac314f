/*
 * Supplies a uniform mask for MaskedImage: a view-sized bitmap filled with white at alpha 0x33, so
 * the image shows at about one fifth opacity.
 */
package com.dorsario.privacyace.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

public class MaskedImageColor extends MaskedImage {

    public MaskedImageColor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MaskedImageColor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedImageColor(Context context) {
        super(context);
    }

    @Override
    public Bitmap createMask() {
        // A zero width or height makes createBitmap throw, as before layout; MaskedImage.onDraw
        // catches this and draws nothing.
        Bitmap bp = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bp);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.argb(0x33, 0xff, 0xff, 0xff));
        canvas.drawColor(Color.argb(0x33, 0xff, 0xff, 0xff));
        return bp;
    }
}
