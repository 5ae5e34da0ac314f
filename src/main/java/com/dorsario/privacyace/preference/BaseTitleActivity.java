package com.dorsario.privacyace.preference;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorsario.privacyace.activity.BaseActivity;
import com.dorsario.privacyace.base.res.ids.ViewIds;
import com.justlock.applock.security.privacy.fingerprint.free.R;

/**
 * Screen with the app's title bar: the activity title, which goes back when tapped, over the
 * content layout that the subclass names. The subclass sets up its title button once the views
 * exist.
 */
public abstract class BaseTitleActivity extends BaseActivity {

    protected abstract int getLayoutResId();

    protected abstract void onTitleButtonReady(FrameLayout frameLayout);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(getLayoutResId());
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.df);
        TextView titleView = (TextView) findViewById(R.id.ce);
        if (titleView != null) {
            titleView.setText(getTitle());
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        onTitleButtonReady((FrameLayout) findViewById(ViewIds.title_btn));
    }
}
