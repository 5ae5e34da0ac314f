/*
 * Shows the guide screen: a layout with one view hidden and its container filled with a
 * LockHintFragment.
 */
package com.dorsario.privacyace.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.dorsario.privacyace.lock.LockHintFragment;
import com.justlock.applock.security.privacy.fingerprint.free.R;

public class PersonnateGuideActivity extends SecureActivity {
    LockHintFragment guideFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a3);
        findViewById(R.id.dc).setVisibility(View.GONE);
        showGuideFragment();
    }

    protected void showGuideFragment() {
        this.guideFragment = new LockHintFragment();
        // replace clears whatever the container holds, so a re-created activity swaps any restored
        // fragment for a new one.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.e5,this.guideFragment);
        transaction.commit();
    }
}
