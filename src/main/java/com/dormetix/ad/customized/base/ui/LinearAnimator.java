/*
 * Counts calls instead of reading a clock to produce linear progress.
 */
package com.dormetix.ad.customized.base.ui;

public class LinearAnimator extends TimedAnimator {
  private int frameCount;
  private float stepSize;
  private float offset;

  @Override
  protected void onStart() {
    super.onStart();
    stepSize = duration / 17f;
    offset = startTime / 17f;
    frameCount = 0;
  }

  @Override
  protected void onRepeat() {
    super.onRepeat();
    stepSize = duration / 17f;
    offset = startTime / 17f;
    frameCount = 0;
  }

  @Override
  protected float computeProgress() {
    // With duration 2000 and startTime 0, stepSize is about 117.6, so progress reaches 1 on the
    // 119th call; a zero duration yields 1 at once.
    return stepSize == 0 ? 1 : (frameCount++ - offset) / stepSize;
  }
}
