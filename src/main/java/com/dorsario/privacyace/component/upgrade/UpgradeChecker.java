/*
 * Reads upgrade details from an Intent and shows the upgrade dialog on the held Activity when the
 * installed copy of the named package has a lower versionCode. The returned dialog is kept, so
 * calls that arrive while it is still showing do nothing.
 */
package com.dorsario.privacyace.component.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class UpgradeChecker {

    private Activity activity;
    private Dialog dialog;

    public UpgradeChecker(Activity activity) {
        this.activity = activity;
    }

    private Activity getActivity(){
        return activity;
    }
    /**
     * Errors reported to this callback are ignored.
     */
    private ErrorCallback createCallback() {
        return new ErrorCallback() {
            @Override
            public void onError(int errorCode) {

            }
        };
    }

    /**
     * No dialog appears when the intent yields no info or the package is not installed. For
     * example, installed versionCode 12 against an offered 13 shows the dialog, while 13 against
     * 13 does not. The download callback gets an intent that brings back this same activity class.
     */
    public void checkUpgrade(Intent data) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        UpgradeInfo upgradeInfo = UpgradeInfo.fromIntent(data);
        if (upgradeInfo != null) {
            try {
                PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(upgradeInfo.getPackageName(), 0);
                if (pInfo != null && pInfo.versionCode < upgradeInfo.getVersionCode()) {
                    Intent intent = UpgradeIntents.createIntent(getActivity(), getActivity().getClass());
                    dialog = UpgradeHelper.showUpgradeDialog(getActivity(), false, upgradeInfo, null, null,
                            intent, UpgradeIntents.createDownloadCallback(upgradeInfo, getActivity(), intent), createCallback());
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
    }

}
