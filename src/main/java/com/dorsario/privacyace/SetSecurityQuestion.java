/*
 * Screen that either sets the security answer or checks it before a password change, depending on
 * whether isToTarget reports the modify-password target. In set mode, an empty answer asks to
 * clear the question, an answer under four characters is refused, and a longer one is saved under
 * lucky_number. In check mode, an answer that matches the stored one opens LockActivity with
 * LOCK_TYPE 1. On destroy, if no password is stored, each locked app is removed through
 * AppServiceClient. Static helpers start the screen and show a dialog that leads to it.
 */
package com.dorsario.privacyace;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorsario.privacyace.activity.SecureActivity;
import com.dorsario.privacyace.dialog.BaseAlertDialog;
import com.dorsario.privacyace.dialog.DialogBuilder;
import com.dorsario.privacyace.model.AppInfo;
import com.dorsario.privacyace.util.AppPrefs;
import com.dorsario.privacyace.util.DialogUtils;
import com.dorsario.privacyace.util.StringHelper;
import com.dorsario.privacyace.util.ToastUtils;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SetSecurityQuestion extends SecureActivity {
	Button confirmButton;
	EditText answerInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.ac);
		setupTitleBar();

		answerInput = (EditText) findViewById(R.id.fl);
		answerInput.setText("");
		// Phone input type brings up a phone-style keypad for the answer.
		answerInput.setInputType(InputType.TYPE_CLASS_PHONE);
		confirmButton = (Button) findViewById(R.id.fm);

		if (!isToTarget("extra_to_modify_password")) {
			confirmButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String answer = answerInput.getEditableText().toString();
					if (StringHelper.isEmpty(answer)) {
						showConfirmDialog();
					} else if (answer.length() < 4) {
						ToastUtils.showToastResId(getBaseContext(), R.string.jm);
					} else {
						ToastUtils.showToastResId(getBaseContext(), R.string.a4);
						AppPrefs.saveSafeQuestion(SetSecurityQuestion.this, "lucky_number",
								answerInput.getEditableText().toString());
						finish();
					}
				}
			});
		} else {
			confirmButton.setText(R.string.hp);
			confirmButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String answer = answerInput.getEditableText().toString();
					// Emptiness is tested first. The saved answer must then equal the typed text
					// exactly, case and spacing included.
					if (StringHelper.isEmpty(answer) || !AppPrefs.getSafeAnswer(getActivity()).equals(answer)) {
						ToastUtils.showToastResId(getBaseContext(), R.string.jn);
					} else {
						ToastUtils.showToastResId(getBaseContext(), R.string.dq);
						Intent intent = new Intent(getActivity(), LockActivity.class);
						intent.putExtra("LOCK_TYPE", 1);
						startActivity(intent);
						finish();
					}
				}
			});
		}
	}

	void showConfirmDialog() {
		DialogBuilder builder = new DialogBuilder(this);
		builder.setTitle(getString(R.string.du));
		builder.setMessage(getString(R.string.dt));
		builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Calls clearSafeQuestionSet, then saves an empty question and answer, then closes
				// the screen.
				AppPrefs.clearSafeQuestionSet(getBaseContext());
				AppPrefs.saveSafeQuestion(SetSecurityQuestion.this, "", "");
				finish();
			}
		});

		builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	void setupTitleBar() {
		// Must come after setContentView in a window that requested FEATURE_CUSTOM_TITLE before
		// it; the title text also acts as a back button.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.df);
		TextView titleView = (TextView) findViewById(R.id.ce);
		if (isToTarget("extra_to_modify_password")) {
			titleView.setText(getString(R.string.j7));
		} else {
			titleView.setText(getTitle());
		}
		titleView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// When no password is stored, the locked list is fetched and each app in it is removed one
		// call at a time.
		if (!AppPrefs.isPasswordSet(this)) {
			List<AppInfo> lockedApps = AppServiceClient.getInstance(getApplicationContext()).getLockedApps();
			for (AppInfo info : lockedApps) {
				AppServiceClient.getInstance(this).removeLockedApp(info);
			}
		}
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();

	}

	/**
	 * A null or empty src or to is left out of the Intent. newTask adds NEW_TASK, which a context
	 * that is not an Activity needs.
	 */
	public static void startWithExtras(Context context, String src, String to, boolean newTask) {
		Intent intent = new Intent(context, SetSecurityQuestion.class);
		if (newTask) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		if (!StringHelper.isEmpty(src)) {
			intent.putExtra("extra_src", src);
		}

		if (!StringHelper.isEmpty(to)) {
			intent.putExtra("extra_to", to);
		}
		context.startActivity(intent);
	}

	public static void startWithSource(Context context, boolean newTask) {
		// Passes the literal extra_src as the source and extra_src_value_app as the target.
		startWithExtras(context, "extra_src", "extra_src_value_app", newTask);
	}

	public static void showUsageAccessDialog(final Activity activity) {
		// Records that OK was pressed. The dismiss listener also runs after OK's own dismiss, so
		// the flag is set before it to keep the activity open.
		final AtomicBoolean confirmed = new AtomicBoolean(false);

		BaseAlertDialog alertDialog = DialogUtils.showDialog(activity, R.string.k2, R.string.k1,
				android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						confirmed.set(true);

						startWithSource(activity, true);

						dialog.dismiss();
					}
				}, activity.getResources().getDrawable(R.drawable.g8));

		// DialogUtils can return null, and then no dismiss handling is attached.
		if (alertDialog != null) {
			alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Any dismissal without OK finishes the calling activity.
					if (!confirmed.get()) {
						activity.finish();
					}
				}
			});
		}
	}
}
