/*
 * Image view that draws a thin translucent ring around its center and the image shrunk to 47%
 * inside it. onSizeChanged fixes the center and radius from the view size, and draw paints the
 * ring first, then the scaled image content.
 */
package com.dorsario.privacyace.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorsario.privacyace.util.DensityUtil;

public class CircleImageView extends ImageView {

    private float centerX;
    private float centerY;
    private float radius;

    private Paint paint;

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CircleImageView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // White at low alpha, so the ring is a faint outline.
        paint.setColor(0x26FFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        // 1.5 dp stroke, converted to pixels for this screen.
        paint.setStrokeWidth(DensityUtil.dip2px(getContext(), 1.5f));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        centerX = w * 0.5f;
        centerY = h * 0.5f;

        // The radius comes from the width alone, 10 px inside the edge: a 200 px wide view gets
        // radius 90.
        radius = w * 0.5f - 10;

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void draw(Canvas canvas) {
        // The ring is drawn before the scale so it stays full size; only the image is shrunk,
        // around the center, and restore drops the scale afterward.
        canvas.drawCircle(centerX, centerY, radius, paint);
        canvas.save();
        canvas.scale(0.47f, 0.47f, centerX, centerY);
        super.draw(canvas);
        canvas.restore();
    }
}
