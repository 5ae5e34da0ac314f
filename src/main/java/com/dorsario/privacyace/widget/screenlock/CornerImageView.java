package com.dorsario.privacyace.widget.screenlock;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.justlock.applock.security.privacy.fingerprint.free.R;

/**
 * Image view that enlarges itself by cornerSize and can draw a bitmap over its top-right corner.
 * The bitmap's visibility is controlled only through the paint alpha.
 */
public class CornerImageView extends ImageView {

    private float alpha;
    private int cornerSize;
    private BitmapDrawable cornerDrawable;
    private boolean selected = false;
    private Paint paint;
    private CharSequence label;

    public CornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = this.getContext().getResources();
        this.cornerSize = resources.getDimensionPixelOffset(R.dimen.bh);
        this.cornerDrawable = (BitmapDrawable) resources.getDrawable(R.drawable.fr);
        this.cornerDrawable.setBounds(0, 0, cornerDrawable.getIntrinsicWidth(), cornerDrawable.getIntrinsicHeight());

        paint = new Paint();
        // The corner starts hidden. It appears only after setIsSelectedCorner(true) or
        // setCornerAlpha with a value above zero.
        paint.setAlpha(0);
    }

    /**
     * Draws the corner image in the top right corner of the view while it is visible.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (this.cornerDrawable != null) {
            // At alpha 0 the bitmap is not drawn at all.
            if (paint.getAlpha() > 0) {
                // Aligns the bitmap's right edge with the view's right edge.
                int drawLeft = getWidth() - cornerDrawable.getIntrinsicWidth();
                int drawTop = 0;
                canvas.save();
                canvas.translate(drawLeft, drawTop);
                canvas.drawBitmap(this.cornerDrawable.getBitmap(), 0, 0, paint);
                canvas.restore();
            }
        }
    }

    /**
     * Pads the image by the corner size on every side and enlarges the measured
     * size by the same amount, leaving room for the corner image.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs on every measure, so padding from attributes or setPadding is always replaced by
        // cornerSize on all four sides.
        mPaddingTop = cornerSize;
        mPaddingBottom = cornerSize;
        mPaddingRight = cornerSize;
        mPaddingLeft = cornerSize;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With cornerSize 10 and a measured width of 100, the final width is 110.
        setMeasuredDimension(getMeasuredWidth() + cornerSize, getMeasuredHeight() + cornerSize);
    }

    /**
     * Shows or hides the corner image that marks the view as selected.
     */
    public void setIsSelectedCorner(boolean selected) {
        this.selected = selected;

        if (this.selected) {
            this.paint.setAlpha(255);
        } else {
            this.paint.setAlpha(0);
        }
        postInvalidate();
    }

    public void setCornerAlpha(float newAlpha) {
        this.alpha = newAlpha;
        // newAlpha is a fraction, and the cast truncates it. For example, 0.5 gives paint alpha
        // 127.
        this.paint.setAlpha((int) (255 * alpha));
        postInvalidate();
    }

    public void setLabel(CharSequence label) {
        this.label = label;
    }
}
