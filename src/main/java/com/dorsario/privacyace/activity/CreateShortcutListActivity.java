/*
 * Shows a header and one action button. A tap on the button asks ComponentToggler to create a
 * shortcut to SwitchLockActivity, then restyles the button. A tap on the title acts as back.
 * isLockEnabled returns true for this screen.
 */
package com.dorsario.privacyace.activity;

import android.content.ComponentName;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorsario.privacyace.util.StatLogger;
import com.dorsario.privacyace.util.search.ComponentToggler;
import com.justlock.applock.security.privacy.fingerprint.free.R;

public class CreateShortcutListActivity extends SecureActivity implements View.OnClickListener {



    private View headerView;
    private TextView titleView;
    private Button actionButton;
    /**
     * Guards requestShortcut so repeated taps in one activity instance make at most one shortcut
     * and one stat event.
     */
    private boolean shortcutRequested = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad);

        initViews();
        bindActionButton();
    }


    private void bindActionButton() {
        actionButton = (Button) findViewById(R.id.fo);
        actionButton.setOnClickListener(this);
    }

    @Override
    protected boolean isLockEnabled() {
        return true;
    }

    private void requestShortcut(int labelResId, int iconRes) {

        if (!shortcutRequested) {
            shortcutRequested = true;
            // only request once
            ComponentName comp = new ComponentName("com.justlock.applock.security.privacy.fingerprint.free", SwitchLockActivity.class.getName());
            ComponentToggler.createShortcut(this, comp, labelResId, iconRes);
            StatLogger.logShortcutCreated();
        }
    }


    private void initViews() {
        headerView = this.findViewById(R.id.et);
        headerView.setVisibility(View.VISIBLE);

        this.titleView = ((TextView) findViewById(R.id.ce));
        this.titleView.setText(R.string.ew);
        this.titleView.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fo:
                requestShortcut(R.string.fd, R.drawable.h4);
                // The text and the 0x33FFFFFF colour (white at about 20% alpha) are applied on
                // every tap, even after the shortcut was already requested.
                actionButton.setText(R.string.fa);
                actionButton.setTextColor(0x33FFFFFF);
                break;
            case R.id.ce:
                super.onBackPressed();
                break;
        }
    }
}
