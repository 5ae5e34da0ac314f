/*
 * Image view that draws its drawable through a mask bitmap supplied by a subclass. onDraw paints
 * the drawable, stretched to the view's full size, into an offscreen layer, then composites the
 * mask over it with DST_IN, which keeps the image only where the mask has alpha and scales it by
 * that alpha.
 */
package com.dorsario.privacyace.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public abstract class MaskedImage extends android.widget.ImageView {

    private static final Xfermode maskXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    private Paint maskPaint;
    private Bitmap maskBitmap;

    public MaskedImage(Context context) {
        super(context);
    }

    public MaskedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedImage(Context context, AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            try {
                if (maskPaint == null) {
                    maskPaint = new Paint();
                    maskPaint.setFilterBitmap(false);
                    maskPaint.setXfermode(maskXfermode);
                }
                // The layer isolates the drawable so the mask acts only on it and not on what lies
                // behind the view; restoreToCount composites the result back.
                int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
                        Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                                | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                                | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                                | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
                drawable.setBounds(0, 0, getWidth(), getHeight());
                drawable.draw(canvas);
                // The mask is built once and cached, and it is rebuilt only if it has been
                // recycled.
                if (maskBitmap == null || maskBitmap.isRecycled()) {
                    maskBitmap = createMask();
                }
                // mask
                canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
                // restore
                canvas.restoreToCount(sc);
            } catch (Exception ex) {
            }
        }
    }

    public abstract Bitmap createMask();

}
