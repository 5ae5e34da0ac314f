package com.dorsario.privacyace.preference;

import android.content.DialogInterface;
import android.preference.DialogPreference;

import com.dorsario.privacyace.dialog.DialogBuilder;

/**
 * Starts the app's alert dialog for a dialog preference from its title, message and button texts,
 * with the buttons reporting to the preference.
 */
final class PreferenceDialogs {

    private PreferenceDialogs() {
    }

    static <P extends DialogPreference> DialogBuilder builder(P preference) {
        DialogBuilder builder = new DialogBuilder(preference.getContext());
        builder.setTitle(preference.getDialogTitle());
        if (preference.getDialogMessage() != null) {
            builder.setMessage(preference.getDialogMessage());
        }
        builder.setPositiveButton(preference.getPositiveButtonText(), (DialogInterface.OnClickListener) preference);
        builder.setNegativeButton(preference.getNegativeButtonText(), (DialogInterface.OnClickListener) preference);
        return builder;
    }
}
