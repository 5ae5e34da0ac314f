package com.dorsario.privacyace.base.util;

import android.util.Log;

public class CameraLogger {
    private static final String TAG = "CameraLogger";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
