/*
 * Draws a bottom-bar button: an icon bitmap scaled down around its centre, a label centred below
 * it, and optional corner text aligned to the top-right. The icon and label come from styled
 * attributes read in the constructor. onSizeChanged calls layoutIcon, which computes every drawing
 * position from the view size, so onDraw only paints. Touches, clicks and ripple backgrounds go
 * through a lazily created RippleManager, which is bound to this view during construction.
 */
package com.dorsario.privacyace.ui;

import android.content.Context;
import android.content.res.CompatibilityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import com.dorsario.privacyace.Styleable;
import com.dorsario.privacyace.drawable.RippleDrawable;
import com.dorsario.privacyace.util.DensityUtil;
import com.dorsario.privacyace.util.StringUtils;
import com.dorsario.privacyace.widget.RippleManager;
import com.justlock.applock.security.privacy.fingerprint.free.R;

public class MainUIBottomImageView extends View
{
    private Bitmap icon;
    private Paint iconPaint;
    private String label = "";
    private TextPaint labelPaint;
    private TextPaint cornerPaint;
    private float textX;
    private float textY;
    private float cornerTextX;
    private float cornerTextY;
    private String cornerText;
    private float iconCenterX;
    private float iconCenterY;
    private final Rect iconBounds;
    /**
     * Fraction of the view width used as the icon's side length.
     */
    private final float iconRatio;
    private PointF center;
	private RippleManager rippleManager;
	private final int maxAlpha;
	private int alpha;
	private boolean resetOnVisible;
	public MainUIBottomImageView(final Context context)
	{
		this(context, null);
	}
	public MainUIBottomImageView(final Context context, final AttributeSet attrs)
	{
		
		super(context, attrs);
		maxAlpha = 0xAF;
		cornerText = "";
		alpha = maxAlpha;
		iconRatio = .15f;
		resetOnVisible = false;
		iconBounds = new Rect();
		center = new PointF();
		final TypedArray a = context.obtainStyledAttributes(attrs,
				Styleable.main_ui_bottom_image_button);
		final int count;
		int index;
		count = a.getIndexCount();
		// Index 0 must hold a BitmapDrawable or the cast throws. Index 1 is read as a resource id
		// first, and the raw string is used only when no id is set.
		for (int i=0; i<count; i++)
		{
			index = a.getIndex(i);
			switch (index)
			{
				case 0:
				this.icon = ((BitmapDrawable) a.getDrawable(index)).getBitmap();
				break;
				case 1:
				final int ref = a.getResourceId(1, 0);
				label = (ref > 0) ? a.getResources().getText(ref).toString() : a
				.getString(1);
				break;
			}
		}
		a.recycle();
		
		iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		iconPaint.setStyle(Paint.Style.STROKE);
		iconPaint.setStrokeWidth(3);
		iconPaint.setColor(getResources().getColor(R.color.bx));
		iconPaint.setDither(true);
		iconPaint.setFilterBitmap(true);
		labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		final CompatibilityInfo info = getResources().getCompatibilityInfo();
		labelPaint.density = getResources().getDisplayMetrics().density;
		labelPaint.setCompatibilityScaling(info.applicationScale);
		labelPaint.setColor(getResources().getColor(R.color.bx));
		labelPaint.setTextSize(DensityUtil.dpToPx(context, 12));
		cornerPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		cornerPaint.density = getResources().getDisplayMetrics().density;
		cornerPaint.setCompatibilityScaling(info.applicationScale);
		cornerPaint.setColor(getResources().getColor(R.color.bx));
		cornerPaint.setTextSize(DensityUtil.dpToPx(context, 12));
		// Runs last, after the paints exist, and this is where the RippleManager is first created
		// and bound to the view.
		initAttributes(context, attrs, 0, 0);
	}
	private void initAttributes(final Context context, final AttributeSet attrs,
			final int defStyle, final int defStyleRes)
	{
		applyRippleAttributes(context, attrs, defStyle, defStyleRes);
	}
	
	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		
		canvas.save();
		iconPaint.setAlpha(0xFF);
		final float s = .83f;
		// Shrinks the icon to 83% about its own centre, so it stays centred inside iconBounds.
		canvas.scale(s, s, this.iconCenterX, this.iconCenterY);
		drawIcon(canvas);
		// The icon itself is always drawn at full opacity; the stored alpha is applied to
		// iconPaint only after the icon has been drawn.
		iconPaint.setAlpha(alpha);
		canvas.restore();
		
