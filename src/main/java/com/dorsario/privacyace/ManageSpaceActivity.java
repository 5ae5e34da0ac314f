/*
 * Screen that hands over to LockActivity as soon as it is created, choosing the lock type by
 * whether a password is stored.
 */
package com.dorsario.privacyace;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.dorsario.privacyace.activity.SecureActivity;
import com.dorsario.privacyace.model.AppInfo;
import com.dorsario.privacyace.util.AppPrefs;

public class ManageSpaceActivity extends SecureActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		launchLockScreen();
	}
	
	protected void launchLockScreen() {
		AppInfo app = new AppInfo();
		app.packageName = getActivity().getPackageName();
		app.activityName = getClass().getName();
		// With a password, LockActivity gets LOCK_TYPE 0 and this activity's component as
		// extra_pkg_name. Without one, it gets LOCK_TYPE 1 in a new task.
		if(AppPrefs.isPasswordSet(getActivity())) {
			Intent intent = new Intent(getActivity(),LockActivity.class);
			intent.putExtra("extra_src", "extra_src_splash");
			intent.putExtra("extra_pkg_name", app.getComponentName());
			intent.putExtra("LOCK_TYPE", 0);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		else {
			Intent intent = new Intent(getActivity(),LockActivity.class);
			intent.putExtra("extra_src", "extra_src_splash");
			intent.putExtra("LOCK_TYPE", 1);
			// The package parcelable this screen was started with is forwarded only when present,
			// so otherwise LockActivity sees no package extra.
			Parcelable item =getActivity().getIntent().getParcelableExtra("package");
			if (item != null) {
				intent.putExtra("package", item);
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}
}
