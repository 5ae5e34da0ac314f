/*
 * Compound view pairing an icon image with a text label; both are looked up by id once inflation
 * finishes, so setters that touch them need an inflated layout. Setters forward text, size, colour
 * and drawable changes to those children. When the colour filter is enabled and the drawable is
 * not stateful, the pressed state tints the icon with a caller-supplied filter or a built-in
 * colour matrix. Layout places an optional indicator relative to either the icon or the view's
 * top-right corner.
 */
package com.dorsario.privacyace.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsario.privacyace.util.DensityUtil;
import com.justlock.applock.security.privacy.fingerprint.free.R;

public class ScreenEditIcon extends RelativeLayout {
    ImageView icon;
    private TextView label;
    private ImageView indicator;
    private boolean stateful = false;
    private int indicatorOffset;
    private boolean colorFilterEnabled = false;
    private ColorFilter colorFilter;
    
    /**
     * Colour matrix scaling red by 0.5, green by 1.5 and blue by 1.6 with no offsets and alpha
     * unchanged; used when no filter was set.
     */
    private static final float[] dimMatrix =
        {0.5f,  0  ,    0, 0, 0,
            0  ,  1.5f,   0, 0, 0,
            0  ,  0  ,1.6f,  0, 0,
            0  ,  0  ,    0, 1, 0};

    private static final ColorFilter dimFilter =
        new ColorMatrixColorFilter(dimMatrix);

    /**
     * Static, so every instance writes the same Rect; after onLayout it holds the icon bounds of
     * the most recently laid out instance.
     */
    private static Rect hitRect = new Rect();

    public ScreenEditIcon(Context context) {
        super(context);
        setIndicatorOnBackground(false);
    }

    public ScreenEditIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndicatorOnBackground(false);
    }

    private void bindViews(Context context) {
        icon = (ImageView) findViewById(R.id.f8);
        label = (TextView) findViewById(R.id.li);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews(mContext);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (indicator != null) layoutIndicator();
        icon.getHitRect(hitRect);
    }

    private void layoutIndicator() {

        // Icon-relative placement puts the indicator's right edge indicatorOffset past the icon's
        // right edge but not beyond the view's right edge, and its top indicatorOffset above the
        // icon's padded top but not above 0. E.g. icon right 100, indicator width 20 and offset 10
        // give left 90 when the view is at least 110 wide.
        if (!indicatorOnBackground) {
            int indicatorLeft = Math.min(icon.getRight() - indicator.getMeasuredWidth() + indicatorOffset,
                    getMeasuredWidth()  - indicator.getMeasuredWidth());
            int indicatorTop = Math.max(icon.getTop() + icon.getPaddingTop() - indicatorOffset, 0);

            indicator.layout(indicatorLeft, indicatorTop,
                    indicatorLeft + indicator.getMeasuredWidth(), indicatorTop + indicator.getMeasuredHeight());
        } else {
            // Background placement pins the indicator to the top-right corner, inset by
            // indicatorOffset on both sides.
            int indicatorLeft = (getMeasuredWidth() - indicator.getMeasuredWidth() - indicatorOffset);
            int indicatorTop = indicatorOffset;

            indicator.layout(indicatorLeft, indicatorTop,
                    indicatorLeft + indicator.getMeasuredWidth(), indicatorTop + indicator.getMeasuredHeight());
        }
    }

    public void setText(CharSequence text) {
        label.setText(text);
    }

    public void setLines(int lines) {
    	// Values of 1 or less leave the label's current line settings untouched.
    	if(lines > 1){
	    	label.setSingleLine(false);
	    	label.setLines(lines);
    	}
    }

    public void setTextSize(int unit, float size) {
        label.setTextSize(unit, size);
    }
    public void setText(int resid) {
        int res = 0;
        // Resource id 0 clears the label instead of loading a resource.
        if (resid == res) {
            label.setText("");
        } else {
            label.setText(resid);
        }
    }

    public void setIconSize(int size) {
        icon.getLayoutParams().width = size;
        icon.getLayoutParams().height = size;
    }

    public void setTextColor(int color) {
        label.setTextColor(color);
    }

    public void setTextEllipsize(TextUtils.TruncateAt where) {
        if (label != null) {
            label.setEllipsize(where);
        }
    }

    public void setIconDrawable(Drawable d, boolean withLabel) {
    	
    	// a missing drawable is shown as a transparent placeholder
        if (d == null) {
            d = new ColorDrawable(Color.TRANSPARENT);
        }
        
        // A new BitmapDrawable over the same bitmap, so the pressed colour filter set later lands
        // on this copy rather than on the caller's drawable.
        if (d instanceof BitmapDrawable) {
            d = new BitmapDrawable(getResources(),((BitmapDrawable) d).getBitmap());
        }

        // Remembered so drawableStateChanged leaves press tinting out for stateful drawables.
        stateful = d.isStateful();

        // withLabel true hides the label; false shows it.
        if (withLabel) {
            label.setVisibility(View.GONE);
        } else {
            label.setVisibility(View.VISIBLE);
        }
        icon.setImageDrawable(d);
    }

    public void setIconBackground(int drawable) {
        icon.setBackgroundResource(drawable);
    }

    public void setIndicatorOnBackground(boolean onBackground) {
        // The guard also passes while indicatorOffset is still 0, so the constructors' first call
        // always sets an offset even though the flag is unchanged.
        if (indicatorOnBackground != onBackground || indicatorOffset == 0) {
            indicatorOnBackground = onBackground;

            // the indicator's offset depends on where it is placed
            if (onBackground) {
                indicatorOffset = DensityUtil.dpToPx(getContext(),2.0f);
            } else {
                indicatorOffset = DensityUtil.dpToPx(getContext(),5.0f);
            }
        }
    }
    private boolean indicatorOnBackground = false;

    public void setIcon(Drawable drawable) {
        setIconDrawable(drawable, false);
    }

    public void setIcon(int icon) {
        setIconDrawable(mContext.getResources().getDrawable(icon), false);
    }

    public void setColorFilter(ColorFilter filter){
        colorFilter = filter;
    }

    @Override
    protected void drawableStateChanged() {
        // Falls back to default handling when tinting is off, the drawable is stateful, or there
        // is no drawable to tint.
        if (!colorFilterEnabled || stateful || icon.getDrawable() == null) {
            super.drawableStateChanged();
            return;
        }

        int[] states = getDrawableState();

        for (int state : states) {
            // Pressed applies the custom filter, or dimFilter if none was set.
            if (state == android.R.attr.state_pressed) {
                icon.getDrawable().setColorFilter(colorFilter == null ? dimFilter : colorFilter);
                icon.invalidate();
                return;
            }
        }

        // Any state set without pressed removes the filter from the current drawable.
        icon.getDrawable().clearColorFilter();
        icon.invalidate();
    }

    public void setColorFilterEnabled(boolean enable) {
        colorFilterEnabled = enable;
    }

}
