/*
 * Base activity that notifies ActivityHelper on creation and on its first start, and returns the
 * application's override resources when the application implements ResourceOverrideApp.
 */
package com.dorsario.privacyace.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;

import com.dorsario.privacyace.util.ActivityHelper;
import com.dorsario.privacyace.util.ResourceOverrideApp;

public class BaseActivity extends Activity {

	private boolean started;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityHelper.onActivityCreate(this);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// started belongs to this instance, so stopping and restarting the same activity reports
		// no second start.
		if (!started) {
			ActivityHelper.onActivityStart(this);
			started = true;
		}
	}

	@Override
	public Resources getResources() {
		return this.getApplication() instanceof ResourceOverrideApp
				? ((ResourceOverrideApp)this.getApplication()).getOverrideResources()
				: super.getResources();
	}
}
