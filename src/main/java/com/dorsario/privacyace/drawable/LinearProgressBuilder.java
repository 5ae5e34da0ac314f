package com.dorsario.privacyace.drawable;

import android.content.Context;

/**
 * Builds a LinearProgressDrawable styled from the given style resource.
 */
public class LinearProgressBuilder {

    private final Context context;
    private final int styleRes;

    public LinearProgressBuilder(Context context, int styleRes) {
        this.context = context;
        this.styleRes = styleRes;
    }

    public LinearProgressDrawable build() {
        LinearProgressDrawable drawable = new LinearProgressDrawable();
        drawable.applyStyle(context, styleRes);
        return drawable;
    }
}
