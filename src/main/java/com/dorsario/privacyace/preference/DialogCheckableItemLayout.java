/*
 * Dialog list row whose Checkable state lives entirely in the CheckedTextView with id Ids.text1;
 * setChecked, isChecked and toggle all forward to it.
 */
package com.dorsario.privacyace.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.CheckedTextView;

import com.dorsario.privacyace.layout.Ids;

public class DialogCheckableItemLayout extends DialogItemLayout implements Checkable {

	public DialogCheckableItemLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DialogCheckableItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DialogCheckableItemLayout(Context context) {
		super(context);
	}

	/**
	 * Null until onFinishInflate finds it, so the Checkable methods need the row inflated from XML
	 * with that child present.
	 */
	private CheckedTextView checkedText;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		checkedText = (CheckedTextView) findViewById(Ids.text1);
	}

	@Override
	public void setChecked(boolean checked) {
		checkedText.setChecked(checked);
	}

	@Override
	public boolean isChecked() {
		return checkedText.isChecked();
	}

	@Override
	public void toggle() {
		checkedText.toggle();
	}

}
