package com.dorsario.privacyace.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.AttributeSet;

import com.dorsario.privacyace.dialog.BaseAlertDialog;

/**
 * Dialog preference whose dialog is the app's own alert dialog. Buttons report to onClick and the
 * dismissal to onDismiss, as with the platform dialog.
 */
public class DialogPreference extends android.preference.DialogPreference {

    public DialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void showDialog(Bundle state) {
        onClick(null, DialogInterface.BUTTON_NEGATIVE);
        BaseAlertDialog dialog = PreferenceDialogs.builder(this).create();
        dialog.setOnDismissListener(this);
        dialog.show();
    }
}
