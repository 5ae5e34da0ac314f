package com.dormetix.app;

/**
 * Log lines of the affiliate ads and their image loading; written through AppLog.
 */
public class LogUtils {

    public static void log(String tag, String msg) {
        AppLog.log(tag, msg);
    }

    public static void log(String tag, String msg, Throwable e) {
        AppLog.log(tag, msg, e);
    }
}
