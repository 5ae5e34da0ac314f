/*
 * Builds and shows dialogs that offer an app upgrade, and starts the download once the user
 * confirms. showUpgradeDialog assembles its message through createDialogBuilder, optionally adding
 * an ignore-this-version checkbox, and routes OK through onConfirmClicked; showDownloadPrompt is a
 * simpler confirm dialog. Both confirm paths check external storage first, reporting -1 to the
 * ErrorCallback when it is missing. Otherwise they call startDownload, which first asks
 * AppInfoUtil.openInMarket and returns if that reports success, falling back to a
 * notification-driven download. The ignored version code is stored in preferences under one fixed
 * key.
 */
package com.dorsario.privacyace.component.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorsario.privacyace.dialog.DialogBuilder;
import com.dorsario.privacyace.pref.PrefsHelper;
import com.dorsario.privacyace.util.AppInfoUtil;
import com.dorsario.privacyace.util.DensityUtil;
import com.dorsario.privacyace.util.DialogUtils;
import com.dorsario.privacyace.util.StoragePaths;
import com.dorsario.privacyace.util.ToastUtils;
import com.dorsario.privacyace.util.download.DownloadListener;
import com.dorsario.privacyace.util.download.DownloadNotification;
import com.dorsario.privacyace.util.download.ResumableRequestFactory;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import java.io.File;

public class UpgradeHelper {

