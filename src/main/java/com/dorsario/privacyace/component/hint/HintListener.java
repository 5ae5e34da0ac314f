package com.dorsario.privacyace.component.hint;

/**
 * Told the number of stars (1 to 5) tapped on a RatingHintView.
 */
public interface HintListener {
    void onRateChanged(int rating);
}
