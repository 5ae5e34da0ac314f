/*
 * Maps an EXIF orientation value to degrees of rotation: the three rotate constants give 90, 180
 * or 270, and any other value, including flips, gives 0.
 */
package com.dorsario.privacyace.util;

import android.media.ExifInterface;

public final class ExifRotation {

    public static int toDegrees(int exifRotation) {
        if (exifRotation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifRotation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifRotation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        } else {
            return 0;
        }
    }
}
