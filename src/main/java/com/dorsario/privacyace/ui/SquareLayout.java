/*
 * Measures itself to the default sizes of both specs, then hands RelativeLayout an EXACTLY spec of
 * that width for both width and height.
 */
package com.dorsario.privacyace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Layout whose height is made equal to its measured width.
 */
public class SquareLayout extends RelativeLayout {

	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));

		int childWidthSize = getMeasuredWidth();
		int childHeightSize = getMeasuredHeight();

		widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
				MeasureSpec.EXACTLY);

		// Passing the width spec twice makes the children and the final height follow the width,
		// e.g. 320 wide gives 320 tall.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

}
