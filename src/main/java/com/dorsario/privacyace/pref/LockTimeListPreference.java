/*
 * List preference that resets its dialog builder's negative button after the parent prepares the
 * builder.
 */
package com.dorsario.privacyace.pref;

import android.content.Context;
import android.util.AttributeSet;

import com.dorsario.privacyace.dialog.DialogBuilder;
import com.dorsario.privacyace.preference.ListPreference;

public class LockTimeListPreference extends ListPreference {

	public LockTimeListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
    protected void onPrepareDialogBuilder(DialogBuilder builder) {
        super.onPrepareDialogBuilder(builder);
        // Runs after super, so it overwrites the parent's negative button with null text and a
        // null listener.
        builder.setNegativeButton(null,null);
    }
}
