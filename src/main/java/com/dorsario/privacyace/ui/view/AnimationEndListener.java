package com.dorsario.privacyace.ui.view;

/**
 * DiceDrawable calls this each time a roll finishes.
 */
public interface AnimationEndListener {
    public void onAnimationEnd();
}
