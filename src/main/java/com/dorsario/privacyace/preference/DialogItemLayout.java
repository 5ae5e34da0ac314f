/*
 * RelativeLayout adding no behaviour of its own; it passes each standard constructor through and
 * serves as the base of DialogCheckableItemLayout.
 */
package com.dorsario.privacyace.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class DialogItemLayout extends RelativeLayout {

	public DialogItemLayout(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
	}

	public DialogItemLayout(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public DialogItemLayout(Context context) {
		super(context);
	}
}
