/*
 * Action-style preference that notifies its change listener either directly on click or when the
 * dialog's positive button is pressed. The showDialog attribute chooses which.
 */
package com.dorsario.privacyace.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.dorsario.privacyace.StyleableRes;

public class ClickActionPreference extends DialogPreference {
	private boolean showDialog;

	public ClickActionPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Defaults to showing the dialog when attrs is null or the attribute is absent.
		showDialog = true;

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.ClickActionPreference, 0, 0);
			Boolean value = a.getBoolean(StyleableRes.ClickActionPreference_showDialog, true);
			if (value != null) {
				showDialog = value;
			}
			a.recycle();
		}
	}

	@Override
	protected void onClick() {
		if (showDialog) {
			super.onClick();
		} else {
			notifyChangeListener();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Other dialog buttons do not notify the listener.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			notifyChangeListener();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	private void notifyChangeListener() {
		if (super.getOnPreferenceChangeListener() != null) {
			// The listener receives null for both the preference and the new value, so it cannot
			// rely on either.
			super.getOnPreferenceChangeListener().onPreferenceChange(null, null);
		}
	}
}
