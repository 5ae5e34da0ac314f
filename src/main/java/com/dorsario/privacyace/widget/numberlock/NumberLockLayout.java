/*
 * Links the numeric keypad to a row of six PasswordTextView slots and runs both unlocking and
 * password setup. Each digit from NumericKeyboard is written into the slot that matches the new
 * password length. When the sixth slot receives text, the listener installed by setLockState runs.
 * In locked mode that listener checks the entry; in setup mode it records a first entry and
 * compares a second one with it, carrying inputPasswordTimes and firstPassword between the two.
 * setLockState needs passwordViews, so it has to run after onFinishInflate.
 */
package com.dorsario.privacyace.widget.numberlock;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dorsario.privacyace.App;
import com.dorsario.privacyace.model.input.PasswordInput;
import com.dorsario.privacyace.util.AnimationEndAdapter;
import com.dorsario.privacyace.util.AppPrefs;
import com.dorsario.privacyace.util.DensityUtil;
import com.dorsario.privacyace.util.ToastUtils;
import com.dorsario.privacyace.widget.LockLayout;
import com.dorsario.privacyace.widget.PasswordState;
import com.justlock.applock.security.privacy.fingerprint.free.R;

public class NumberLockLayout extends LockLayout {

    NumericKeyboard keyboard;
    /**
     * Slot i shows password character i; the code reads slot 5 and every entry, so six
     * PasswordTextView children are expected.
     */
    private PasswordTextView[] passwordViews = new PasswordTextView[6];
    /**
     * First setup entry, kept until the second entry is compared with it.
     */
    String firstPassword;

    public NumberLockLayout(Context context) {
        super(context);
    }

    public NumberLockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {
        // The forgot button works as a delete key: it drops the last digit and redraws the slots.
        if (v == forgotButton) {
            keyboard.getPassword().deleteLast();
            refreshDisplay();
        } else if (v == confirmButton && !locked && inputPasswordTimes == 1) {  // restart the password setup after the first entry
            // Zeroing the counter makes the next completed entry count as a first entry again.
            inputPasswordTimes = 0;
            resetInput();
            countdownText.setText(R.string.dk);
            setupSwitchBtn(confirmButton);
        } else
            super.onClick(v);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        keyboard = (NumericKeyboard) findViewById(R.id.ma);

        ViewGroup group = (ViewGroup) findViewById(R.id.m4);
        int index = 0;
        // Takes at most six PasswordTextView children in layout order and skips children of any
        // other type.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (index >= passwordViews.length)
                break;

            View view = group.getChildAt(i);
            if (view instanceof PasswordTextView) {
                passwordViews[index] = (PasswordTextView) view;
                index++;
            }
        }

