/*
 * Untitled confirmation screen that offers to lock the app named in the launching Intent's data.
 * readPackageFromIntent runs before the views are filled, because the icon and label are looked up
 * by that package. Confirm adds the package's launcher activity to the locked list through
 * AppServiceClient, and either button then closes the screen.
 */
package com.dorsario.privacyace;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsario.privacyace.model.AppInfo;
import com.dorsario.privacyace.util.AppInfoUtil;
import com.dorsario.privacyace.util.StringUtils;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import java.util.List;

public class RequestAddLockActivity extends Activity implements View.OnClickListener {
	Button confirmButton;
	Button cancelButton;
	ImageView appIcon;
	TextView appName;
	String packageName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aa);
		readPackageFromIntent();

		confirmButton = (Button) findViewById(R.id.fd);
		cancelButton = (Button) findViewById(R.id.ff);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		appIcon = (ImageView) findViewById(R.id.f8);
		appName = (TextView) findViewById(R.id.fc);
		appIcon.setImageDrawable(AppInfoUtil.getAppIcon(this, packageName));
		appName.setText(AppInfoUtil.getAppLabel(this, packageName));

	}

	@Override
	public void onClick(View v) {
		// Cancel and confirm both finish; only confirm locks the app first.
		if (v.getId() == R.id.fd) {
			addAppToLock();
		}
		finish();
	}

	/**
	 * Strips the package: prefix, so data package:com.example.app yields com.example.app. A blank
	 * result leaves packageName null and finishes the screen.
	 */
	protected void readPackageFromIntent() {
		String data = getIntent().getData().toString();
		if (StringUtils.isNotBlank(data)) {
			String pkg = data.replaceAll("package:", "");
			if (StringUtils.isNotBlank(pkg)) {
				packageName = pkg;
			}
		}

		if (packageName == null) {
			finish();
		}
	}
	protected void addAppToLock() {
		PackageManager pm = getPackageManager();

		// Only launcher entries of that package match, so for a package with none, nothing is
		// added.
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.setPackage(packageName);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);

		if (infos.size() > 0) {
			// Only the first matching activity is recorded.
			ResolveInfo info = infos.get(0);
			AppInfo appInfo = new AppInfo(pm, info);

			AppServiceClient client = AppServiceClient.getInstance(getApplicationContext());
			client.addLockedApp(appInfo);
		}
	}

}
