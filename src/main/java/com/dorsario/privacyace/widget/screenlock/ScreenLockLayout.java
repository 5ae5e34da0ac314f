/*
 * A lock layout that drives a pattern input view in one of two modes. In verify mode, each
 * completed pattern is cleared and then checked. In set mode, the user draws a pattern, draws it
 * again to confirm, and the two entries are compared. onFinishInflate must run before any other
 * method here, because it looks up the pattern view that every method uses. The mirror view is
 * optional and is only used by showMirror.
 */
package com.dorsario.privacyace.widget.screenlock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dorsario.privacyace.App;
import com.dorsario.privacyace.activity.SecureActivity;
import com.dorsario.privacyace.util.AppPrefs;
import com.dorsario.privacyace.util.ToastManager;
import com.dorsario.privacyace.util.ToastUtils;
import com.dorsario.privacyace.widget.LockLayout;
import com.dorsario.privacyace.widget.PasswordState;
import com.dorsario.privacyace.widget.PatternCompleteListener;
import com.justlock.applock.security.privacy.fingerprint.free.R;

public class ScreenLockLayout extends LockLayout {

	LockPattenView patternView;
	private LockPatternMirrorView mirrorView;
	/**
	 * Pattern from the first entry in set mode, kept to compare with the second entry.
	 */
	String firstPassword;

	public ScreenLockLayout(Context context) {
		super(context);
	}

	public ScreenLockLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// The layout must contain the pattern view. A missing mirror is tolerated because
		// showMirror checks for null.
		patternView = (LockPattenView) findViewById(R.id.mb);
		mirrorView = (LockPatternMirrorView) findViewById(R.id.bz);
	}

	protected boolean checkPassword(String password) {
		return patternView.checkPassword(password);
	}

	public void showMirror() {
		if (mirrorView != null) {
			mirrorView.setVisibility(View.VISIBLE);

			// Links the visible mirror to the input view.
			patternView.setMirrorView(mirrorView);
		}
	}

	@Override
	public void setLockState(boolean change) {
		super.setLockState(change);

		if (change) {

			// The input is reset before the verify listener replaces any earlier one.
			patternView.reset();
			patternView.setOnCompleteListener(new PatternCompleteListener() {
				@Override
				public void onComplete(String password) {
					// The input is cleared before the result is reported, so the next attempt
					// starts empty.
					resetPattern();
					onPasswordResult(checkPassword(password));

				}
			});

		} else {
			countdownText.setText(R.string.df);
			patternView.setOnCompleteListener(new PatternCompleteListener() {
				@Override
				public void onComplete(String password) {
					// The minimum length applies only to the first entry: patterns under 7
					// characters are refused without advancing the count. The toast appears only
					// when the context is a SecureActivity.
					if (inputPasswordTimes == 0 && password.length() < 7) {
						if (getContext() instanceof SecureActivity) {
							ToastManager.makeToast((SecureActivity) getContext(),
									getContext().getResources().getString(R.string.eo),
									Toast.LENGTH_SHORT).show();
						}
						return;
					}
					if (inputPasswordTimes == 0) {
						confirmButton.setText(R.string.dl);
						// setPassWordProc runs only once the app reports it is initialized.
						// Otherwise the entry is still counted.
						if (App.getInstance().getInitialized()) {
							setPassWordProc(PasswordState.FIRST_SET);
						}
					}
					inputPasswordTimes++;
					reportAttempt(inputPasswordTimes);
					// Trace: entry A is accepted, the count becomes 1, and A is stored. Entry B
					// makes the count 2. If B equals A, listeners are notified and CONFIRM_SET may
					// follow. Otherwise the count goes back to 0 and the flow restarts from the
					// first entry.
					if (inputPasswordTimes == 2) {
						if (password.equals(firstPassword)) {
							notifyListenerReset();
							patternView.showToast(AppPrefs.patternType, password);
							if (App.getInstance().getInitialized()) {
								setPassWordProc(PasswordState.CONFIRM_SET);
							}
						} else {
							resetPattern();
							countdownText.setText(R.string.df);
							inputPasswordTimes = 0;
							// 两次密码不一致，显示Toast
							ToastUtils.showToastResId(getContext(), R.string.dd);
						}
					} else {
						// Reached for the first accepted entry. It stores the pattern and changes
						// the prompt to ask for the second entry.
						resetPattern();
						firstPassword = password;
						countdownText.setText(R.string.de);
					}
				}
			});

		}
	}

	@Override
	public void onClick(View v) {
		// When a pattern is being set and exactly one entry has been made, the confirm button
		// restarts the flow instead of passing the click on.
		if (v == confirmButton && !locked && inputPasswordTimes == 1) {
			inputPasswordTimes = 0;
			resetPattern();
			countdownText.setText(R.string.df);
			setupSwitchBtn(confirmButton);
		} else {
			super.onClick(v);
		}
	}

	final void resetPattern() {
		patternView.clearInput();

	}

	@Override
	protected void setupSwitchBtn(Button btn) {
		btn.setText(2131165347);
	}

	@Override
	public void disableInput() {
		super.disableInput();

		// Both the parent's controls and the pattern view are disabled, so neither takes input.
		patternView.disableInput();
	}

	@Override
	public void enableInput() {
		super.enableInput();

		patternView.enableInput();
	}

	/**
	 * The runnable runs synchronously on the caller's thread, and any exception it throws reaches
	 * the caller.
	 */
	public void runSafely(Runnable lockProcess) {
		lockProcess.run();
	}
}
