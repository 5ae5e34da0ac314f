/*
 * LinearLayout that discards every call to its minimum-height, background-color,
 * background-drawable and background-resource setters, so code calling them cannot change those
 * properties.
 */
package com.dorsario.privacyace.preference;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomItemLayout extends LinearLayout {

	public CustomItemLayout(Context context) {
		super(context);
	}

	public CustomItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setMinimumHeight(int minHeight) {
	}

	@Override
	public void setBackgroundColor(int color) {
	}

	@Override
	public void setBackgroundDrawable(Drawable d) {
	}

	@Override
	public void setBackgroundResource(int resid) {
	}

}
