/*
 * Integer ARGB colour arithmetic: per-channel blending of two colours by a fraction, and rescaling
 * a colour's alpha while keeping its RGB bits.
 */
package com.dorsario.privacyace.util;

import android.graphics.Color;

public class ColorUtils {
    private static int interpolate(int start, int end, float percent) {
        return Math.round(start + (end - start) * percent);
    }
    
    /**
     * Interpolates and rounds each channel separately; e.g. 0xFF000000 to 0xFFFFFFFF at 0.5 gives
     * 128 per colour channel, 0xFF808080.
     */
    public static int blendColors(int startColor, int endColor, float percent) {
        int blended;
        
        if (startColor == endColor) {
            return endColor;
        }
        else if (percent == 0f) {
            return startColor;
        }
        else if (percent == 1f) {
            return endColor;
        }
        else {
            blended = Color.argb(interpolate(Color.alpha(startColor), Color.alpha(endColor), percent), 
                             interpolate(Color.red(startColor), Color.red(endColor), percent), 
                             interpolate(Color.green(startColor), Color.green(endColor), percent), 
                             interpolate(Color.blue(startColor), Color.blue(endColor), percent));
        }
        
        return blended;
    }
    
    /**
     * Keep scale within 0 to 1 so the rounded alpha fits in 8 bits; e.g. 0x80FF0000 at 0.5 gives
     * alpha 64, 0x40FF0000.
     */
    public static int scaleAlpha(int src, float scale) {
        int alpha = Math.round(Color.alpha(src) * scale);
        
        return alpha << 24 | (0xffffff & src);
    }
}
