/*
 * Abstract lock-screen layout that counts wrong password attempts, locks input for a stored period
 * after too many failures, and reports outcomes to a LockPageListener. bind or bindView must run
 * first, since they look up the countdown text, buttons and content view that setLockState and the
 * countdown use. onPasswordResult counts failures and, on the sixth, stores a 60-second lock in
 * AppPrefs and calls startCountdown, which lowers that stored value once a second on the main
 * thread until it reaches zero and input returns. Subclasses supply the switch button setup.
 */
package com.dorsario.privacyace.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorsario.privacyace.activity.FindPassword;
import com.dorsario.privacyace.util.AppPrefs;
import com.dorsario.privacyace.util.StatLogger;
import com.dorsario.privacyace.util.ToastUtils;
import com.justlock.applock.security.privacy.fingerprint.free.R;

public abstract class LockLayout extends RelativeLayout implements View.OnClickListener {
    public android.widget.TextView countdownText;
    public android.widget.Button confirmButton;
    protected android.widget.Button forgotButton;
    protected View contentView;
    /**
     * Failures since the last success, reset or finished lockout; it drives the warning toasts and
     * the lockout trigger.
     */
    public int inputPasswordTimes = 0;
    protected LockPageListener callback;
    Runnable countdownTask;
    /**
     * Bound to the main looper so countdown ticks touch views on the UI thread.
     */
    private final Handler countdownHandler = new Handler(Looper.getMainLooper());
    private Boolean hasEverFailedToLogin = false;
    protected boolean locked = false;
    PasswordState passwordProc = PasswordState.UNSET;

    public LockLayout(Context context) {
        super(context);
    }

    public LockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onClick(View view) {
        // The forgot button opens the FindPassword activity; the confirm button only asks the
        // callback to switch, and does nothing without one.
        if (view == forgotButton) {
            getContext().startActivity(new Intent(getContext(), FindPassword.class));
        } else if (view == confirmButton && callback != null) {
            callback.onSwitchClick();
        }
    }

    public void bind(LockPageListener callback, View parentView) {

        bindView(callback, parentView, false);
    }

    public void bindView(LockPageListener callback, View parentView, boolean isShowContent) {
        this.callback = callback;
        this.locked = !isShowContent;
        // The countdown text is looked up inside this layout, while the buttons and content view
        // come from parentView.
        countdownText = (android.widget.TextView) findViewById(R.id.e7);

        confirmButton = (android.widget.Button) parentView.findViewById(R.id.dz);

        forgotButton = (android.widget.Button) parentView.findViewById(R.id.e0);
        contentView = parentView.findViewById(R.id.dy);

        if (isShowContent) {
            findViewById(R.id.m3).setVisibility(VISIBLE);
        }
    }

    public void reportAttempt(int n) {
        callback.onAttemptReported(n);
    }

    public Boolean getHasEverFailedToLogin() {
        return hasEverFailedToLogin;
    }

    /**
     * Cancels any running countdown and clears the in-memory attempt state before setting up the
     * view for the requested state.
     */
    public void setLockState(boolean isLocked) {

        this.locked = isLocked;
        if (countdownTask != null) {
            countdownHandler.removeCallbacks(countdownTask);
            countdownTask = null;
        }
        inputPasswordTimes = 0;
        hasEverFailedToLogin = false;
        confirmButton.setOnClickListener(this);
        if (isLocked) {
            countdownText.setVisibility(INVISIBLE);
            countdownText.setText(getContext().getString(R.string.da));
            confirmButton.setVisibility(GONE);
            forgotButton.setText(R.string.db);
            forgotButton.setVisibility(View.GONE);

            // The lock time lives in AppPrefs, so a lockout left unfinished resumes when the
            // locked state is set up again.
            int lockedTime = AppPrefs.getPassAttemptLockedTime(getContext());
            if (lockedTime > 0) {
                startCountdown();
            }
        } else {
            //set underline on the switch button
            int flags = confirmButton.getPaintFlags();
            // The underline flag is ORed into the current paint flags so the existing flags are
            // kept.
            confirmButton.getPaint().setFlags(flags | Paint.UNDERLINE_TEXT_FLAG);
            setupSwitchBtn(confirmButton);
            forgotButton.setVisibility(GONE);
            this.passwordProc = PasswordState.UNSET;
        }
    }

