/*
 * Keeps a static list of live activities and ends the process with System.exit(0) once that list
 * has stayed empty for timeoutMillis. Registering an activity cancels any pending countdown.
 * Unregistering the last one starts a countdown on a background thread, which clears the singleton
 * and exits unless it is interrupted first. pause and resume switch the countdown off and on while
 * activities exist, and every list or thread change is made under the static lock.
 */
package com.dorsario.privacyace.activity;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ActivityDataManager {
    /**
     * Read when a countdown thread starts sleeping, so a change only affects later countdowns.
     */
    public static int timeoutMillis = 30000;
    public final static List<Activity> activities = new ArrayList<Activity>();
    public final static Object lock = new Object();

    private static ActivityDataManager instance = null;
    /**
     * Non-null while a countdown is pending; only stopTimer clears it.
     */
    public static Thread timerThread = null;
    /**
     * While false, emptying the list starts no countdown.
     */
    public boolean enabled = true;


    private ActivityDataManager() {
    }


    public static ActivityDataManager getInstance() {

        synchronized (lock) {
            if (instance == null) {
                instance = new ActivityDataManager();
            }
        }

        return instance;
    }

    protected void clearInstance() {
        synchronized (lock) {
            instance = null;
        }
    }

    protected void register(Activity activity) {
        if (activity == null) throw new NullPointerException();

        synchronized (lock) {
            activities.add(activity);

            stopTimer();
        }

    }

    protected void unregister(Activity activity) {
        synchronized (lock) {
            activities.remove(activity);

            // The check runs even when the removed activity was never registered. For example,
            // with two activities registered, the first destroy leaves one and only the second
            // starts the 30000 ms timer.
            if (activities.size() == 0) {
                if (enabled) {
                    startTimer();
                }
            }

        }
    }

    public void pause() {
        synchronized (lock) {
            // Has an effect only while activities exist.
            if (!activities.isEmpty()) {
                enabled = false;
                stopTimer();
            }
        }
    }

    public void resume() {
        if (!enabled) {
            synchronized (lock) {
                enabled = true;
                if (activities.size() == 0) {
                    startTimer();
                }
            }
        }
    }


    public void exitApp() {
        System.exit(0);
    }

    private void startTimer() {
        synchronized (lock) {
            if (timerThread == null) {
                timerThread = new Thread() {
                    public void run() {
                        try {
                            Thread.sleep(timeoutMillis);
                            clearInstance();
                            exitApp();
                        } catch (InterruptedException e) {
                            Log.d("ActivityDataManager", "timer interrupted");
                        }
                    }
                };

                timerThread.start();
            }
        }
    }


    private void stopTimer() {
        synchronized (lock) {
            if (timerThread != null) {
                timerThread.interrupt();
                timerThread = null;
            }
        }
    }
}
