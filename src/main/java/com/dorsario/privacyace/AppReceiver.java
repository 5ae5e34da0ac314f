/*
 * Listens for package-added broadcasts. When the stored flag pref_risk_new_app_looked is true and
 * the data URI has text beyond the package: prefix, it opens RequestAddLockActivity with that URI.
 */
package com.dorsario.privacyace;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dorsario.privacyace.pref.PrefsHelper;
import com.dorsario.privacyace.util.StringUtils;

public class AppReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri appUri = intent.getData();
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            if (PrefsHelper.getBoolean(App.getInstance(), "pref_risk_new_app_looked", false)) {
                String s = appUri.toString();
                if (StringUtils.isNotBlank(s) && StringUtils.isNotBlank(s.replaceAll("package:", ""))) {
                    Intent i = new Intent(context, RequestAddLockActivity.class);
                    // Required because a receiver's context is not an activity.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setData(appUri);
                    context.startActivity(i);
                }
            }
        }
    }

}