		// label comes from attribute index 1 and is empty without it.
		canvas.drawText(this.label, this.textX, this.textY, this.labelPaint);
		if (!StringUtils.isBlank(this.cornerText))
		{
			// Right-aligns the corner text: a 200 px wide view with 30 px of text starts it at x =
			// 170.
			this.cornerTextX = this.getWidth()
					- this.cornerPaint.measureText(this.cornerText);
			canvas.drawText(this.cornerText, this.cornerTextX, this.cornerTextY,
					this.cornerPaint);
		}
	}
	

	/**
	 * The icon is a square whose side is 15% of the width, horizontally centred, with its top 10
	 * dp down. For example, at width 200 the side is 30 and the bounds run from x = 85 to x = 115.
	 */
	private void layoutIcon(final int width, final int height) {
		final int iconSize = (int) (width * iconRatio);
		final float scaled = this.icon == null ? 0f : (float) width / this.icon.getWidth();
		final float top = DensityUtil.dpToPx(getContext(), 10);
		iconBounds.set((int) ((width - iconSize) / 2f), (int) top,
				(int) ((width - iconSize) / 2f + iconSize), (int) (top + iconSize));
		iconCenterX = iconBounds.exactCenterX();
		iconCenterY = iconBounds.exactCenterY();

		textX = (width - labelPaint.measureText(this.label)) / 2f;
		final Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
		// Centres the label's text box in the height left over after iconSize and returns its
		// baseline. For example, with height 100, iconSize 30, text height 16 and fm.top -13:
		// (100-30-16)/2 + 30 + 13 = 70.
		textY = (height - iconSize - (fontMetrics.bottom - fontMetrics.top)) / 2f
				+ iconSize - fontMetrics.top;
		// fm.top is negative, so negating it puts the top of the corner text at y = 0.
		cornerTextY = -cornerPaint.getFontMetrics().top;
	}
	
	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		final Rect bounds = new Rect(0, 0, w, h);
		center.set(bounds.exactCenterX(), bounds.exactCenterY());
		// Positions depend on width and height, so they are recomputed on every size change. icon
		// may be null here.
		layoutIcon(w, h);
	}
	
	public void resetAlpha()
	{
		alpha = maxAlpha;
		invalidate();
	}

	public void setCornerText(final String cornerText) {
		this.cornerText = cornerText;
		invalidate();
	}

	@Override
	protected void onWindowVisibilityChanged(final int visibility) {
		// Alpha is restored on becoming visible only when resetOnVisible is true; otherwise only
		// resetAlpha does it.
		if (resetOnVisible && visibility == VISIBLE)
			resetAlpha();
		super.onWindowVisibilityChanged(visibility);
	}

	
	
	public void drawIcon(final Canvas canvas)
	{
		final Bitmap icon = this.icon;
		canvas.save();
		if (icon != null)
			canvas.drawBitmap(icon, null, iconBounds, iconPaint);
		canvas.restore();
	}
	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
    	RippleManager.detach(this);
    }

	
	@Override
	public void setBackgroundDrawable(final Drawable background)
	{
		final Drawable original = getBackground();
    	
    	// When a ripple background is already installed, a plain drawable becomes its delegate
    	// instead of replacing it, so the ripple effect is kept.
    	if (original instanceof RippleDrawable && !(background instanceof RippleDrawable)) {
    		((RippleDrawable) original).setDelegate(background);
    	} else {
    		super.setBackgroundDrawable(background);
    	}
    }

	protected RippleManager getRippleManager()
	{
		// The manager is created lazily with a double check around a lock on RippleManager.class,
		// so the constructor's first call and any later call share one instance.
		if (null == rippleManager)
		{
			synchronized (RippleManager.class) {
				if (null == rippleManager) {
					rippleManager = new RippleManager();
				}
			}
		}
		return rippleManager;
	}

	protected void applyRippleAttributes(final Context context, final AttributeSet attrs, final int defStyle, final int defStyleRes) {
        getRippleManager().bind(this, context, attrs, defStyle, defStyleRes);
    }

	
	@Override
    public boolean onTouchEvent(final MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        // handleTouch is evaluated before the OR, so the ripple sees every event even when super
        // already handled it.
        handled = getRippleManager().handleTouch(ev) || handled;
        return handled;
    }
	final int rippleDuration = 5;
    @Override
    public void setOnClickListener(final OnClickListener l) {
        final RippleManager rm = getRippleManager();
        // A caller's listener is stored in the manager, and the manager then registers itself
        // through the recursive call, which takes the first branch. Clicks therefore reach the
        // caller only through RippleManager.
        if (l==rm) {
            super.setOnClickListener(l);
        } else {
            rm.setClickListener(l);
            this.setOnClickListener(rm);
        }
    }
    float pressProgress = 0f;
    int pressState = 0;
    // Overshoot curve with tension 4
    Interpolator interpolator = new Interpolator() {
        // f(0) = 0 and f(1) = 1, and the curve rises above 1 in between: at x = 0.5, 1 + 0.25 ×
        // 1.5 = 1.375.
        public float getInterpolation(float x) { return 1 + ((x-=1)*x*((4+1)*x+4)); }
    };
    float pressedScale = .95f;
}
