/*
 * Animates a translucent circle whose radius grows from zero to half the view's height, restarting
 * each time the view is attached to a window. An ObjectAnimator drives the Radius property through
 * setRadius, and each step invalidates so onDraw repaints. The view is also the animator's
 * listener, so when the animation ends it sets itself GONE. Reattaching sets it VISIBLE again
 * first.
 */
package com.dorsario.privacyace.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a translucent circle that grows from the centre, then hides itself when onAnimationEnd
 * fires.
 */
public class MainShadowView extends View implements Animator.AnimatorListener {


	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	boolean drawn = false;
	float radius = 0f;

	public MainShadowView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public MainShadowView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onAttachedToWindow() {
		setVisibility(VISIBLE);
		drawn = false;

		paint.setColor(0x62000000);

		// The property name "Radius" is looked up by reflection as setRadius, so renaming that
		// setter would stop the animation; the value runs from 0 to 1 over one second.
		final ObjectAnimator animRadius = ObjectAnimator.ofFloat(this, "Radius",
				new float[] { 0f, 1f });
		animRadius.setDuration(1000L);
		animRadius.addListener(this);
		animRadius.start();

		super.onAttachedToWindow();

		final Activity activity = new Activity();
		activity.getFragmentManager().beginTransaction()
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		if (!drawn) {
			drawn = true;
		}
		final int width = getWidth();
		final int height = getHeight();
		canvas.drawARGB(0x00, 0xff, 0xff, 0xff);
		// radius is a fraction of half the height, and that half uses integer division: a height
		// of 201 gives 100, so at radius 0.5 the circle is 50 px across its radius.
		canvas.drawCircle(width / 2, height / 2, height / 2 * radius, paint);
	}

	public void setRadius(final float radius) {
		this.radius = radius;
		invalidate();
	}

	@Override
	public void onAnimationCancel(final Animator animation) {
	}

	@Override
	public void onAnimationEnd(final Animator animation) {
		setVisibility(GONE);
	}

	@Override
	public void onAnimationStart(final Animator animation) {
	}

	@Override
	public void onAnimationRepeat(final Animator animation) {
	}

}
