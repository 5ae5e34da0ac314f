package com.dormetix.ad;

import com.justlock.applock.security.privacy.fingerprint.free.R;

/**
 * Styleables of the ad views (AdCoverImageView, RoundCornerImageView).
 */
public final class AdStyleables {
    public static final int[] AdCoverImageView = R.styleable.AdCoverImageView;
    public static final int AdCoverImageView_hwr = R.styleable.AdCoverImageView_hwr;

    public static final int[] RoundCornerImageView = R.styleable.RoundCornerImageView;
    public static final int RoundCornerImageView_cornerRadius = R.styleable.RoundCornerImageView_cornerRadius;
    public static final int RoundCornerImageView_topLeftCornerRadius = R.styleable.RoundCornerImageView_topLeftCornerRadius;
    public static final int RoundCornerImageView_topRightCornerRadius = R.styleable.RoundCornerImageView_topRightCornerRadius;
    public static final int RoundCornerImageView_bottomLeftCornerRadius = R.styleable.RoundCornerImageView_bottomLeftCornerRadius;
    public static final int RoundCornerImageView_bottomRightCornerRadius = R.styleable.RoundCornerImageView_bottomRightCornerRadius;
}
