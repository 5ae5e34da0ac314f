package com.dorsario.privacyace.widget;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dorsario.privacyace.access.accessibility.AccessibilityChecker;
import com.dorsario.privacyace.pref.PrefsHelper;
import com.dorsario.privacyace.util.AdminUtils;
import com.dorsario.privacyace.util.permission.UsageAccessGuide;
import com.justlock.applock.security.privacy.fingerprint.free.R;

/**
 * One row of the risk list: what is at risk, and a button that opens the place to fix it. The
 * button hides once the risk is fixed. Types: 0 accessibility service, 2 device administrator,
 * 3 usage access, 5 lock of newly installed apps.
 */
public class RiskItemViewCommon extends FrameLayout implements View.OnClickListener {

    public static final int TYPE_ACCESSIBILITY = 0;
    public static final int TYPE_DEVICE_ADMIN = 2;
    public static final int TYPE_USAGE_ACCESS = 3;
    public static final int TYPE_NEW_APP = 5;

    private static final String PREF_NEW_APP = "pref_risk_new_app_looked";

    private final Activity activity;
    private final int type;
    private final android.widget.TextView title;
    private final android.widget.TextView message;
    private final Button fixButton;

    public RiskItemViewCommon(Activity activity, int type) {
        super(activity);
        this.activity = activity;
        this.type = type;
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                activity.getResources().getDisplayMetrics());
        setBackgroundColor(0xffffffff);
        setPadding(padding, padding, padding, padding);

        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        title = new android.widget.TextView(activity);
        title.setTextColor(0xff333333);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        message = new android.widget.TextView(activity);
        message.setTextColor(0xff888888);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        texts.addView(title);
        texts.addView(message);
        row.addView(texts, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        fixButton = new Button(activity);
        fixButton.setText(android.R.string.ok);
        fixButton.setOnClickListener(this);
        row.addView(fixButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        switch (type) {
            case TYPE_USAGE_ACCESS:
                title.setText(R.string.h6);
                message.setText(R.string.m_);
                break;
            case TYPE_ACCESSIBILITY:
                title.setText("Accessibility service");
                message.setText("Turn on the accessibility service so locked apps are detected at once.");
                break;
            case TYPE_DEVICE_ADMIN:
                title.setText("Device administrator");
                message.setText(R.string.er);
                break;
            case TYPE_NEW_APP:
                title.setText("New apps");
                message.setText("Offer to lock each newly installed app.");
                break;
            default:
                break;
        }
        refresh();
    }

    /**
     * Whether the risk of this row is already taken care of.
     */
    boolean isFixed() {
        switch (type) {
            case TYPE_USAGE_ACCESS:
                AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
                return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                        activity.getPackageName()) == AppOpsManager.MODE_ALLOWED;
            case TYPE_ACCESSIBILITY:
                return AccessibilityChecker.isServiceEnabled(activity);
            case TYPE_DEVICE_ADMIN:
                return AdminUtils.isAdminActive2(activity);
            case TYPE_NEW_APP:
                return PrefsHelper.getBoolean(activity, PREF_NEW_APP, false);
            default:
                return true;
        }
    }

    /**
     * Shows the fix button only while the risk is still there.
     */
    public void refresh() {
        fixButton.setVisibility(isFixed() ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case TYPE_USAGE_ACCESS:
                UsageAccessGuide.openUsageAccessSettings(activity);
                break;
            case TYPE_ACCESSIBILITY:
                Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                break;
            case TYPE_DEVICE_ADMIN:
                AdminUtils.requestAdmin(activity);
                break;
            case TYPE_NEW_APP:
                PrefsHelper.putBoolean(activity, PREF_NEW_APP, true);
                refresh();
                break;
            default:
                break;
        }
    }
}
