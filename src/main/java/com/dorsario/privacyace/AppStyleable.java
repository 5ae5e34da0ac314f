package com.dorsario.privacyace;

import com.justlock.applock.security.privacy.fingerprint.free.R;

/**
 * Styleables that the ReHeight views and PersonateImageView read by plain index; styleables.xml
 * declares their attrs in that index order.
 */
public final class AppStyleable {
    public static final int[] MultiplierSizeViewStyle = R.styleable.MultiplierSizeViewStyle;
    public static final int[] PersonateImageView = R.styleable.PersonateImageView;
}