    protected abstract void setupSwitchBtn(android.widget.Button switchBtn);


    public void disableInput() {
        if (callback != null && callback instanceof LockCallback) {
            ((LockCallback) callback).onInputDisabled();
        }
        confirmButton.setEnabled(false);


    }

    public void enableInput() {
        if (callback != null && callback instanceof LockCallback) {
            ((LockCallback) callback).onInputEnabled();
        }
        confirmButton.setEnabled(true);
    }

    public void notifyListenerReset() {
        if (callback != null) {
            callback.onReset();
        }
    }

    public boolean onPasswordResult(boolean isCorrect) {
        boolean result = false;
        if (isCorrect) {
            // Success clears both stored counters so a later lockout starts fresh.
            AppPrefs.setPassAttemptFailedCount(getContext(), 0);

            AppPrefs.setPassAttemptLockedTime(getContext(), 0);
            hasEverFailedToLogin = false;
            if (callback != null) {
                int passType = AppPrefs.getPassType(getContext());
                if (passType == AppPrefs.numberType) {
                    StatLogger.logNumberUnlock(inputPasswordTimes);
                } else if (passType == AppPrefs.patternType) {
                    StatLogger.logPatternUnlock(inputPasswordTimes);
                }

                callback.onUnlockSuccess();
                StatLogger.logUnlock(inputPasswordTimes);
            }
            result = true;
        } else {
            inputPasswordTimes++;
            hasEverFailedToLogin = true;
            if (callback != null) {
                callback.onPasswordFailed(inputPasswordTimes);
            }

            // Attempts 1 to 3 show a generic warning, 4 and 5 show the attempts left (2, then 1),
            // and the sixth starts a lockout.
            if (inputPasswordTimes <= 3) {
                ToastUtils.showToast(getContext(), getContext().getString(R.string.dr));
            } else {
                int remains = 6 - inputPasswordTimes;
                if (remains <= 0) {
                    // The stored failure count grows by one per lockout, not per wrong entry.
                    int attemptFailCnt = AppPrefs.getPassAttemptFailedCount(getContext());
                    AppPrefs.setPassAttemptFailedCount(getContext(), attemptFailCnt + 1);
                    AppPrefs.setPassAttemptLockedTime(getContext(), 60);
                    startCountdown();
                } else {
                    ToastUtils.showToast(getContext(), getContext().getString(R.string.d_, remains));
                }
            }
        }
        return result;
    }

    public void startCountdown() {
        disableInput();
        if (countdownTask == null) {
            countdownTask = new Runnable() {
                @Override
                public void run() {
                    // While the hosting activity is finishing, the tick does nothing and is not
                    // reposted, which ends the chain.
                    if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
                        //nop
                    } else {
                        // Each tick reads and writes AppPrefs, so the remaining seconds survive
                        // the view being rebuilt.
                        int lockTime = AppPrefs.getPassAttemptLockedTime(getContext());
                        if (lockTime <= 0) {
                            // Once the time runs out, input returns and the attempt count restarts
                            // from zero.
                            enableInput();
                            inputPasswordTimes = 0;
                            countdownText.setVisibility(VISIBLE);
                            countdownText.setText(getContext().getString(R.string.da));
                        } else {
                            countdownText.setVisibility(VISIBLE);
                            // Shows minutes rounded up: 60 seconds left gives 59 / 60 + 1 = 1, and
                            // 61 gives 2.
                            countdownText.setText(getContext().getString(R.string.dc, (lockTime - 1) / 60 + 1));
                            AppPrefs.setPassAttemptLockedTime(getContext(), lockTime - 1);
                            countdownHandler.postDelayed(countdownTask, 1000);
                        }
                    }
                }
            };
        }
        // The first tick runs right away, so one second comes off the stored time at the start.
        countdownTask.run();
    }

    public int getInputPasswordTimes() {
        return inputPasswordTimes;
    }

    public void setPassWordProc(PasswordState passwordProc) {
        this.passwordProc = passwordProc;
    }

    public PasswordState getPassWordProc() {
        return passwordProc;
    }
}
