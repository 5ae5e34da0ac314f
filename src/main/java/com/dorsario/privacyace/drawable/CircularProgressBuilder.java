package com.dorsario.privacyace.drawable;

import android.content.Context;

/**
 * Builds a CircularProgressDrawable styled from the given style resource.
 */
public class CircularProgressBuilder {

    private final Context context;
    private final int styleRes;

    public CircularProgressBuilder(Context context, int styleRes) {
        this.context = context;
        this.styleRes = styleRes;
    }

    public CircularProgressDrawable build() {
        CircularProgressDrawable drawable = new CircularProgressDrawable();
        drawable.applyStyle(context, styleRes);
        return drawable;
    }
}
