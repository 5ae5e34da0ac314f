/*
 * Shows a clock screen with a slider and a double-tap pill that lead to unlocking. onCreateView
 * inflates the layout, connects the SlipView to this fragment, sizes the pill's rounded background
 * after layout, and starts the clock tick and tap handling. A repeating vibration is scheduled on
 * start when shouldVibrateOnStart allows it, and is cancelled on stop, on a slide touch, on a
 * slide unlock or on a double tap. A double tap within 300ms either lets the intent's package
 * through and finishes, in personate mode, or hands this fragment to the host through the
 * callback. A single tap runs LockManager's single-tap action after 500ms.
 */
package com.dorsario.privacyace.lock;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.dorsario.privacyace.App;
import com.dorsario.privacyace.AppServiceClient;
import com.dorsario.privacyace.util.AppPrefs;
import com.dorsario.privacyace.util.DialogUtils;
import com.dorsario.privacyace.util.LockManager;
import com.dorsario.privacyace.util.StatLogger;
import com.dorsario.privacyace.widget.SlipListener;
import com.dorsario.privacyace.widget.SlipView;
import com.dorsario.privacyace.widget.ads.InterstitialPopup;
import com.dorsario.privacyace.widget.ads.ShakePopup;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeLockFragment extends BaseLockFragment implements SlipListener {
    protected SlipView slipView;
    /**
     * All of the fragment's runnables run on the main looper, and removeCallbacks matches the same
     * runnable objects.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected TextView timeView;
    protected TextView doubleTapView;
    protected View rootView;
    protected TextView tipView;
    /**
     * Obtained in setupTimeAndTouch and set to null by cancelTimers, so once cancelled,
     * vibrateRunnable does nothing until the view is created again.
     */
    Vibrator vibrator;
    Runnable vibrateRunnable = new Runnable() {
        @Override
        public void run() {
            // Repeat index 0 loops the whole pattern: wait 800ms, vibrate 800ms, again, until
            // cancel() is called.
            long[] patternVibrato = {800, 800};
            if (vibrator != null) {
                vibrator.vibrate(patternVibrato, 0);
            }
        }
    };
    /**
     * Posted 500ms after a tap, and removed when a second tap comes within 300ms.
     */
    Runnable tapRunnable = new Runnable() {
        public void run() {
            LockManager.getInstance(getActivity()).onSingleTap();
            StatLogger.sendStatQ5(2);
        }
    };

    /**
     * The pattern {0, 200} with repeat index 1 vibrates without a pause until cancelled, and the
     * background cancel after 250ms limits the buzz to about that long.
     */
    protected static void vibrateFeedback(Context ctx) {
        final Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {0, 200};
        if (vibrator != null) {
            vibrator.vibrate(pattern, 1);

            App.getInstance().postBackgroundDelayed(new Runnable() {
                @Override
                public void run() {
                    vibrator.cancel();
                }
            }, 250);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base call fills callback, which the double-tap path checks later.
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.be, null);
        slipView = (SlipView) rootView.findViewById(R.id.hy);
        slipView.setCallBack(this);
        this.tipView = (TextView) rootView.findViewById(R.id.hw);
        timeView = (TextView) rootView.findViewById(R.id.hu);
        doubleTapView = (TextView) rootView.findViewById(R.id.hx);
        // 0x33ffffff is white at alpha 0x33. The same colour fills the pill background.
        tipView.setTextColor(0x33ffffff);

        // The listener stays registered, so the background is rebuilt on every layout pass. A
        // radius of half the height gives round ends; a 60px-high view gets a 30px radius.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = doubleTapView.getHeight();
                int cornerRadius = height / 2;
                float[] radius = {cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
                RoundRectShape rr = new RoundRectShape(radius, null, null);
                ShapeDrawable shape = new ShapeDrawable(rr);
                shape.getPaint().setStyle(Paint.Style.FILL);
                shape.getPaint().setStrokeWidth(30);
                shape.getPaint().setColor(0x33ffffff);
                doubleTapView.setBackgroundDrawable(shape);
            }
        });

        setupTimeAndTouch();
        return rootView;
    }

    // Starts a repeating vibration after a one-second delay
    private void scheduleVibration() {
        handler.postDelayed(vibrateRunnable, 1000);
    }

    /**
     * Calling this again only removes callbacks, because the vibrator reference is already null.
     */
    public void cancelTimers() {
        handler.removeCallbacks(vibrateRunnable);
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    @Override
    public void onStart() {
        // Subclasses return false from shouldVibrateOnStart to skip the delayed vibration.
        if (shouldVibrateOnStart()) {
            scheduleVibration();
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        cancelTimers();
        super.onStop();
    }

    protected boolean shouldVibrateOnStart() {
        return true;
    }

    protected void setupTimeAndTouch() {
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // The clock reposts itself every second while the fragment is added, and stops on its own
        // once it is detached; cancelTimers does not remove it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                timeView.setText(formatter.format(new Date()));
                if (isAdded()) {
                    handler.postDelayed(this, 1000);
                }
            }
        });

        doubleTapView.setOnTouchListener(new View.OnTouchListener() {
            long lastTapTime = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is timed, and returning true consumes every event on this view.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    long curTime = SystemClock.elapsedRealtime();
                    long deltaTime = curTime - lastTapTime;
                    // The first tap finds lastTapTime 0, so it takes the single-tap path. With
                    // downs at 1000ms and 1250ms, the gap of 250 is under 300, so the pending
                    // single tap is dropped and the unlock path runs.
                    if (deltaTime < 300) {
                        handler.removeCallbacks(tapRunnable);
                        // Without a LockActivity host, a quick second tap only cancels the pending
                        // single tap.
                        if (callback != null) {
                            StatLogger.sendStatQ5(3);
                            unlockOrPrompt();
                        }
                    } else {
                        handler.postDelayed(tapRunnable, 500);
                    }
                    // The time is updated on every down, so three taps each 200ms apart count as
                    // two double taps.
                    lastTapTime = curTime;
                }
                return true;
            }
        });
    }

    @Override
    public void onSlipUnlock(SlipView view) {
        // The vibration stops first. The popup is shown only if one could be created, and
        // dismissing it resets the slider. The stat is sent either way.
        cancelTimers();
        ShakePopup popup = InterstitialPopup.create(getActivity());
        if (popup != null) {
            popup.showPopup(getActivity(), false, new Runnable() {
                @Override
                public void run() {
                    slipView.reset();
                }
            });
        }
        StatLogger.sendStatQ5(1);
    }

    @Override
    public void onSlipTouch(MotionEvent ev) {
        cancelTimers();
    }

    /**
     * Reached only from the double-tap path after callback was checked to be non-null.
     */
    private void unlockOrPrompt() {
        cancelTimers();
        // In personate mode the package from the extra is let through and the screen closes. The short
        // buzz 100ms later goes through the App context, because the activity is finishing.
        if (AppPrefs.isOnlyPersonate(getActivity())) {
            String pname = getActivity().getIntent().getStringExtra("extra_pkg_name");
            AppServiceClient.getInstance(getActivity().getApplicationContext()).allowPackage(pname);
            getActivity().finish();
            App.getInstance().postBackgroundDelayed(new Runnable() {
                @Override
                public void run() {
                    vibrateFeedback(App.getInstance());
                }
            }, 100);
        } else {
            callback.onLockPageReady(this);
        }
    }

    /**
     * The cancel button forwards to cancelListener, and the same listener also handles cancelling
     * the dialog, so both routes run onCancel. Pressing the cancel button therefore needs a
     * non-null cancelListener.
     */
    public static void showConfirmDialog(Activity context,
                                         DialogInterface.OnClickListener okListener,
                                         final DialogInterface.OnCancelListener cancelListener) {

        DialogUtils.showDialog(context, context.getString(R.string.ef),
                context.getString(R.string.ee), context.getString(android.R.string.ok), okListener,
                context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelListener.onCancel(dialog);
                    }
                }, cancelListener);
    }

}
