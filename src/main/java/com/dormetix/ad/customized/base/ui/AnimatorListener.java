/*
 * Callbacks TimedAnimator passes itself to when an animation starts, finishes or begins another
 * repeat.
 */
package com.dormetix.ad.customized.base.ui;

public interface AnimatorListener {
  void onAnimationStart(TimedAnimator animator);

  void onAnimationEnd(TimedAnimator animator);

  void onAnimationRepeat(TimedAnimator animator);
}
