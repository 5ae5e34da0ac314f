/*
 * Builds a layout that, once inflated, adds a small white floating button and pulses it in an
 * endless fade-in, shrink and fade-out loop made of two animator sets that restart each other
 * until the view is detached. Each draw clears a screen-sized off-screen bitmap to transparent and
 * paints it at the view's origin. offsetX and offsetY are read only when addGuideButton runs, so
 * changing them later does not move a button that is already added.
 */
package com.dorsario.privacyace.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dorsario.privacyace.util.DensityUtil;
import com.dorsario.privacyace.widget.screenlock.FloatingActionButton;

public class ProtectAppGuideLayout extends FrameLayout {

	private Paint paint;
	/**
	 * Allocated once in init at full screen size with 4 bytes per pixel, so a 1080 by 1920 screen
	 * costs 8,294,400 bytes, whatever size the view itself ends up.
	 */
	private Bitmap bitmap;
	private Canvas canvas;
	private int clearColor;

	public int offsetX;
	public int offsetY;

	public ProtectAppGuideLayout(Context context) {
		super(context);
		init();
	}

	public ProtectAppGuideLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ProtectAppGuideLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	void init() {
		// ViewGroups skip onDraw by default; without this call the bitmap would never be painted.
		setWillNotDraw(false);
		int[] screenSize = DensityUtil.getScreenSize(getContext()) ;
		bitmap = Bitmap.createBitmap(screenSize[0], screenSize[1],
				Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		clearColor = Color.parseColor("#00FFFFFF");
		paint = new Paint();
		paint.setColor(Color.WHITE);
		// CLEAR mode makes anything drawn with this paint turn the covered pixels transparent
		// rather than white.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View view = addGuideButton();
		startAnimation(view);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Erasing first means each frame starts from fully transparent pixels before the bitmap is
		// drawn at the view's origin.
		bitmap.eraseColor(Color.TRANSPARENT);
		this.canvas.drawColor(clearColor);
		canvas.drawBitmap(bitmap, 0, 0, null);
	}

	public FloatingActionButton addGuideButton() {
		FloatingActionButton floatingActionButton = new FloatingActionButton(mContext);
		floatingActionButton.setSize(1);
		floatingActionButton.setColorNormal(Color.WHITE);
		floatingActionButton.setStrokeVisible(false);
		floatingActionButton.setClickable(false);
		floatingActionButton.measure(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		float density = mContext.getResources().getDisplayMetrics().density;
		int bt_width = (int) (50 * density) ;
		int margin = (int) (1 * density);
		int paddingBottom = (int) (2 * density);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Offsets add to the density-scaled base, so at density 2.0 with offsetX 100 and offsetY
		// 40 the button sits at left 102 px and top 44 px.
		params.setMargins(margin + offsetX, paddingBottom + offsetY, 0, 0);
		floatingActionButton.setLayoutParams(params);
		this.addView(floatingActionButton, params);
		return floatingActionButton;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * Once set, this stays true: onAttachedToWindow does not clear it, so the pulse loop does not
	 * restart after a later reattach.
	 */
	boolean detached = false;

	@Override
	protected void onDetachedFromWindow() {
		detached = true;
		super.onDetachedFromWindow();
	}

	/**
	 * One cycle is an 800 ms fade-in, then an 800 ms shrink from 1.0 to 0.85 on both axes
	 * together, then a 2000 ms fade-out, for 3600 ms in all; the second set repeats the same
	 * steps.
	 */
	private void startAnimation(final View view) {
		final AnimatorSet firstSet = new AnimatorSet(); 
		final AnimatorSet secondSet = new AnimatorSet(); 
		final ValueAnimator firstFadeIn = ObjectAnimator.ofFloat(view,
				"alpha", new float[] { 0.0f, 1.0f });
		firstFadeIn.setDuration(800);
		final ObjectAnimator firstScalex = ObjectAnimator.ofFloat(view,
				"scaleX", new float[] { 1.0f, 0.85f });
		firstScalex.setDuration(800);
		final ObjectAnimator firstScaley = ObjectAnimator.ofFloat(view,
		"scaleY", new float[] { 1.0f, 0.85f });
		firstScaley.setDuration(800);
		final ValueAnimator firstAlpha = ObjectAnimator.ofFloat(view,
				"alpha", new float[] { 1.0f, 0.0f });
		firstAlpha.setDuration(2000);


		final ValueAnimator secondFadeIn = ObjectAnimator.ofFloat(view,
				"alpha", new float[] { 0.0f, 1.0f });
		secondFadeIn.setDuration(800);
		final ObjectAnimator secondScalex = ObjectAnimator.ofFloat(view,
				"scaleX", new float[] { 1.0f, 0.85f });
		secondScalex.setDuration(800);
		final ObjectAnimator secondScaley = ObjectAnimator.ofFloat(view,
		"scaleY", new float[] { 1.0f, 0.85f });
		secondScaley.setDuration(800);
		final ValueAnimator secondAlpha = ObjectAnimator.ofFloat(view,
				"alpha", new float[] { 1.0f, 0.0f });
		secondAlpha.setDuration(2000);

		firstSet.play(firstFadeIn);
		firstSet.play(firstScalex).with(firstScaley).after( firstFadeIn);
		// Keyed to the end of the scale pair, since scaleX and scaleY share a duration and are
		// started together.
		firstSet.play(firstAlpha).after( firstScaley);
		
		secondSet.play(secondFadeIn);
		secondSet.play(secondScalex).with(secondScaley).after(secondFadeIn);
		secondSet.play(secondAlpha).after( secondScaley);
		
		// The two sets start each other when they end, so the pulse loops until the view is detached.
		firstSet.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {}
			
			@Override
			public void onAnimationCancel(Animator animation) {}
			
			@Override
			public void onAnimationRepeat(Animator animation) {	}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				// The scale animators leave the button at 0.85, so it is reset here; otherwise the
				// next fade-in would show a shrunken button.
				view.setScaleX(1.0f);
				view.setScaleY(1.0f);
				// A set already running still finishes its cycle, but no further set is started
				// after detaching.
				if (!detached) {
					secondSet.start();
				}
			}
		});
		secondSet.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {}
			
			@Override
			public void onAnimationCancel(Animator animation) {}
			
			@Override
			public void onAnimationRepeat(Animator animation) {	}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				view.setScaleX(1.0f);
				view.setScaleY(1.0f);
				if (!detached) {
					firstSet.start();
				}
			}
		});

		firstSet.start();
	}

	/**
	 * Returns 0 when mContext is null; otherwise returns the default display's width in pixels as
	 * reported by the WindowManager.
	 */
	private int getScreenWidth() {
		int screenWidth = 0;
		if (mContext != null) {
			WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			Point screenSize = new Point();
			display.getSize(screenSize);
			screenWidth = screenSize.x;
		}
		return screenWidth;
	}
}
