/*
 * Plain Preference adding no behaviour, exposing the attribute and attribute-plus-style
 * constructors used for inflation from XML.
 */
package com.dorsario.privacyace.preference;

import android.content.Context;
import android.util.AttributeSet;

public class CustomPreference extends Preference {

	public CustomPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
