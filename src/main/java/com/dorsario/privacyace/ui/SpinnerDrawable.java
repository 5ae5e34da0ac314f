/*
 * Draws a bitmap as a half-transparent white silhouette and, once started, plays a five-stage
 * animation timed from SystemClock.elapsedRealtime(). Each draw() maps the elapsed time to a stage
 * and a 0 to 1 progress through stageAt and progressAt, paints that frame, and calls
 * invalidateSelf() to request the next one. After the 1900 ms total, stageAt returns -1, so that
 * frame draws the still image and calls stop(). While stopped, only the still image is drawn.
 */
package com.dorsario.privacyace.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.animation.DecelerateInterpolator;

import com.dorsario.privacyace.App;
import com.dorsario.privacyace.util.search.ComponentToggler;

public class SpinnerDrawable extends Drawable implements Animatable {

    long startTime;
    final int size = 50;
    boolean running = false;
    Bitmap bitmap;
    Paint bitmapPaint, arcPaint, linePaint, overlayPaint;

    // durations of the five animation stages
    long[] stageDurations = new long[]{200, 500, 500, 500 , 200};

    // eases the final spin
    DecelerateInterpolator interpolator = new DecelerateInterpolator();

    public SpinnerDrawable(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(Color.RED);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.BUTT);
        linePaint.setColor(Color.RED);

        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    public void start() {
        if (isRunning()) {
            return;
        }

        invalidateSelf();
        running = true;
        // Frames are measured from here; calling start() again while running keeps the original
        // start time.
        startTime = SystemClock.elapsedRealtime();
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Subtracts each stage duration in turn, and an elapsed time equal to a stage's end still
     * counts as that stage. E.g. 850 ms: 850 - 200 = 650, 650 - 500 = 150, giving stage 2.
     */
    int stageAt(long timestamp) {
        long d = timestamp - startTime;

        for (int i = 0; i < stageDurations.length; i++) {
            if (d - stageDurations[i] <= 0) {
                return i;
            } else {
                d -= stageDurations[i];
            }
        }

        return -1;
    }

    /**
     * Same walk as stageAt, returning the fraction through the current stage, e.g. 150 / 500 = 0.3
     * at 850 ms, and 1.0 after the end.
     */
    float progressAt(long timestamp) {
        long d = timestamp - startTime;

        for (int i = 0; i < stageDurations.length; i++) {
            if (d - stageDurations[i] <= 0) {
                return ((float) d / stageDurations[i]);
            } else {
                d -= stageDurations[i];
            }
        }

        return 1.0f;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);

        // The image area is a square of the smaller bound side, inset 5 px and measured from the
        // canvas origin rather than from the bounds' left and top.
        int min = Math.min(getBounds().width(), getBounds().height());

        Rect dst = new Rect(5, 5, min - 5, min - 5);
        Rect src1 = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        if (isRunning()) {

            long timestamp = SystemClock.elapsedRealtime();

            int stage = stageAt(timestamp);

            float progress = progressAt(timestamp);

            if (stage == 0) {

                // stage 1: bitmap, shrink and rotate

                float s = 1.0f - progress;

                // Over 200 ms the scale falls from 1 to 0 while the image turns a full 360
                // degrees.
                canvas.save();
                canvas.scale(s, s, dst.exactCenterX(), dst.exactCenterY());
                canvas.rotate(progress * 360.0f, dst.exactCenterX(), dst.exactCenterY());
                drawImageWithOverlay(canvas, src1, dst);
                canvas.restore();

                invalidateSelf();
            } else if (stage == 1) {

                // stage 2: line rotates from 180 to 360 and grows, ring sweeps in
                canvas.save();
                // Scale rises from 0.5 to 1 around a pivot at 80% of the height while the line
                // fades in from alpha 0 to 255.
                float scale = 0.5F * progress + 0.5F;
                canvas.rotate(180.0F + 180.0F * progress, dst.exactCenterX(), dst.exactCenterY());
                canvas.scale(scale, scale, dst.centerX(), dst.height() * 0.8F);
                linePaint.setAlpha((int) (255 * progress));
                drawIndicatorLine(canvas, dst);
                canvas.restore();

                canvas.save();
                canvas.rotate(50.0F, dst.exactCenterX(), dst.exactCenterY());
                // The ring starts at 50 degrees and sweeps counter-clockwise up to a full circle
                // as progress reaches 1.
                drawProgressArc(canvas, progress, dst);
                canvas.restore();

                invalidateSelf();
            } else if (stage == 2) {

                // stage 3: line and full ring held
                canvas.save();
                // A 360-degree turn at scale 1 leaves the line in its upright, full-size pose.
                canvas.rotate(360.0F * 1.0f, dst.exactCenterX(), dst.exactCenterY());
                canvas.scale(1.0F, 1.0F, dst.centerX(), dst.centerY());
                linePaint.setAlpha(255);
                drawIndicatorLine(canvas, dst);
                canvas.restore();

                canvas.save();
                canvas.rotate(50.0F, dst.exactCenterX(), dst.exactCenterY());
                drawProgressArc(canvas, 1.0f, dst);
                canvas.restore();

                invalidateSelf();
            } else if (stage == 3) {

                // stage 4: line rotates, shrinks and fades, ring rotates and unwinds
                canvas.save();
                // Line scale drops from 1 to 0.5 and its rotation goes from 0 to 180 degrees while
                // alpha falls to 0.
                float s = (1.0F - progress) * 0.5F + 0.5F;
                canvas.rotate(progress * 0.5f * 360.0F, dst.exactCenterX(), dst.exactCenterY());
                canvas.scale(s, s, dst.exactCenterX(), dst.exactCenterY());
                linePaint.setAlpha((int) (255 * (1 - progress)));
                drawIndicatorLine(canvas, dst);
                canvas.restore();

                canvas.save();
                // The ring turns from 50 to 130 degrees as its sweep shrinks from a full circle to
                // nothing.
                canvas.rotate(50.0F + 80 * progress, dst.exactCenterX(), dst.exactCenterY());
                drawProgressArc(canvas, 1.0f - progress, dst);
                canvas.restore();

                invalidateSelf();
            } else if (stage == 4) {

                // stage 5: image grows back while spinning

                canvas.save();
                canvas.scale(progress, progress, dst.exactCenterX(), dst.exactCenterY());
                // Rotation runs from 80 to 360 degrees, decelerated; progress 0.5 interpolates to
                // 0.75, giving 290 degrees, while scale grows from 0 to 1.
                canvas.rotate(interpolator.getInterpolation(progress) * 280.0F + 80.0F, dst.exactCenterX(), dst.exactCenterY());
                drawImageWithOverlay(canvas, src1, dst);
                canvas.restore();

                invalidateSelf();
            } else {
                canvas.save();
                drawImageWithOverlay(canvas, src1, dst);
                canvas.restore();

                // Past the last stage the still image is drawn and the animation stops, so no
                // further frame is requested.
                stop();
            }
        } else {
            drawImageWithOverlay(canvas, src1, dst);
        }
    }

