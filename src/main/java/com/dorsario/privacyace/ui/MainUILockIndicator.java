/*
 * A LinearLayout that lets the superclass measure and lay out its children, then moves each child
 * vertically. Horizontal positions and sizes from the normal pass are kept.
 */
package com.dorsario.privacyace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class MainUILockIndicator extends LinearLayout {

public MainUILockIndicator(final Context context, final AttributeSet attrs,
		final int defStyle) {
	super(context, attrs, defStyle);
}

public MainUILockIndicator(final Context context, final AttributeSet attrs) {
	super(context, attrs);
}

public MainUILockIndicator(final Context context) {
	super(context);
}

@Override
protected void onMeasure(final int widthMeasureSpec,
		final int heightMeasureSpec) {
	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
}

@Override
protected void onLayout(final boolean changed, final int l, final int t,
		final int r, final int b) {
	// Must run after super.onLayout, because the loop reads each child's width, height and left as
	// that pass set them.
	super.onLayout(changed, l, t, r, b);
	final int views = getChildCount();
	for (int i = 0; i < views; i++)
	{
		final View v = getChildAt(i);
		final int width  = v.getWidth();
		final int height = v.getHeight();
		
		
		// Center each child vertically at 35% of the layout height
		final int top = (int) (((b - t) * 0.35f) - (height * 0.5f));
		// For example, a layout 400 px tall and a child 60 px tall give top = 140 - 30 = 110.
		v.layout(v.getLeft(), top, v.getLeft() + width, top + height);
	}
}

}
