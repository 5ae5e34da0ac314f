/*
 * Draws a filled cubic Bézier shape whose spread and depth follow the pull distance, and cycles
 * its fill color through four scheme colors while refreshing. addOffset accumulates the pull,
 * recomputes the four curve points through updatePath and invalidates. onBoundsChange supplies the
 * width those points use. start posts this Runnable on a Handler every 20 ms, and each run
 * advances cycle, picks the stage color and redraws. setColorScheme must come before any color
 * method, since they read the colors array.
 */
package com.dorsario.privacyace.base.widget.pullrefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;

import java.security.InvalidParameterException;

/**
 * The refresh indeterminate drawable for {@link PullRefreshLayout}.
 */
class BezierRefreshDrawable extends RefreshDrawable implements Runnable {
    /**
     * Equals the number of ColorStage values, four, so stageSpan splits the 10000-unit color cycle
     * into 2500-unit stages, one per color-to-color transition.
     */
    private static final float stageCount = ColorStage.values().length;
    private static final float stageSpan = 1000f * 10 / stageCount;
    private Handler handler = new Handler();
    private Paint paint;
    private Path path;
    private Point startPoint;
    private Point endPoint;
    private Point controlPoint1;
    private Point controlPoint2;
    private int[] colors;
    private int cycle;
    private boolean running;
    private int width;
    private int offset;
    private int translateY;
    private ColorStage currentStage;

    public BezierRefreshDrawable(Context context, PullRefreshLayout layout) {
        super(context, layout);
        paint = new Paint();
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        path = new Path();
        startPoint = new Point();
        endPoint = new Point();
        controlPoint1 = new Point();
        controlPoint2 = new Point();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(0, translateY > 0 ? translateY : 0);
        path.reset();
        path.moveTo(startPoint.x, startPoint.y);
        path.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y,
                endPoint.x, endPoint.y);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        width = bounds.width();
        updatePath();
        super.onBoundsChange(bounds);
    }

    private void updatePath() {
        int offset = this.offset;
        int width = this.width;
        // Clamping caps both the horizontal inset and the control-point depth, so pulling further
        // only moves the shape down through translateY.
        if (offset > getLayout().getFinalOffset()) {
            offset = getLayout().getFinalOffset();
        }
        // Worked example: width 1000, final offset 200 and offset 100 give x = 0.5 * 500 = 250, so
        // the curve runs from (250,0) to (750,0) through controls (400,100) and (600,100); at full
        // offset both ends meet at the center.
        int x = (int) ((float) offset / getLayout().getFinalOffset() * (width / 2));
        startPoint.set(x, 0);
        endPoint.set(width - x, 0);
        controlPoint1.set(width / 2 - offset, offset);
        controlPoint2.set(width / 2 + offset, offset);
    }

    /**
     * Set the color array for this drawable.
     *
     * @param colors The color array, must have at least 4 elements.
     */
    @Override
    public void setColorScheme(int[] colors) {
        // Fewer than four colors is rejected because updateColorForCycle reads up to colors[3];
        // the first color becomes the initial fill.
        if (colors == null || colors.length < 4) {
            throw new InvalidParameterException("The color scheme length must be 4");
        }
        paint.setColor(colors[0]);
        this.colors = colors;
    }

    /**
     * Set the current color interpolation value
     *
     * @param fraction the interpolation fraction between the first two colors
     */
    @Override
    public void setColorFraction(float fraction) {
        paint.setColor(interpolateColor(fraction, colors[0], colors[1]));
    }

    private void updateColorForCycle(int value) {
        if (value == 1000 * 10) value = 0;
        // Worked example: value 3100 gives index 1 and fraction 600 / 2500 = 0.24, blending 24% of
        // the way from colors[1] to colors[2]; 10000 was folded to 0 above, and the last stage
        // wraps to colors[0].
        int index = (int) (value / stageSpan);
        currentStage = ColorStage.values()[index];
        float fraction = (float) (value % stageSpan) / stageSpan;
        int startColor = colors[index];
        int endColor = colors[(index + 1) % ColorStage.values().length];
        paint.setColor(interpolateColor(fraction, startColor, endColor));
    }

    @Override
    public void addOffset(int d) {
        offset += d;
        translateY = offset - getLayout().getFinalOffset();
        updatePath();
        invalidateSelf();
    }

    @Override
    public void start() {
        // The cycle starts at the beginning of the second stage rather than at 0.
        cycle = (int) stageSpan;
        running = true;
        handler.postDelayed(this, 20);
    }

    @Override
    public void stop() {
        handler.removeCallbacks(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        // Adds 60 units per 20 ms tick, so one full 10000-unit cycle takes about 167 ticks,
        // roughly 3.3 seconds.
        cycle += 1000 / 50 * 3;
        if (cycle > 1000 * 10) {
            cycle = 0;
        }
        // Each tick reposts itself while running is set; stop ends the loop by removing the
        // pending callback.
        if (running) {
            handler.postDelayed(this, 20);
            updateColorForCycle(cycle);
            invalidateSelf();
        }
    }

    /**
     * Blends each ARGB channel linearly and truncates toward zero: fraction 0.5 from channel value
     * 0 to 255 yields 127.
     */
    private int interpolateColor(float fraction, int startColor, int endColor) {
        int startA = (startColor >> 24) & 0xff;
        int startR = (startColor >> 16) & 0xff;
        int startG = (startColor >> 8) & 0xff;
        int startB = startColor & 0xff;

        int endA = (endColor >> 24) & 0xff;
        int endR = (endColor >> 16) & 0xff;
        int endG = (endColor >> 8) & 0xff;
        int endB = endColor & 0xff;

        return ((startA + (int) (fraction * (endA - startA))) << 24)
                | ((startR + (int) (fraction * (endR - startR))) << 16)
                | ((startG + (int) (fraction * (endG - startG))) << 8)
                | (startB + (int) (fraction * (endB - startB)));
    }

}