    private void drawImageWithOverlay(Canvas canvas, Rect src1, Rect dst) {
        // Drawing into an offscreen layer lets SRC_IN see only the bitmap: the white rect at alpha
        // 0x7f replaces the bitmap's colours while keeping its alpha, leaving a half-transparent
        // white silhouette.
        int sc = canvas.saveLayer(new RectF(dst), bitmapPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(bitmap, src1, dst, bitmapPaint);
        overlayPaint.setColor(Color.argb(0x7f, 0xff, 0xff, 0xff));
        overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawRect(dst, overlayPaint);
        overlayPaint.setXfermode(null);
        canvas.restoreToCount(sc);
    }

    private void drawIndicatorLine(Canvas canvas, Rect dst) {
        float s = ComponentToggler.dpToPx(App.getInstance(), 2.0F);
        linePaint.setStrokeWidth(s);
        // Vertical stroke from 23% to 55% of the square's height, then a dot near 77% lifted by
        // half the stroke width; the width comes from ComponentToggler.dpToPx of 2.0.
        canvas.drawLine(dst.centerX(),
                dst.top + dst.height() * 0.23F,
                dst.centerX(),
                dst.top + dst.height() * 0.55F, linePaint);

        linePaint.setStrokeWidth(s);
        canvas.drawPoint(dst.centerX(), dst.top + dst.height() * 0.77F - s * 0.5F, linePaint);
    }

    private void drawProgressArc(Canvas canvas, float progress, Rect dst) {
        arcPaint.setStrokeWidth(ComponentToggler.dpToPx(App.getInstance(), 1.67f));
        // The sweep is negative, so the arc grows counter-clockwise from the rotated zero angle;
        // progress 0.25 gives a quarter ring.
        canvas.drawArc(new RectF(dst), 0.0F, progress * -360F, false, arcPaint);
    }
}
