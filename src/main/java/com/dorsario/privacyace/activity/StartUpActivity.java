/*
 * Small window anchored at the top of the screen that shows a message for a few seconds, then
 * closes itself with an exit animation. When started with extra_src_onekey_switch_open, it shows a
 * fixed message, hides R.id.fr and closes after 1500 ms. Otherwise it reads the locked-app count
 * on a background thread, shows it with the number highlighted, makes the whole content tappable
 * to open SplashActivity, and closes after 3000 ms. The count query and the delayed finish both
 * run off the UI thread and go back through runOnUiThread before they touch views.
 */
package com.dorsario.privacyace.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorsario.privacyace.App;
import com.dorsario.privacyace.AppServiceClient;
import com.dorsario.privacyace.drawable.SlashedCircleDrawable;
import com.dorsario.privacyace.util.BackgroundUtil;
import com.justlock.applock.security.privacy.fingerprint.free.R;

public class StartUpActivity extends SecureActivity implements
        View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

        if (isFromSource("extra_src_onekey_switch_open")) {
            if (messageText != null) {
                messageText.setText(R.string.d9);
            }
        }else {
            setupClickHandlers();
            loadCountdown();
        }

        int delay = 3000;
        if (isFromSource("extra_src_onekey_switch_open")) {
            // This halves the delay: 3000 * 0.5 gives 1500 ms for the one-key open case.
            delay *= 0.5f;
        }
        // The timer runs on App's background handler, so the finish and the transition are posted
        // back to the UI thread.
        App.getInstance().postBackgroundDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        StartUpActivity.this.finish();
                        // Passes no enter animation for the screen behind and R.anim.x as the exit
                        // animation for this window.
                        StartUpActivity.this.overridePendingTransition(0, R.anim.x);
                    }
                });
            }
        }, delay);
    }



    private void applyOneKeyLayout() {
        if (isFromSource("extra_src_onekey_switch_open")) {
            View startApp = findViewById(R.id.fr);
            if (startApp != null) startApp.setVisibility(View.GONE);
            messageText.setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    @Override
    public void onClick(View v) {
        // Any tap on the content opens SplashActivity with NEW_TASK added to the intent.
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    TextView messageText;

    void initViews() {
        setContentView(R.layout.af);
        messageText = (TextView)findViewById(R.id.fq);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // FLAG_NOT_TOUCH_MODAL passes touches outside this window to the windows behind it, while
        // touches inside still come here.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // verticalMargin is a fraction of the screen height, so the window sits one eighth of the
        // way down from the top.
        lp.verticalMargin = 0.125f;

        getWindow().setAttributes(lp);
        applyOneKeyLayout();
    }

    void setupClickHandlers() {
        // Setting the listener on android.R.id.content makes the whole layout area clickable, not
        // only one button.
        findViewById(android.R.id.content).setOnClickListener(this);
        View goApp = findViewById(R.id.fs);
        SlashedCircleDrawable dr = new SlashedCircleDrawable(0, 0xFFDBDBDB);
        BackgroundUtil.apply(goApp, dr);
    }

    void loadCountdown() {
        App.getInstance().postBackground(new Runnable() {
            @Override
            public void run() {
                // This runs on App's background handler. The count is then passed to
                // showCountdown, which switches to the UI thread.
                int count = AppServiceClient.getInstance(getBaseContext()).getLockedCount();
                showCountdown(count);
            }
        });
    }

    void showCountdown(final int count) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For example, count 7 with a format such as "%d apps locked" gives "7 apps
                // locked" and pos 0, so the "7" is drawn in orange at 1.35 times the normal size.
                String msg = String.format(getString(R.string.c1), count);
                String countText = String.format("%d", count);
                int pos = msg.indexOf(countText);
                // String.format uses the default locale, which may render non-ASCII digits, so the
                // plain decimal form is tried before giving up.
                if (pos < 0) {
                    countText = Integer.toString(count, 10);
                    pos = msg.indexOf(countText);
                }
                SpannableString span = new SpannableString(msg);

                // If the number is not found in the message, the message is shown without any
                // highlight.
                if (pos >= 0) {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFFFF8A00);
                    span.setSpan(colorSpan, pos, pos + countText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    RelativeSizeSpan rel = new RelativeSizeSpan(1.35f);
                    span.setSpan(rel, pos, pos + countText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                messageText.setText(span);
            }
        });
    }
}
