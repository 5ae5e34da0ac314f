/*
 * Builds the intent that returns the user to an activity, and the DownloadListener that ties a
 * download to PromptState, installation and user messages. The three factory methods chain, each
 * filling the next optional argument with null, down to createDownloadCallbackWithRequest. Its
 * listener marks the package's prompt as pending on start and clears it on completion or error. It
 * also installs the APK when the info asks for auto-install, cancels the notification whose id
 * comes from PromptState.getPackageId, and forwards each event to an optional wrapped listener
 * last.
 */
package com.dorsario.privacyace.component.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorsario.privacyace.util.AppInfoUtil;
import com.dorsario.privacyace.util.NotificationHelper;
import com.dorsario.privacyace.util.ToastUtils;
import com.dorsario.privacyace.util.download.DownloadListener;
import com.justlock.applock.security.privacy.fingerprint.free.R;

public class UpgradeIntents {

    public static Intent createIntent(Context context, Class<?> intentClass) {
        Intent intent = new Intent(context, intentClass);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the activity instead of
        // stacking a new one; NEW_TASK allows starting it from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static DownloadListener createDownloadCallback(UpgradeInfo upgradeInfo,
            Context context, Intent pendingIntent) {
        return createDownloadCallbackWithListener(upgradeInfo, context,
                pendingIntent, null);
    }

    public static DownloadListener createDownloadCallbackWithListener(
            final UpgradeInfo upgradeInfo, final Context context,
            final Intent pendingIntent,
            final DownloadListener callback) {

        return createDownloadCallbackWithRequest(upgradeInfo, context,
                pendingIntent, callback, null);

    }

    public static DownloadListener createDownloadCallbackWithRequest(
            final UpgradeInfo upgradeInfo, final Context context,
            final Intent pendingIntent,
            final DownloadListener callback, final Integer requestCode) {

        return new DownloadListener() {
            @Override
            public void onStart() {
                // Sets the flag to 0, which makes isPromptPending true, so onConfirmClicked
                // refuses another download until this one ends.
                PromptState.resetPrompt(upgradeInfo.getPackageName());

                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onComplete() {
                PromptState.removePrompt(upgradeInfo.getPackageName());
                if (upgradeInfo.isAutoInstall()) {

                    // Uses the request-code form only when a code was given and the context is an
                    // Activity, so the result can come back to it; otherwise it installs without a
                    // result.
                    if (requestCode != null && context instanceof Activity) {
                        AppInfoUtil.installApk(
                                (Activity) context,
                                UpgradeHelper.getApkFile(upgradeInfo),
                                requestCode);
                    } else {
                        AppInfoUtil.installApk(
                                context,
                                UpgradeHelper.getApkFile(upgradeInfo));
                    }

                }

                // clear the download notification from the status bar
                NotificationHelper.cancelNotification(context,
                        PromptState.getPackageId(upgradeInfo.getPackageName()));

                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onError(int respCode) {
                PromptState.removePrompt(upgradeInfo.getPackageName());
                int toastResId;
                // Codes 2 and 3 share one message, 1 and 5 share another, 7 has its own, and any
                // other code is logged and gets a generic message.
                switch (respCode) {
                case 2:
                case 3:
                    toastResId = R.string.bi;
                    break;
                case 1:
                case 5:
                    toastResId = R.string.bm;
                    break;
                case 7:
                    toastResId = R.string.bn;
                    break;
                default:
                    Log.e("AppLocker.Download", "Error no is :" + respCode);
                    toastResId = R.string.bh;
                    break;
                }
                // Code 7 reopens the download prompt instead of showing a toast; the retry's
                // listener has no wrapped callback and no pending intent.
                if (respCode == 7) {
                    UpgradeHelper.showDownloadPrompt(context, upgradeInfo,
                            null, null, pendingIntent,
                            UpgradeIntents.createDownloadCallback(
                                    upgradeInfo, context, null), null);
                } else {
                    ToastUtils.showToastResId(context, toastResId);
                }

                // The wrapped listener hears about the error only after the prompt marker is
                // removed and the user has been told.
                if (callback != null) {
                    callback.onError(respCode);
                }
            }
        };
    }

}
