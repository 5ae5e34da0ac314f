package com.dorsario.privacyace.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import com.dorsario.privacyace.dialog.BaseAlertDialog;
import com.dorsario.privacyace.dialog.DialogBuilder;
import com.dorsario.privacyace.dialog.ProgressDialog;

/**
 * Shows and dismisses the app's alert and progress dialogs. Each show returns the dialog, or
 * null when it could not be shown (for example because the activity is finishing).
 */
public class DialogUtils {

    public static BaseAlertDialog showAlert(Context context, String title, String message) {
        return showConfirm(context, title, message, context.getString(android.R.string.ok), null, null, null);
    }

    public static BaseAlertDialog showConfirm(Context context, String title, String message,
                                              String okText, DialogInterface.OnClickListener okListener,
                                              String cancelText, DialogInterface.OnClickListener cancelListener) {
        return show(context, new DialogBuilder(context).setTitle(title).setMessage(message),
                okText, okListener, cancelText, cancelListener);
    }

    public static BaseAlertDialog showDialog(Activity activity, String title, String message,
                                             String okText, DialogInterface.OnClickListener okListener,
                                             String cancelText, DialogInterface.OnClickListener cancelListener) {
        return showConfirm(activity, title, message, okText, okListener, cancelText, cancelListener);
    }

    public static BaseAlertDialog showDialog(Activity activity, String title, String message,
                                             String okText, DialogInterface.OnClickListener okListener,
                                             String cancelText, DialogInterface.OnClickListener cancelListener,
                                             DialogInterface.OnCancelListener onCancelListener) {
        DialogBuilder builder = new DialogBuilder(activity).setTitle(title).setMessage(message)
                .setOnCancelListener(onCancelListener);
        return show(activity, builder, okText, okListener, cancelText, cancelListener);
    }

    public static BaseAlertDialog showDialog(Activity activity, int titleRes, int messageRes, int okRes,
                                             DialogInterface.OnClickListener okListener, Drawable icon) {
        DialogBuilder builder = new DialogBuilder(activity).setTitle(activity.getText(titleRes))
                .setMessage(activity.getText(messageRes)).setIcon(icon);
        return show(activity, builder, activity.getString(okRes), okListener, null, null);
    }

    public static ProgressDialog showProgressDialog(Context context, String message, boolean indeterminate,
                                                    boolean cancelable) {
        return ProgressDialog.showProgress(context, message, indeterminate, cancelable, null);
    }

    public static void dismiss(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Dismisses only while the activity that owns the dialog is still alive.
     */
    public static void dismissDialog(Dialog dialog, Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            dismiss(dialog);
        }
    }

    /**
     * A button with no listener just closes the dialog; a null text leaves the button out.
     */
    private static BaseAlertDialog show(Context context, DialogBuilder builder,
                                        String okText, DialogInterface.OnClickListener okListener,
                                        String cancelText, DialogInterface.OnClickListener cancelListener) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        if (okText != null) {
            builder.setPositiveButton(okText, okListener != null ? okListener : DISMISS);
        }
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, cancelListener != null ? cancelListener : DISMISS);
        }
        try {
            return builder.show();
        } catch (Exception e) {
            return null;
        }
    }

    private static final DialogInterface.OnClickListener DISMISS = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };
}
