package com.dorsario.privacyace;

import com.justlock.applock.security.privacy.fingerprint.free.R;

/**
 * Styleables that PagedAppsScrollView and MainUIBottomImageView read by plain index; styleables.xml
 * declares their attrs in that index order.
 */
public final class Styleable {
    public static final int[] CellLayout = R.styleable.CellLayout;
    public static final int[] GridSlideView = R.styleable.GridSlideView;
    public static final int[] main_ui_bottom_image_button = R.styleable.main_ui_bottom_image_button;
}
