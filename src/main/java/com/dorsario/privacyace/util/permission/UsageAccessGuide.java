package com.dorsario.privacyace.util.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.dorsario.privacyace.dialog.IconMessageDialog;
import com.dorsario.privacyace.ui.GuideFloatView;
import com.dorsario.privacyace.util.FloatWindowManager;
import com.justlock.applock.security.privacy.fingerprint.free.R;

public class UsageAccessGuide {
    private View guideView;
    Dialog dialog;

    /**
     * Each call replaces guideView, so hideGuide removes only the most recent view.
     */
    public void showGuide(final Activity activity) {
        guideView = GuideFloatView.createFloatView(activity, R.layout.bo);
        guideView.findViewById(R.id.ip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideGuide(activity);
            }
        });
    }

    public void hideGuide(Activity activity) {
        FloatWindowManager.removeView(activity, guideView);
    }


    public Dialog showUsageDialog(final Activity activity, final DialogInterface.OnClickListener listener, DialogInterface.OnDismissListener dismissListener) {
        // While a dialog is still showing, it is returned as is and no second one is stacked. The
        // listeners passed in such a call are ignored.
        if (dialog == null || !dialog.isShowing()) {
            IconMessageDialog dialog = new IconMessageDialog(activity);
            dialog.setTitle(activity.getResources().getString(R.string.h6)).setMessage(activity.getResources().getString(R.string.m_)).setIcon(R.drawable.in).setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the field, which holds the shown dialog by the time the button can be
                    // clicked, with 0 as the button index.
                    listener.onClick(UsageAccessGuide.this.dialog, 0);
                }
            });
            dialog.setOnDismissListener(dismissListener);
            dialog.show();
            this.dialog = dialog;
        }
        return this.dialog;
    }


    public static void openUsageAccessSettings(Activity activity) {
        Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // NEW_TASK lets the settings screen open in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