        // On a back press the keyboard has already removed the digit, so only a full redraw of the
        // slots is needed.
        keyboard.setOnNumberClick(new NumberClickListener() {
            @Override
            public void onDigitPressed(int digit) {
                setText(digit + "");
            }

            @Override
            public void onBackPressed() {
                refreshDisplay();
            }
        });
    }

    /**
     * Runs after the keyboard has appended the digit, so length - 1 is the new digit's slot; e.g.
     * the third digit gives length 3, writes slot 2 and animates slot 1. Writing slot 5 fires that
     * slot's completion listener.
     */
    final void setText(String digit) {
        int charNum = keyboard.getPassword().length() - 1;
        passwordViews[charNum].setTextContent(digit);
        if (charNum > 0) {
            passwordViews[charNum - 1].animateIndicator();
        }
    }

    /**
     * Clears the keyboard buffer first, so the redraw that follows blanks every slot.
     */
    final void resetInput() {
        keyboard.clearInput();
        updatePasswordViews();
    }

    final void refreshDisplay() {
        updatePasswordViews();
    }

    /**
     * Blanks all slots, then refills indices 0 to length-1 from the buffer, so the slot of a
     * deleted digit ends up empty; a buffer longer than the six slots throws.
     */
    private void updatePasswordViews() {
        PasswordInput text = keyboard.getPassword();
        if (text.length() > 6)
            throw new IllegalStateException("too much");

        int textlen = text.length();
        for (PasswordTextView view : passwordViews)
            view.setTextContent("");
        int i = 0;
        while (i < textlen) {
            passwordViews[i].setTextContent(text.charAt(i) + "");
            passwordViews[i].animateIndicator();
            i++;
        }
    }

    protected boolean checkPassword(String password) {
        return keyboard.checkPassword(password);
    }

    @Override
    public void setLockState(boolean locked) {
        this.locked = locked;
        super.setLockState(locked);

        if (locked) {                     // set listener for locking
            forgotButton.setVisibility(GONE);
            forgotButton.setOnClickListener(this);
            forgotButton.setText(getContext().getResources().getString(R.string.al));

            // The listener's argument is only the last digit, so the full text is read from the
            // keyboard buffer before resetInput clears it; the check result then goes to
            // onPasswordResult.
            passwordViews[5].setOnTextChangedListener(new PasswordEnteredListener() {
                @Override
                public void onPasswordEntered(String password) {
                    String passwordStr = keyboard.getPassword().getText();
                    resetInput();
                    onPasswordResult(checkPassword(passwordStr));
                }
            });
        } else {
            forgotButton.setVisibility(GONE);
            forgotButton.setOnClickListener(this);
            forgotButton.setText(getContext().getResources().getString(R.string.al));
            countdownText.setText(R.string.dk);

            // Setup flow: the first completed entry is stored in firstPassword and the confirm
            // button is relabeled; the second entry is compared with it. On a mismatch the input
            // is cleared, an error toast is shown and the counter goes back to 0.
            passwordViews[5].setOnTextChangedListener(new PasswordEnteredListener() {
                @Override
                public void onPasswordEntered(String password) {
                    String passwordStr = keyboard.getPassword().getText();
                    if (inputPasswordTimes == 0) {   // first time password input
                        confirmButton.setText(R.string.dm);
                        if (App.getInstance().getInitialized())
                            setPassWordProc(PasswordState.FIRST_SET);
                    }
                    inputPasswordTimes++;

                    // reportAttempt receives 1 for the first entry and 2 for the confirmation.
                    reportAttempt(inputPasswordTimes);

                    if (inputPasswordTimes == 2) {   // second time password input
                        if (passwordStr.equals(firstPassword)) {    // password set success
                            notifyListenerReset();
                            keyboard.showToast(AppPrefs.numberType, passwordStr);
                            if (App.getInstance().getInitialized())
                                setPassWordProc(PasswordState.CONFIRM_SET);

                        } else {  // password set failed
                            countdownText.setText(R.string.dk);
                            confirmButton.setText(R.string.dn);
                            resetInput();
                            ToastUtils.showToastResId(getContext(), R.string.di);
                            inputPasswordTimes = 0;
                        }
                    } else
                        firstPassword = passwordStr;
                }
            });
        }
    }

    /**
     * Returns the first stage of a horizontal transition, and the caller must start it. slideOut
     * moves the view left by its on-screen x; when it ends, the input is cleared, the prompt
     * changes and slideIn runs from the screen's right edge back to 0. E.g. a 1080px screen with
     * the view at x 100 gives out 0 to -100, then in 980 to 0.
     */
    public ObjectAnimator createSlideAnimation(final View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int[] screenWH = DensityUtil.getScreenSize(App.getInstance());
        final ObjectAnimator slideIn = ObjectAnimator.ofFloat(view, "TranslationX", new float[]{screenWH[0] - location[0], 0});
        final ObjectAnimator slideOut = ObjectAnimator.ofFloat(view, "TranslationX", new float[]{0, -location[0]});
        slideOut.addListener(new AnimationEndAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                resetInput();
                countdownText.setText(R.string.dj);
                slideIn.start();
            }
        });
        return slideOut;
    }

    @Override
    protected void setupSwitchBtn(Button view) {
        view.setText(R.string.dn);
    }

    /**
     * Blocks both the base class input and the keyboard's touch handling; enableInput undoes both.
     */
    @Override
    public void disableInput() {
        super.disableInput();
        keyboard.disableInput();
    }

    @Override
    public void enableInput() {
        super.enableInput();
        keyboard.enableInput();
    }
}
