/*
 * Counts recorded attempts and reports throttling when the most recent ones fall inside a
 * 20-minute window. Normally that means the last 3; for a day after the user cancels the options
 * dialog, the last 5. attachTip binds a tip whose click opens a dialog listing four duration
 * options on a section seek bar. Confirming a choice starts a timer from lockTime and sets
 * granted, while cancelling sets the penalty. isArmed reports timing and armed together and resets
 * both once the chosen duration has passed. All state lives in one lazily created instance, and
 * times come from SystemClock.elapsedRealtime, so they count from boot and ignore wall-clock
 * changes.
 */
package com.dorsario.privacyace.component.throttle;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsario.privacyace.App;
import com.dorsario.privacyace.dialog.BaseAlertDialog;
import com.dorsario.privacyace.dialog.DialogBuilder;
import com.dorsario.privacyace.util.StatLogger;
import com.dorsario.privacyace.util.ToastUtils;
import com.dorsario.privacyace.widget.SectionSeekBar;
import com.dorsario.privacyace.widget.TipView;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class CooldownManager {

    private static CooldownManager instance;
    /**
     * Attempt timestamps in the order they were recorded; only showDialog empties the list.
     */
    private ArrayList<Record> records;
    /**
     * Elapsed-realtime moment at which a duration was confirmed; isArmed measures expiry from this
     * value.
     */
    long lockTime;
    Context context;
    BaseAlertDialog dialog;
    /**
     * Set when the options dialog is cancelled; while set and less than 24 hours old, attemptLimit
     * allows 5 attempts instead of 3.
     */
    boolean penalized = false;
    long lastCancelTime;
    boolean granted = false;
    private View tipView;
    /**
     * Keyed by seek-bar section index 0 to 3, and insertion order matches the labels shown;
     * durations are in milliseconds, with -1 for index 0.
     */
    private static LinkedHashMap<Integer, Option> options = new LinkedHashMap<Integer, Option>();
    SectionSeekBar seekBar;
    /**
     * -1 means no choice; set from the seek bar on OK, and cleared on cancel and by reset.
     */
    int selectedIndex = -1;
    boolean timing = false;
    boolean armed = false;

    /**
     * Uses the application context so the long-lived instance keeps no Activity alive.
     */
    private CooldownManager() {
        if (null == records) {
            records = new ArrayList<Record>();
        }
        context = App.getInstance();
        initOptions();

    }

    public static CooldownManager getInstance(){
        if (instance == null) {
            synchronized (CooldownManager.class) {
                instance = new CooldownManager();
            }
        }
        return instance;
    }

    /**
     * Fills the map only while it is empty, so a second call adds nothing. Durations: 30*60*1000 =
     * 1,800,000 ms (30 min), then 3,600,000 (1 h) and 7,200,000 (2 h).
     */
    private void initOptions() {
        if (options == null) {
            options = new LinkedHashMap<Integer, Option>();
        }
        if (options.size() == 0) {
            options.put(0,new Option(this,context.getString(R.string.ck),-1l));
            options.put(1,new Option(this,context.getString(R.string.cl),1 * 30 * 60 * 1000l));
            options.put(2, new Option(this, context.getString(R.string.cm), 1 * 60 * 60 * 1000l));
            options.put(3, new Option(this, context.getString(R.string.cn), 2 * 60 * 60 * 1000l));
        }
    }

    public void recordAttempt() {
        records.add(new Record(now()));
    }
    private void clearRecords() {
        records.clear();
    }

    final long now() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Compares the newest record with the one attemptLimit() positions back. With limit 3 and
     * records at 0, 5 and 12 minutes, 12 - 0 < 20 gives true. With records at 0, 10, 25 and 30
     * minutes it compares 30 with 10, and 20 is not below 20, so the result is false.
     */
    public boolean isThrottled() {
        if (records.size() >= attemptLimit()) {
            final Record firstRecord = records.get(records.size() - attemptLimit());
            final Record lastRecord = records.get(records.size() - 1);

            // check if attempts happened in a certain time interval too fast
            return lastRecord.getTimestamp() - firstRecord.getTimestamp() < windowMillis();
        }
        return false;
    }

    /**
     * Also clears penalized as a side effect once more than 86,400,000 ms (24 hours) have passed
     * since lastCancelTime.
     */
    private int attemptLimit() {
        if (penalized) {
            long time = now() - lastCancelTime;
            if (time > (1 * 24 * 60 * 60 * 1000l)) {
                penalized = false;
            } else {
                // give 2 more trials if the user cancelled to skip
                return 3 + 2;
            }
        }

        return 3;
    }

    private long windowMillis() {

        return 20 * 60 * 1000l;

    }

    /**
     * Detaches any earlier tip first, so only one tip is tracked at a time.
     */
    public void attachTip(Context context, TipView tip) {
        if (tipView != null) {
            detachTip();
        }
        tipView = bindTip(context, tip);
        StatLogger.logCooldownTipShown();
    }

    /**
     * Returns the same TipView it was given; the click handler opens the dialog with the context
     * passed in here.
     */
    private View bindTip(final Context context, TipView tipView) {
        tipView.setTip(context.getString(R.string.ff), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(context);
                StatLogger.logCooldownTipClick(1);
            }
        });
        return tipView;
    }

    /**
     * Clears the attempt records as soon as the dialog is shown, so throttling counts from zero
     * again. Touches outside the dialog do not close it, so it ends by OK, the Cancel button or
     * back. Cancel calls cancel() rather than dismiss(), so the cancel listener's penalty applies.
     */
    protected void showDialog(Context context) {
        Resources res = context.getResources();
        DialogBuilder dialogBuilder = new DialogBuilder(context);
        dialogBuilder.setTitle(res.getString(R.string.ff));
        dialogBuilder.setNegativeButton(context.getString(android.R.string.cancel),
                null);
        dialogBuilder.setView(buildOptionsView(context), 0, 0, 0, 0);
        dialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // seekBar is the one built by buildOptionsView for this dialog, and it starts at
                // section 0.
                if (seekBar != null) {
                    selectedIndex = seekBar.getSectionIndex();
                }
                if (selectedIndex != -1) {
                    detachTip();
                    timing = true;
                    // armed stays false here; isArmed only reports true after a later
                    // setArmed(true).
                    armed = false;
                    lockTime = now();
                    granted = true;
                    penalized = false;
                    ToastUtils.showToastResId(CooldownManager.this.context, R.string.fj);
                }
                CooldownManager.this.dialog = null;
            }
        });

        BaseAlertDialog d = dialogBuilder.create();
        d.setCanceledOnTouchOutside(false);
        d.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Repeat cancels within 24 hours leave lastCancelTime alone: cancelling at hour 0
                // and again at hour 10 still ends the penalty at hour 24. A cancel after more than
                // a day restarts it.
                selectedIndex = -1;
                long currentTime = now();
                if (penalized) {
                    if (currentTime - lastCancelTime > 24 * 60 * 60 * 1000l) {
                        lastCancelTime = now();
                    }
                } else {
                    penalized = true;
                    lastCancelTime = now();
                }
                CooldownManager.this.dialog = null;
            }
        });
        d.show();
        // Kept so dismissDialog can close it; the OK handler and the cancel listener set it back
        // to null.
        dialog = d;
        clearRecords();

    }

    /**
     * Removes the view from its parent only if it is attached, but always drops the reference.
     */
    protected void detachTip() {
        if (tipView != null && tipView.getParent() != null) {
            ((ViewGroup)tipView.getParent()).removeView(tipView);
        }
        tipView = null;
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * Labels go in map iteration order, so the seek bar's section index equals the options key and
     * can be passed to durationOf.
     */
    private View buildOptionsView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.b7, null);
        seekBar = (com.dorsario.privacyace.widget.SectionSeekBar) v.findViewById(R.id.he);

        Collection<Option> collection = options.values();
        String[] strings = new String[collection.size()];
        Iterator<Option> iterator = collection.iterator();
        int count = 0;
        while (iterator.hasNext()) {
            Option option = iterator.next();
            strings[count] = option.label;
            count++;
        }
        seekBar.setData(strings);
        seekBar.setChecked(0);

        return v;
    }

    public boolean isGranted() {
        return granted;
    }

    public void setGranted(boolean granted) {
        this.granted = granted;
    }

    /**
     * Returns null when selectedIndex is -1 or has no matching option.
     */
    public String getSelectedLabel() {
        Option option = options.get(selectedIndex);
        if (option != null) {
            return option.label;
        }
        return null;
    }
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public long getSelectedDuration() {
        return durationOf(selectedIndex);
    }
    /**
     * Returns -1 for an unknown index, which is the same value stored for option 0.
     */
    public long durationOf(int index) {
        Option option = options.get(index);
        if (option != null) {
            return option.durationMillis;
        }
        return -1l;
    }

    /**
     * Expiry is checked lazily on each call. With option 1 chosen at lockTime 1,000,000 and now at
     * 2,900,000, the gap of 1,900,000 exceeds 1,800,000, so reset runs and false is returned. A
     * duration of -1 never expires here.
     */
    public boolean isArmed() {
        if (timing) {
            long default_millis = getSelectedDuration();
            if (default_millis != -1l) {
                if (now() - lockTime > default_millis) {
                    reset();
                }
            }
        }
        return (timing && armed);
    }

    /**
     * Leaves granted, lockTime and the penalty state untouched.
     */
    public synchronized void reset() {
        selectedIndex = -1;
        timing = false;
        armed = false;
    }

    public void setArmed(boolean armed) {
        this.armed = armed;
    }
    public long getLockTime() {
        return lockTime;
    }
}
