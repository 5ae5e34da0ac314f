/*
 * Cover image view that keeps ImageView's normal measurement, so the cover ratio does not set its
 * height.
 */
package com.dorsario.privacyace.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class GalleryCoverImageView extends CoverImageView {
    public GalleryCoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean shouldFixSize() {
        return false;
    }
}
