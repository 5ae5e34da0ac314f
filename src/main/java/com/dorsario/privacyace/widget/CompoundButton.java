package com.dorsario.privacyace.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Compound button that keeps its button drawable at hand for subclasses and draws a touch ripple
 * when its attributes ask for one. Subclasses style themselves in applyAttributes, which every
 * constructor calls.
 */
public class CompoundButton extends android.widget.CompoundButton {

    protected Drawable buttonDrawable;
    private RippleManager rippleManager;

    public CompoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, 0, 0);
    }

    public CompoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr, 0);
    }

    protected void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        getRippleManager().init(this, context, attrs, defStyleAttr, defStyleRes);
    }

    protected RippleManager getRippleManager() {
        if (rippleManager == null) {
            rippleManager = new RippleManager();
        }
        return rippleManager;
    }

    @Override
    public void setButtonDrawable(Drawable drawable) {
        buttonDrawable = drawable;
        super.setButtonDrawable(drawable);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        RippleManager manager = getRippleManager();
        if (l == manager) {
            super.setOnClickListener(l);
        } else {
            manager.setClickListener(l);
            setOnClickListener(manager);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        return getRippleManager().onTouchEvent(event) || result;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RippleManager.cancelRipple(this);
    }
}
