package com.dorsario.privacyace.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.AttributeSet;

import com.dorsario.privacyace.dialog.BaseAlertDialog;
import com.dorsario.privacyace.dialog.DialogBuilder;

/**
 * List preference whose choice dialog is the app's own alert dialog. Tapping an entry picks it and
 * closes the dialog; the value is stored when the change listener accepts it.
 */
public class ListPreference extends android.preference.ListPreference {

    private int clickedIndex = -1;

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onPrepareDialogBuilder(DialogBuilder builder) {
        clickedIndex = findIndexOfValue(getValue());
        builder.setSingleChoiceItems(getEntries(), clickedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clickedIndex = which;
                ListPreference.this.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                dialog.dismiss();
            }
        });
        // The entry tap closes the dialog, so there is no positive button.
        builder.setPositiveButton((CharSequence) null, null);
    }

    @Override
    protected void showDialog(Bundle state) {
        clickedIndex = -1;
        // Starts from "not confirmed", so a dialog closed with back stores nothing.
        onClick(null, DialogInterface.BUTTON_NEGATIVE);
        DialogBuilder builder = PreferenceDialogs.builder(this);
        onPrepareDialogBuilder(builder);
        BaseAlertDialog dialog = builder.create();
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        CharSequence[] values = getEntryValues();
        if (positiveResult && clickedIndex >= 0 && values != null && clickedIndex < values.length) {
            String value = values[clickedIndex].toString();
            if (callChangeListener(value)) {
                setValue(value);
            }
        }
    }
}