    /**
     * Show upgrade download dialog
     *
     * @param context             activity context
     * @param okClickListener     user clicks OK to download upgrade
     */
    public static Dialog showUpgradeDialog(final Context context, boolean canIgnore,
                                           final UpgradeInfo upgradeInfo, DialogInterface.OnClickListener okClickListener,
                                           final DialogInterface.OnClickListener cancelClickListener,
                                           final Intent pendingIntent, final DownloadListener downloadCallback,
                                           final ErrorCallback errorCallback) {
    	// Returns null without showing anything, so callers must handle a null dialog.
    	if(upgradeInfo == null){
    		return null;
    	}
    	// The checkbox exists only when the caller allows ignoring and the upgrade is not forced;
    	// its left padding is at least 10dp.
    	CheckBox ignoreCheck = null;
    	if(canIgnore && !upgradeInfo.isForceUpgrade()){
    		ignoreCheck = new CheckBox(context);
    		ignoreCheck.setText(R.string.bp);
    		ignoreCheck.setTextColor(context.getResources().getColor(R.color.a5));
    		ignoreCheck.setButtonDrawable(R.drawable.af);
    		ignoreCheck.setPadding(Math.max(ignoreCheck.getPaddingLeft(), DensityUtil.dpToPx(context, 10)), 0,0, 0);
    		ignoreCheck.setGravity(Gravity.CENTER_VERTICAL);
    	}
    	DialogBuilder builder = createDialogBuilder(context, upgradeInfo,
                ignoreCheck, okClickListener,
                cancelClickListener);
        if (builder == null) {
            return null;
        }
        // Final copy so the anonymous negative-button listener can capture it.
        final CheckBox fIgnoreCheck = ignoreCheck;
        builder.setPositiveButton(context.getString(R.string.be),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int which) {
                        onConfirmClicked(context, upgradeInfo, okClickListener,
                                pendingIntent, downloadCallback, errorCallback, upgradeInfo, dialog, which);
                    }
                })
                .setNegativeButton(context.getString(R.string.bc),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Dismisses first, then stores the version as ignored if the box
                                // is ticked, then forwards to the caller's listener.
                                dialog.dismiss();
                                if(fIgnoreCheck!=null && fIgnoreCheck.isChecked()){
                                	ignoreVersion(context, upgradeInfo.getVersionCode());
                                }
                                if (cancelClickListener != null) {
                                    cancelClickListener.onClick(dialog, which);
                                }
                            }
                        })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Back or cancel forwards with which = 0 and never stores an ignored
                        // version.
                        if (cancelClickListener != null) {
                            cancelClickListener.onClick(dialog, 0);
                        }
                    }
                });
        Dialog dialog = builder.create();
        // Returns the shown dialog so callers such as UpgradeChecker can test isShowing.
        dialog.show();
        return dialog;
	}
	/**
	 * upgradeInfo and info are the same object when called from showUpgradeDialog: the prompt
	 * check uses the first, and the download uses the second.
	 */
	static void onConfirmClicked(final Context context,final UpgradeInfo upgradeInfo,
			DialogInterface.OnClickListener okClickListener,
			final Intent pendingIntent,
			final DownloadListener downloadCallback,
			final ErrorCallback errorCallback, final UpgradeInfo info, DialogInterface dialog, int which) {
		// The marker is pending from a download listener's onStart until its onComplete or
		// onError, so a second confirm during a running download only shows a toast.
		if (PromptState.isPromptPending(upgradeInfo.getPackageName())) {
		    ToastUtils.showToastResId(context, R.string.bo);
		    return;
		}
		// Without storage, okClickListener is not called.
		if(!DensityUtil.hasExternalStorage()){
			DialogUtils.showAlert(context, context.getString(R.string.bh), context.getString(R.string.bl));
		    if (errorCallback != null) {
		        errorCallback.onError(-1);
		    }
		}else{
			startDownload(context, info, pendingIntent, downloadCallback);
		    if (okClickListener != null) {
		        okClickListener.onClick(dialog, which);
		    }
		}
	}

	/**
	 * The message is a prefix string, then the versionName, a newline, and the description with
	 * CRLF turned into LF, or a default text if the description is null or empty. For versionName
	 * "2.1" and description "a\r\nb", this gives prefix + "2.1\na\nb".
	 */
	private static DialogBuilder createDialogBuilder(final Context context, final UpgradeInfo upgradeInfo,
			View ignoreCheckBox,
            DialogInterface.OnClickListener okClickListener,
            DialogInterface.OnClickListener cancelClickListener) {
		DialogBuilder builder = new DialogBuilder(context);
		ViewGroup view = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.ay, null);
		builder.setView(view);
		ViewGroup panel = (ViewGroup) view.findViewById(R.id.h1); //position holder for checkbox
		TextView msg = (TextView) view.findViewById(R.id.h3);
		
		// The extra 20dp of bottom padding makes room below the added checkbox.
		if(ignoreCheckBox !=null){
			panel.addView(ignoreCheckBox);
			panel.setPadding(panel.getPaddingLeft(), panel.getPaddingTop(),
					panel.getPaddingRight(), panel.getPaddingBottom() + DensityUtil.dpToPx(context, 20));
		}
		StringBuilder text = new StringBuilder(context.getString(R.string.bb));
		text.append(upgradeInfo.getVersionName());
		text.append("\n"); // extra break
		
		if(upgradeInfo.getDescription()!=null && upgradeInfo.getDescription().length()>0){
			text.append(upgradeInfo.getDescription().replace("\r\n", "\n"));//replace windows line breaks with unix ones
		}else{
			text.append(context.getString(R.string.bd));
		}
		msg.setText(text.toString());

		// Cancelable, so back triggers the cancel listener set by showUpgradeDialog.
		builder.setTitle(upgradeInfo.getAppName()
						+ context.getResources().getString(R.string.br))
				.setCancelable(true);
		return builder;
	}
	
	/**
	 * Same storage check as onConfirmClicked, but with no pending-download check; a null info
	 * shows nothing.
	 */
	public static void showDownloadPrompt(final Context context, final UpgradeInfo upgradeInfo,
            DialogInterface.OnClickListener okClickListener,
            final DialogInterface.OnClickListener cancelClickListener,
            final Intent pendingIntent, final DownloadListener downloadCallback,
            final ErrorCallback errorCallback) {
		if(upgradeInfo==null){
			return;
		}
		DialogUtils.showConfirm(context,
				upgradeInfo.getAppName()+ context.getResources().getString(R.string.br),
				context.getString(R.string.bq),
				context.getString(R.string.c5), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	if(!DensityUtil.hasExternalStorage()){
        			DialogUtils.showAlert(context, context.getString(R.string.bh), context.getString(R.string.bl));
        		    if (errorCallback != null) {
        		        errorCallback.onError(-1);
        		    }
        		}else{
        			startDownload(context, upgradeInfo, pendingIntent, downloadCallback);
            		if(okClickListener!=null)
                		okClickListener.onClick(dialog, which);
        		}
            }
        }, context.getString(R.string.ba),new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (cancelClickListener != null) {
                    cancelClickListener.onClick(dialog, which);
                }
			}
		});
	}
	/**
	 * Overwrites a single int, so only the most recently ignored version code is kept.
	 */
	public static void ignoreVersion(Context context, int version){
		PrefsHelper.putInt(context, "pref_upgrade_ignore_versioncode", version);
	}
	/**
	 * If the market handler reports success, no file is downloaded and downloadCallback is never
	 * called.
	 */
	public static void startDownload(Context context, UpgradeInfo upgradeInfo,
            Intent pendingIntent, DownloadListener downloadCallback) {
    	if(AppInfoUtil.openInMarket(context, upgradeInfo.getPackageName(), null)){
    		 return ;
    	}
        String name = buildApkName(upgradeInfo);
        File targetFile = StoragePaths.getUpgradeFile(name);
        DownloadNotification notification;
		
		// The notification downloads the URL into targetFile, passing along the checksum, a
		// resumable request factory and the listener; pendingIntent becomes its content intent.
		notification = new DownloadNotification(context, name, targetFile,
					upgradeInfo.getDownloadUrl(), upgradeInfo.getChecksum(),
					new ResumableRequestFactory(), downloadCallback);
        notification.setContentIntent(pendingIntent);
        notification.start();
    }
	/**
	 * Concatenates the parts with no separator: app name "App" and version "1.2" give
	 * "App1.2.apk".
	 */
	public static String buildApkName(UpgradeInfo upgradeInfo) {
        return upgradeInfo.getAppName() + upgradeInfo.getVersionName() + ".apk";
    }
	/**
	 * Recomputes the same path as startDownload, so installation after completion finds the
	 * downloaded file.
	 */
	public static File getApkFile(UpgradeInfo upgradeInfo) {
		String name = buildApkName(upgradeInfo);
        File targetFile = StoragePaths.getUpgradeFile(name);
        return targetFile;
    }
}
