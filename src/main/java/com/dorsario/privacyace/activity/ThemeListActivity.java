/*
 * SingleFragmentActivity that hosts a WallpaperListFragment and returns true from isLockEnabled.
 * Creating the fragment resets stat Z first. After the base class attaches the fragment, the view
 * R.id.et is made visible and the back text is set, and tapping that text performs the default
 * back press. The onStart, onRestart and onActivityResult overrides only delegate to the base
 * class.
 */
package com.dorsario.privacyace.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorsario.privacyace.base.activity.SingleFragmentActivity;
import com.dorsario.privacyace.component.wallpaper.list.WallpaperListFragment;
import com.dorsario.privacyace.util.StatLogger;
import com.justlock.applock.security.privacy.fingerprint.free.R;

public class ThemeListActivity extends SingleFragmentActivity implements
        View.OnClickListener {

	private View contentView;
	private TextView backText;

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected boolean isLockEnabled() {
		return true;
	}

	@Override
	protected Fragment createFragment() {
		// Stat Z is reset each time the base class asks for a new fragment.
		StatLogger.resetStatZ();
		return new WallpaperListFragment();
	}

	@Override
	protected void attachFragment() {
		super.attachFragment();
		notifyFragmentShow();
	}

	private void notifyFragmentShow() {
		// The lookups run after super.attachFragment, so they happen once the fragment is
		// attached.
		contentView = findViewById(R.id.et);
        contentView.setVisibility(View.VISIBLE);
		backText = (TextView) findViewById(R.id.ce);
		backText.setText(R.string.cq);
		backText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ce:
			super.onBackPressed();
			break;
		}
	}

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
