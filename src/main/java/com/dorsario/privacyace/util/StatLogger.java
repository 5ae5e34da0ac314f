/*
 * Reports named integer and string statistics to analytics. Each public send, reset and log method
 * passes a fixed short name and a value through sendNamedInt or sendNamedString to sendStat.
 * sendStat calls FirebaseAnalyticsHelper.logEvent with the App instance, on the caller's thread.
 * Where a reset has a send counterpart, both use the same name: resetStatC and sendStatC both
 * report PC. reportDuration is the only method that runs on the private background thread, where
 * it turns an unlock duration into a bucket number.
 */
package com.dorsario.privacyace.util;

import android.os.Handler;
import android.os.HandlerThread;

import com.dorsario.privacyace.App;
import com.dorsario.privacyace.component.analytics.FirebaseAnalyticsHelper;

public class StatLogger {

    private static String TAG = StatLogger.class.getSimpleName();

    /**
     * Handler for a dedicated thread started once, when the class loads. It stays null if starting
     * the thread fails, and reportDuration then drops its report.
     */
    private static Handler handler;

    static {
        try {
            HandlerThread thread = new HandlerThread("stat");
            thread.start();
            handler = new Handler(thread.getLooper());
        } catch (Exception e) {
            handler = null;
        }
    }

    public static void sendAceState() {
        boolean hasAce = AppPrefs.isPasswordSet(App.getInstance());
        // Sends 1 when a password is stored, otherwise 0.
        sendNamedInt("P8", hasAce ? 1 : 0);
    }

    public static void sendStatA(int howMany) {
        sendNamedInt("PA", howMany);
    }

    public static void sendStatB(int sdVolume) {
        sendNamedInt("PB", sdVolume);
    }

    public static void resetStatC() {
        sendNamedInt("PC", 0);
    }

    public static void sendStatC(int timesOfFailure) {
        sendNamedInt("PC", timesOfFailure);
    }

    public static void sendStatP() {
        sendNamedInt("PP", 1);
    }

    public static void sendStatT(int version) {
        sendNamedInt("PT", version);
    }

    public static void sendStatU(int serverConfigFlags) {
        sendNamedInt("PU", serverConfigFlags);
    }

    public static void sendStatK(int additionsNum) {
        sendNamedInt("PK", additionsNum);
    }


    public static void sendStatL(int isLockerShown) {
        sendNamedInt("PL", isLockerShown);
    }

    public static void sendStatW(int accounts) {
        sendNamedInt("PW", accounts);
    }

    public static void sendStatX(int protects) {
        sendNamedInt("PX", protects);
    }

    public static void resetStatZ() {
        sendNamedInt("PZ", 0);
    }

    public static void resetStatQ0() {
        sendNamedInt("Q0", 0);
    }

    public static void sendStatQ1(int clickStatus) {
        sendNamedInt("Q1", clickStatus);
    }

    public static void sendStatQ2(String verName) {
        sendNamedString("Q2", verName);
    }

    public static void sendStatQ3(String phoneName) {
        sendNamedString("Q3", phoneName);
    }

    public static void sendStatQ4(int statusBarFlags) {
        sendNamedInt("Q4", statusBarFlags);
    }

    public static void sendStatQ5(int homeFlags) {
        sendNamedInt("Q5", homeFlags);
    }

    public static void sendStatQ6(int orientationFlags) {
        sendNamedInt("Q6", orientationFlags);
    }

    public static void sendStatQ9(int count) {
        sendNamedInt("Q9", count);
    }

    public static void sendStatQa(int privFlag) {
        sendNamedInt("QA", privFlag);
    }

    public static void sendStatQd(int displayCutoutFlags) {
        sendNamedInt("QD", displayCutoutFlags);
    }

    public static void resetStatQe() {
        sendNamedInt("QE", 0);
    }

    public static void resetStatQf() {
        sendNamedInt("QF", 0);
    }

    public static void resetStatQg() {
        sendNamedInt("QG", 0);
    }

    public static void resetStatQh() {
        sendNamedInt("QH", 0);
    }

    public static void sendStatQi(int backupDir) {
        sendNamedInt("QI", backupDir);
    }

    public static void resetStat() {
        sendNamedInt("QU", 0);
    }

    public static void logShortcutCreated() {
        sendNamedInt("QS", 1);
    }

    public static void logCooldownTipShown() {
        // Shares the QT name with logCooldownTipClick: showing the tip sends 0, while a click
        // sends its action value.
        sendNamedInt("QT", 0);
    }

    public static void logCooldownTipClick(int action) {
        sendNamedInt("QT", action);
    }

    /**
     * attempts is how many inputs the unlock took.
     */
    public static void logUnlock(int attempts) {
        sendNamedInt("QK", attempts);
    }

    public static void logNumberUnlock(int attempts) {
        sendNamedInt("QN", attempts);
    }

    public static void logPatternUnlock(int attempts) {
        sendNamedInt("QP", attempts);
    }


    public static void sendNamedInt(String name, int value) {
        sendStat(name, value, 0);
    }

    public static void sendNamedString(String name, String value) {
        sendStat(name, value, 0);
    }

    /**
     * Logs right away on the calling thread, with the application instance as context; value is
     * typed Object so int and String values take the same path.
     */
    private static void sendStat(String name, Object value, final int nop) {
        FirebaseAnalyticsHelper.logEvent(App.getInstance(), name, value);
    }

    public static void reportDuration(final long duration) {
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Converts milliseconds to seconds; 2500 ms becomes 2.5 s.
                double durationSeconds = 0.001 * duration;

                int passType = AppPrefs.getPassType(App.getInstance());
                // Pattern passwords report under 0P1; number passwords and any other type report
                // under 0P0.
                String infoFlag = "0P0";
                if (passType == AppPrefs.numberType) {
                    infoFlag = "0P0";
                } else if (passType == AppPrefs.patternType) {
                    infoFlag = "0P1";
                }

                // Each bucket includes its upper bound: 2.5 s gives 2, exactly 10 s gives 5 and 12
                // s gives 6. Anything above 15 s, and also a duration of 0 or less, gives 7.
                int resultFlag = 0;
                if (durationSeconds > 0 && durationSeconds <= 1) {
                    resultFlag = 0;
                } else if (durationSeconds > 1 && durationSeconds <= 2) {
                    resultFlag = 1;
                } else if (durationSeconds > 2 && durationSeconds <= 3) {
                    resultFlag = 2;
                } else if (durationSeconds > 3 && durationSeconds <= 4) {
                    resultFlag = 3;
                } else if (durationSeconds > 4 && durationSeconds <= 5) {
                    resultFlag = 4;
                } else if (durationSeconds > 5 && durationSeconds <= 10) {
                    resultFlag = 5;
                } else if (durationSeconds > 10 && durationSeconds <= 15) {
                    resultFlag = 6;
                } else {
                    resultFlag = 7;
                }
                sendNamedInt(infoFlag, resultFlag);
            }
        });
    }


}
