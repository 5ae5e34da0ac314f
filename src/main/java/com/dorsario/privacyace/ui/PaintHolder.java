package com.dorsario.privacyace.ui;

import android.graphics.Paint;

/**
 * Every caller draws with this one Paint, so any setting left on it carries into the next draw.
 */
public class PaintHolder {
    // shared paint, reset after each use
    public static final Paint sharedPaint = new Paint();
}
