/*
 * Frame-driven animation state machine: subclasses supply raw progress through computeProgress,
 * and each getInterpolatedValue call advances one frame, clamps the result to [0,1], applies an
 * optional interpolator and handles ending and repeats. Reaching 1 only marks a restart as
 * pending; the next call either stops the animation and notifies listeners, returning the end
 * value again, or fires onRepeat and starts the next cycle.
 */
package com.dormetix.ad.customized.base.ui;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;

abstract class TimedAnimator {
  private static final Interpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();

  protected long startTime = 0;
  protected int duration = 300;
  protected boolean running;
  private boolean restartPending = false;

  private int repeatCount = 0;
  private int repeatCounter = 0;

  private boolean reverseEnabled = false;
  private boolean reversed = false;
  private boolean reversing = false;
  private float reverseAt;

  private boolean useDefaultInterpolator = false;
  protected Interpolator interpolator;
  private float endProgress;

  protected ArrayList<AnimatorListener> listeners;

  private float progress;

  public TimedAnimator() {
  }

  public TimedAnimator setDuration(int duration) {
    this.duration = duration;
    return this;
  }

  public TimedAnimator setRepeatCount(int repeatCount) {
    this.repeatCount = repeatCount;
    return this;
  }

  public void start() {
    // Does nothing while already running, so repeated start calls do not reset progress.
    if (!running) {
      running = true;
      restartPending = false;
      onStart();
    }
  }

  protected void onStart() {
    progress = 0;
    if (listeners != null) {
      for (AnimatorListener listener : listeners) {
        listener.onAnimationStart(this);
      }
    }
  }

  protected void notifyEnd() {
    if (listeners != null) {
      for (AnimatorListener listener : listeners) {
        listener.onAnimationEnd(this);
      }
    }
  }

  protected void onRepeat() {
    if (listeners != null) {
      for (AnimatorListener listener : listeners) {
        listener.onAnimationRepeat(this);
      }
    }
  }

  /**
   * 获取当前帧时间点的动画的进度，返回值在[0.0,1.0]之间
   * @return a value in [0,1]
   */
  public float getInterpolatedValue() {
    float progress = updateValue();
    if (interpolator == null) {
      // With no interpolator and the default flag off, as in LinearAnimator, the linear value
      // passes through unchanged.
      if (useDefaultInterpolator) {
        progress = DEFAULT_INTERPOLATOR.getInterpolation(progress);
      }
    } else {
      progress = interpolator.getInterpolation(progress);
    }
    return progress;
  }

  /**
   * 推进一帧，返回[0,1]之间的线性进度
   * @return linear progress
   */
  private float updateValue() {
    float value = 0;
    if (restartPending) {
      restartPending = false;
      reversing = false;
      // With repeatCount 2, the counter goes to 1 and then 2 on the first two ends and the third
      // end stops, giving three cycles; with the default 0, the first end stops.
      if (repeatCount == repeatCounter) {
        running = false;
        notifyEnd();
        return endProgress;
      } else {
        if (repeatCount > 0) repeatCounter++;
        if (reverseEnabled) {
          reversed = !reversed;
        }
        onRepeat();
      }
    }
    //0~1以内的线性插值
    float interpolatedTime = computeProgress();
    // Negative progress, before the start offset is reached, returns 0 without changing any state.
    if (interpolatedTime < 0) return value;
    boolean ended;
    if (reversing) {
      interpolatedTime = 2 * reverseAt - interpolatedTime;
      ended = interpolatedTime <= 0;
      if (interpolatedTime <= 0) {
        interpolatedTime = 0;
      }
    } else {
      ended = interpolatedTime >= 1;
      if (interpolatedTime > 1) {
        interpolatedTime = 1;
      }
    }
    if (reversed) {
      interpolatedTime = 1 - interpolatedTime;
    }
    value = interpolatedTime;
    progress = interpolatedTime;
    if (ended) {
      restartPending = true;
      endProgress = interpolatedTime;
    }
    return value;
  }

  protected abstract float computeProgress();
}
