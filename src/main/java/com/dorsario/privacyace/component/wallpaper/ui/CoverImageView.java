/*
 * Fixes an image view's size from its measured width, with height equal to width times a ratio
 * that is the custom value when positive and 5/6 otherwise.
 */
package com.dorsario.privacyace.component.wallpaper.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.dorsario.privacyace.ui.view.FixWidthHeightRatioImageView;

/**
 * Image view whose height follows its measured width by a fixed ratio.
 */
public class CoverImageView extends FixWidthHeightRatioImageView {
	
	private float customRatio = -1;

	public CoverImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected float getRatio() {
		return customRatio > 0 ? customRatio : 5f / 6;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Setting any drawable drops a custom ratio back to the 5/6 default.
		this.customRatio = -1;
	}

	@Override
	protected boolean shouldFixSize() {
		return true;
	}

	@Override
	protected int getFixedWidth() {
		return getMeasuredWidth();
	}

	@Override
	protected int getFixedHeight() {
		// The cast truncates; a measured width of 600 gives a height of 500.
		return (int) (getRatio() * getMeasuredWidth());
	}
}
