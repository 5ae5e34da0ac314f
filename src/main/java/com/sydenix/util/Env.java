package com.sydenix.util;

import android.os.Environment;

/**
 * Process-wide settings of the logging helpers.
 */
public class Env {
    public static boolean debug = false;
    public static String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
}
