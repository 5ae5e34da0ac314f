/*
 * Entry screen that hosts a SplashFragment, or hands off to LockActivity when the App instance
 * reports it is not initialized. Both paths start the keep service first. On the initialized path
 * it subscribes to Firebase Messaging topics for the country, the app version name and a channel
 * string, then logs A11. Any Throwable from the subscription is swallowed, so the splash still
 * shows if it fails. Key presses go to the fragment first, and the fragment can consume them.
 */
package com.dorsario.privacyace.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;

import com.dorsario.privacyace.App;
import com.dorsario.privacyace.LockActivity;
import com.dorsario.privacyace.base.util.country.CountryResolver;
import com.dorsario.privacyace.component.analytics.ChannelConfig;
import com.dorsario.privacyace.lock.SplashFragment;
import com.dorsario.privacyace.model.AppInfo;
import com.dorsario.privacyace.util.AppPrefs;
import com.dorsario.privacyace.util.StatLogger;
import com.google.firebase.messaging.FirebaseMessaging;
import com.justlock.applock.security.privacy.fingerprint.free.R;

public class SplashActivity extends SecureActivity {
    @Override
    public boolean isLockEnabled() {
        return false;
    }

    private SplashFragment fragment;
    /**
     * The fragment currently shown. onKeyDown checks its type before forwarding keys to the splash
     * fragment.
     */
    private Fragment content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ae);
        App.getInstance().startKeepService();

        if (!App.getInstance().getInitialized()) {
            launchLockScreen();
            // The splash finishes right after starting LockActivity, so it is removed from the
            // back stack on this path.
            finish();
        } else {
            fragment = new SplashFragment();
            FragmentManager manager = getFragmentManager();
            FragmentTransaction trans = manager.beginTransaction();
            trans.replace(R.id.fp, fragment);
            trans.commit();
            content = fragment;
            try {
                subscribeTopics();
            } catch (Throwable tr) {
            }
            StatLogger.sendNamedInt("A11", 0);
        }
    }

    private void subscribeTopics() {
        // The channel topic joins the channel id, sub-channel and product id with dashes, for
        // example "a-b-c".
        String chanel = ChannelConfig.getChannelId(SplashActivity.this) + "-" + ChannelConfig.getSubChannel(SplashActivity.this) + "-" + ChannelConfig.getProductId(SplashActivity.this);
        String versioName = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versioName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String country = CountryResolver.resolve(SplashActivity.this);
        FirebaseMessaging.getInstance().subscribeToTopic(country);
        FirebaseMessaging.getInstance().subscribeToTopic(versioName);
        FirebaseMessaging.getInstance().subscribeToTopic(chanel);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (content instanceof SplashFragment) {
            // A true return means the fragment handled the key, and the default handling, such as
            // back finishing the activity, is skipped.
            if (fragment.onBackKey(keyCode, event))
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void launchLockScreen() {
        AppInfo info = new AppInfo();
        info.packageName = getActivity().getPackageName();
        info.activityName = getClass().getName();
        // With a password set, LockActivity opens as type 0 and carries this activity's component
        // name. CLEAR_TOP means that if LockActivity is already in the task, the activities above
        // it are cleared.
        if (AppPrefs.isPasswordSet(getActivity())) {
            Intent intent = new Intent(getActivity(), LockActivity.class);
            intent.putExtra("extra_src", "extra_src_splash");
            intent.putExtra("extra_pkg_name", info.getComponentName());
            intent.putExtra("LOCK_TYPE", 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            // Without a password, LockActivity opens as type 1 and forwards any "package"
            // parcelable from the incoming intent. NEW_TASK is added only on this path.
            Intent intent = new Intent(getActivity(), LockActivity.class);
            intent.putExtra("extra_src", "extra_src_splash");
            intent.putExtra("LOCK_TYPE", 1);
            Parcelable intentParcel = getActivity().getIntent().getParcelableExtra("package");
            if (intentParcel != null) {
                intent.putExtra("package", intentParcel);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
