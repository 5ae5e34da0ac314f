/*
 * Shows the current time as 24-hour HH:mm. A handler runnable refreshes it on each whole second of
 * uptime, and the system time-tick and time-changed broadcasts refresh it too. Both sources run
 * only while the view is attached: attaching registers the receiver and starts the tick chain, and
 * detaching unregisters it and removes any pending tick. The attached flag keeps either step from
 * running twice.
 */
package com.norbelor.locker.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TextClock extends TextView {
    private Calendar calendar;

    private boolean attached;

    public TextClock(Context context) {
        super(context);

        initCalendar();
    }

    public TextClock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initCalendar();
    }

    /**
     * Passes defStyle 0 to the three-argument constructor.
     */
    public TextClock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initCalendar() {
        calendar = Calendar.getInstance();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!attached) {
            attached = true;
            registerTimeReceiver();
            // Running the runnable directly shows the time at once and schedules the next tick.
            tickRunnable.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (attached) {
            unregisterTimeReceiver();
            getHandler().removeCallbacks(tickRunnable);
            attached = false;
        }
    }

    private void registerTimeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        // Passing the view's handler makes onReceive run on that handler's thread, the same one
        // that runs tickRunnable.
        getContext().registerReceiver(timeReceiver, filter, null, getHandler());
    }

    private void unregisterTimeReceiver() {
        getContext().unregisterReceiver(timeReceiver);
    }

    private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateTime();
        }
    };

    final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            updateTime();

            // Schedule the next tick at the start of the next full second
            final long now = SystemClock.uptimeMillis();
            // E.g. now 12345 gives next 13000, and now exactly 13000 gives 14000, so a tick is
            // never posted for the same instant.
            long next = now + (1000 - now % 1000);
            getHandler().postAtTime(tickRunnable, next);
        }
    };

    final void updateTime() {
        // Locale.US keeps ASCII digits whatever the device locale; HH runs 00 to 23, so 9:05 pm
        // shows as 21:05.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
        Date date = new Date();
        date.setTime(System.currentTimeMillis());

        setText(format.format(date));
    }

}
