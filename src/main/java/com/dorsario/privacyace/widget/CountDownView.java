/*
 * Shows a text countdown that removes itself from its parent when it reaches zero. A caller sets
 * the duration in milliseconds with setTotalTime, then setStartTime starts a tick that reposts
 * itself on the view's message queue, recomputes the remaining time from the elapsed-realtime
 * clock and renders it with formatTime. stop, also called on detach, clears the running flag, so
 * the next tick neither updates nor reposts.
 */
package com.dorsario.privacyace.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import com.norbelor.launcher.support.v4.util.BackgroundCompat;
import com.justlock.applock.security.privacy.fingerprint.free.R;

public class CountDownView extends android.widget.TextView {

    long totalTime;
    long startTime;
    boolean running;
    /**
     * Remaining time is recomputed from startTime on each tick rather than decremented, so a late
     * tick doesn't drift; e.g. totalTime 90000 with 30500 ms elapsed leaves 59500 ms, shown as
     * 00:59.
     */
    private Runnable tickTask = new Runnable() {
        public void run() {
            if (running) {
                long time = getCurRealtime();
                long temp = time - startTime;
                long remain = totalTime - temp;
                if (remain > 0) {
                    String string = formatTime((int) remain / 1000);
                    setText(string);
                    // Subtracting the time this tick took keeps ticks about one second apart.
                    postDelayed(this, 1000L - (getCurRealtime() - time));
                } else {
                    stop();
                    if (getParent() != null) {
                        ((ViewGroup) getParent()).removeView(CountDownView.this);
                    }
                }
            }
        }
    };

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setTotalTime(long time) {
        this.totalTime = time;
    }

    public void setStartTime(long time) {
        if (time == -1L) {
            startTime = getCurRealtime();
        } else {
            startTime = time;
        }
        // The count runs from here; posting also waits for the view to be attached.
        running = true;
        // Dropping any queued tick first keeps a single tick chain when the start time is set
        // again.
        removeCallbacks(tickTask);
        post(tickTask);
    }

    public void stop() {
        running = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    private void initView(Context context) {
        setTextSize(16);
        setTextColor(0xFFFFFFFF);
        setGravity(Gravity.CENTER_VERTICAL);
        BackgroundCompat.setBackground(this, getContext().getResources().getDrawable(R.drawable.fy));
    }

    /**
     * Renders whole seconds: zero or less gives 00:00, under an hour gives mm:ss, up to 99 hours
     * gives hh:mm:ss (3725 gives 01:02:05), and anything longer is capped at 99:59:59.
     */
    public static String formatTime(int time) {
        String result = "";
        if (time <= 0) {
            result = "00:00";
        } else if (time >= 0 && time < 60 * 60) {
            int minutes = time / 60;
            int second = time % 60;
            result = padTwoDigits(minutes) + ":" + padTwoDigits(second);
        } else if (time >= 60 * 60 && (time / 60 / 60) <= 99) {
            int hour = time / 60 / 60;
            int minutes = time / 60 % 60;
            int second = time - hour * 60 * 60 - minutes * 60;
            result = padTwoDigits(hour) + ":" + padTwoDigits(minutes) + ":"
                    + padTwoDigits(second);
        } else {
            result = "99:59:59";
        }
        return result;
    }

    /**
     * Only 0 to 9 get a leading zero; negatives and values of 10 or more are printed as they are.
     */
    public static String padTwoDigits(int n) {
        String result = "";
        if (n >= 0 && n < 10) {
            result = "0" + Integer.toString(n);
        } else {
            result = n + "";
        }
        return result;
    }

    final long getCurRealtime() {
        // elapsedRealtime is monotonic and keeps counting through deep sleep, so wall-clock
        // changes don't shift the countdown.
        long time = SystemClock.elapsedRealtime();
        return time;
    }
}
