/*
 * Draws four coloured dots that circle the centre of the bounds and pulse in and out, serving as
 * OnlineLoadingView's indeterminate spinner. A LinearAnimator with a duration of 2000 and endless
 * repeats supplies each frame's progress, and draw schedules the next frame itself through
 * invalidateSelf.
 */
package com.dormetix.ad.customized.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class LoadingSpinnerDrawable extends Drawable {
  private int[] colors;
  private TimedAnimator animator;
  private Paint paint;
  private float dotRadius;
  private float orbitRadius;
  private boolean running;
  public LoadingSpinnerDrawable(Context context) {
    colors = new int[] {0xffa3ff38, 0xff00cfec, 0xff0083d9, 0xff0066b4};
    // A repeat count of -1 never equals TimedAnimator's repeat counter, which only grows for
    // positive counts, so the cycle repeats forever.
    animator = new LinearAnimator().setRepeatCount(-1).setDuration(2000);
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setStyle(Paint.Style.FILL);
    applyScale(context, 0.96f);
    animator.start();
    running = true;
  }

  private void applyScale(Context context, float scale) {
    float density = context.getResources().getDisplayMetrics().density;
    // At density 2.0 and scale 0.96, dotRadius is 11.52 px and orbitRadius 36.48 px.
    dotRadius = 6.0f * density * scale;
    orbitRadius = 19.0f * density * scale;
  }

  @Override
  public void draw(Canvas canvas) {
    final Rect rt = getBounds();
    final float cx = rt.exactCenterX();
    final float cy = rt.exactCenterY();

    final float progress = animator.getInterpolatedValue();
    // Dots move toward the centre and back out twice per cycle
    float offset = (float) (Math.abs(Math.cos(2.0 * progress * Math.PI)) * orbitRadius);
    // Progress 0 gives 15 degrees, 0.5 gives 195 and 1 gives 375, wrapped to 15, so each cycle
    // makes one full turn.
    float rotation = progress * 360 + 15;
    if (rotation > 360) rotation -= 360;
    if (rotation != 0) {
      canvas.save();
      canvas.rotate(rotation, cx, cy);
    }
    paint.setColor(colors[0]);
    canvas.drawCircle(cx, cy - offset, dotRadius, paint);
    paint.setColor(colors[1]);
    canvas.drawCircle(cx + offset, cy, dotRadius, paint);
    paint.setColor(colors[2]);
    canvas.drawCircle(cx, cy + offset, dotRadius, paint);
    paint.setColor(colors[3]);
    canvas.drawCircle(cx - offset, cy, dotRadius, paint);
    if (rotation != 0) {
      canvas.restore();
    }
    if (running) {
      invalidateSelf();
    }
  }

  @Override
  public int getIntrinsicWidth() {
    // With the radii above, 48 px times 2.5 gives a 120 px square.
    return (int) ((dotRadius + orbitRadius) * 2.5f);
  }

  @Override
  public int getIntrinsicHeight() {
    return (int) ((dotRadius + orbitRadius) * 2.5f);
  }

  @Override
  public void setAlpha(int alpha) {
    // Ignore
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
    // Ignore
  }

  @Override
  public int getOpacity() {
    return PixelFormat.UNKNOWN;
  }
}
