package com.dormetix.app;

/**
 * Log lines of the ad config and preload classes; written through AppLog.
 */
public class HolaLog {

    public static void log(String tag, String msg) {
        AppLog.log(tag, msg);
    }

    public static void info(String tag, String msg) {
        AppLog.info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        AppLog.warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        AppLog.error(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        AppLog.error(tag, msg, e);
    }
}
