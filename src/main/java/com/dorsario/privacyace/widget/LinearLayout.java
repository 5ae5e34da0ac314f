/*
 * Linear layout with a ripple effect handled by RippleManager and a background color that tracks
 * the current theme. Construction sets up the ripple and resolves a style id through ThemeManager;
 * if the id is nonzero, attaching registers the layout as a theme observer and applies the current
 * color, and detaching unregisters it. Its click listener is wrapped by the ripple manager, and
 * touch events feed both the superclass and the manager.
 */
package com.dorsario.privacyace.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dorsario.privacyace.drawable.RippleDrawable;
import com.dorsario.privacyace.theme2.ThemeChangeEvent;
import com.dorsario.privacyace.theme2.ThemeManager;
import com.dorsario.privacyace.theme2.ThemeObserver;
import com.dorsario.privacyace.util.BackgroundUtil;

public class LinearLayout extends android.widget.LinearLayout implements ThemeObserver {

    protected int rippleStyle;
    /**
     * Integer.MIN_VALUE marks that no color has been applied, so the first theme callback applies
     * one unless the theme returns that exact value.
     */
    protected int tint = Integer.MIN_VALUE;
    private RippleManager rippleManager;

    public LinearLayout(Context context) {
        super(context);
        initRipple(context, null, 0, 0);
    }

    public LinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRipple(context, attrs, 0, 0);
    }

    public LinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRipple(context, attrs, defStyleAttr, 0);
    }

    /**
     * defStyleRes is used only by the ripple setup and style lookup; the superclass receives the
     * three-argument form.
     */
    public LinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        initRipple(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initRipple(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setupRipple(context, attrs, defStyleAttr, defStyleRes);
        // Zero here means the layout never joins theme observation.
        rippleStyle = ThemeManager.resolveStyleId(context, attrs, defStyleAttr, defStyleRes);
    }

    public void applyTint(int color) {
        // Colors the background through BackgroundUtil before the ripple is rebuilt.
        BackgroundUtil.applyBackground(this, color);

        // the ripple is set up again with the new value
        setupRipple(getContext(), null, 0, color);
    }

    protected void setupRipple(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        getRippleManager().init(this, context, attrs, defStyleAttr,
                defStyleRes);
    }

    @Override
    public void onThemeChanged(ThemeChangeEvent event) {
        // The event is never read, so a null from onAttachedToWindow works; the color is applied
        // only if it differs from the last one.
        int nextTint = ThemeManager.getInstance().getColor(rippleStyle);
        if (tint != nextTint) {
            tint = nextTint;
            applyTint(tint);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rippleStyle != 0) {
            ThemeManager.getInstance().addObserver(this);
            onThemeChanged(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A running ripple is cancelled before the layout leaves the window.
        RippleManager.cancelRipple(this);
        if (rippleStyle != 0) {
            ThemeManager.getInstance().removeObserver(this);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        Drawable currentBackground = getBackground();
        // A plain drawable set over an existing ripple becomes the ripple's inner background, so
        // the ripple stays the view's background.
        if (currentBackground instanceof RippleDrawable && !(background instanceof RippleDrawable)) {
            RippleDrawable ripple = (RippleDrawable) currentBackground;
            ripple.setBackgroundDrawable(background);
        } else {
            super.setBackgroundDrawable(background);
        }
    }

    protected RippleManager getRippleManager() {
        // Built on first use under a double-checked lock, so calls during the superclass
        // constructor also get a manager, which is kept because the field has no initializer.
        if (rippleManager == null) {
            synchronized (RippleManager.class) {
                if (rippleManager == null) {
                    rippleManager = new RippleManager();
                }
            }
        }
        return rippleManager;
    }

    // The listener is handed to the ripple manager, which is set as the view's click listener.
    @Override
    public void setOnClickListener(OnClickListener l) {
        RippleManager rippleManager = getRippleManager();
        // The recursive call below passes the manager itself and ends here, installing it on the
        // platform view.
        if (l == rippleManager) {
            super.setOnClickListener(l);
        } else {
            rippleManager.setClickListener(l);
            setOnClickListener(rippleManager);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        // Superclass handling runs first to keep normal touch behavior; the result is true if
        // either side consumed the event.
        return getRippleManager().onTouchEvent(event) || result;
    }
}
