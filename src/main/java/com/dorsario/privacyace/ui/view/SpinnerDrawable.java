package com.dorsario.privacyace.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Grey circular track with a blue arc whose two ends chase each other. Each frame is computed from
 * the wall clock, so it only moves while draw keeps being called.
 */
public class SpinnerDrawable extends Drawable {
    private Paint paint;
    private int size, trackColor = 0xFFEFEFEF, arcColor = 0xFF00AEFF;
    private long startTime = -1, currentTime;
    private RectF arcBounds = new RectF();
    private Point arcAngles = new Point();
    private float strokeWidth, radius;
    private Interpolator accelerateInterpolator, decelerateInterpolator;
    private int overlap = 0;

    public SpinnerDrawable(Context context) {
        // create a 40dp x 40dp drawable
        this(context, (int) (context.getResources().getDisplayMetrics().density * 40f));
    }

    public SpinnerDrawable(Context context, int size) {
        this.size = size;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Placeholder only: draw sets trackColor and arcColor before every stroke.
        paint.setColor(0xFF0000FF);

        // size * 2 / 5 is integer division before conversion to float. Example: size 101 gives
        // radius 40 and stroke 4.
        radius = size * 2 / 5;
        strokeWidth = radius / 10f;
        paint.setStrokeWidth(strokeWidth);
        // draw the arcs a bit overlapped
        overlap = 1;

        accelerateInterpolator = new AccelerateInterpolator(1.25f);
        decelerateInterpolator = new DecelerateInterpolator(1.25f);
    }

    @Override
    public void draw(Canvas canvas) {
        currentTime = System.currentTimeMillis();
        // The first draw fixes the time origin for both the rotation and the arc cycle.
        if (startTime < 0)
            startTime = currentTime;

        Rect bounds = getBounds();
        float cx = bounds.exactCenterX(), cy = bounds.exactCenterY();

        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setColor(trackColor);
        // draw the background track
        canvas.drawCircle(cx, cy, radius, paint);

        // rotate the main track
        canvas.save();
        // Rotating inside save/restore keeps the canvas unrotated for anything drawn after this
        // drawable.
        canvas.rotate(currentRotation(), arcBounds.centerX(), arcBounds.centerY());
        paint.setColor(arcColor);
        updateArcAngles();

        // draw the arc track
        canvas.drawArc(arcBounds, arcAngles.x - 90, arcAngles.y - arcAngles.x, false, paint);
        canvas.restore();
    }

    /**
     * Update the start / end angles of the arc within a 1250ms cycle.
     */
    private void updateArcAngles() {
        // The start angle sweeps 0 to 360 over the first 1000 ms of a 1250 ms cycle. The end angle
        // trails by 250 ms. At 500 ms, x = 181 and y = 30, giving a negative sweep that drawArc
        // draws counterclockwise.
        float adjustedRotation = (currentTime - startTime) % 1250f;

        // determine the start angle of the arc
        arcAngles.x = (int) (interpolate(Math.min(adjustedRotation / 1000, 1)) * 360) + overlap;
        // determine the end angle of the arc; it starts 250ms later
        arcAngles.y = (int) (interpolate(Math.max((adjustedRotation - 250) / 1000, 0)) * 360)
                - overlap;
    }

    /**
     * The interpolation is split into 2 halves at 0.5: accelerating up to 0.5, then
     * decelerating from 0.5 to 1.
     */
    private float interpolate(float value) {
        // Both halves give 0.5 at value 0.5, so the angle never jumps between them.
        if (value <= 0.5f)
            return accelerateInterpolator.getInterpolation(value * 2f) / 2f;

        // if not <= 0.5f, remaps so that it's > 0.5f
        value = value * 2f - 1f;
        return decelerateInterpolator.getInterpolation(value) / 2f + 0.5f;
    }

    /**
     * The whole track rotates one full turn every 2500ms.
     */
    private int currentRotation() {
        // One turn every 2500 ms, which is two arc cycles per turn.
        return (int) ((currentTime - startTime) % 2500f / 2500f * 360);
    }

    /**
     * Alpha and colour filters have no effect on this drawable.
     */
    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    /**
     * Square of size pixels; the one-argument constructor uses 40dp.
     */
    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }
}
