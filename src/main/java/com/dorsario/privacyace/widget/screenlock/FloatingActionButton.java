package com.dorsario.privacyace.widget.screenlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Round action button drawn in one colour, normal (56 dp) or mini (40 dp) size, with an optional
 * thin dark stroke round its edge.
 */
public class FloatingActionButton extends ImageButton {

    public static final int SIZE_NORMAL = 0;
    public static final int SIZE_MINI = 1;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int size = SIZE_NORMAL;
    private boolean strokeVisible = true;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundDrawable(null);
        fillPaint.setColor(0xffffffff);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0x33000000);
        strokePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setSize(int size) {
        if (this.size != size) {
            this.size = size;
            requestLayout();
        }
    }

    public void setColorNormal(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setStrokeVisible(boolean visible) {
        strokeVisible = visible;
        invalidate();
    }

    private int diameter() {
        return (int) ((size == SIZE_MINI ? 40 : 56) * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int d = diameter();
        setMeasuredDimension(resolveSize(d, widthMeasureSpec), resolveSize(d, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - strokePaint.getStrokeWidth();
        canvas.drawCircle(cx, cy, radius, fillPaint);
        if (strokeVisible) {
            canvas.drawCircle(cx, cy, radius, strokePaint);
        }
        super.onDraw(canvas);
    }
}
