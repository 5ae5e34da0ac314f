/*
 * True once strictly more than timeout ms of wall-clock time has passed since since.
 */
package com.dorsario.privacyace.util;

public class TimeUtils {
    public static boolean isTimedOut(long since, long timeout) {
        return System.currentTimeMillis() - since > timeout;
    }

}
