package com.dorsario.privacyace.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dorsario.privacyace.drawable.RippleBuilder;
import com.dorsario.privacyace.drawable.RippleDrawable;
import com.dorsario.privacyace.widget.floatview.CheckBoxStyleable;

/**
 * Puts a RippleDrawable behind a view whose attributes or style give any rd_* value, feeds it the
 * view's touches, and holds back the view's click until the ripple has been seen.
 */
public class RippleManager implements View.OnClickListener {

    private View view;
    private View.OnClickListener clickListener;

    public void init(View v, Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        view = v;
        if (v.isInEditMode()) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, CheckBoxStyleable.RippleDrawable, defStyleAttr, defStyleRes);
        boolean hasRipple = a.getIndexCount() > 0;
        a.recycle();
        if (!hasRipple) {
            return;
        }
        Drawable background = v.getBackground();
        if (background instanceof RippleDrawable) {
            background = ((RippleDrawable) background).getBackgroundDrawable();
        }
        v.setBackgroundDrawable(new RippleBuilder(context, attrs, defStyleAttr, defStyleRes)
                .setBackground(background).build());
    }

    public void bind(View v, Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        init(v, context, attrs, defStyleAttr, defStyleRes);
    }

    public boolean onTouchEvent(MotionEvent event) {
        Drawable background = view == null ? null : view.getBackground();
        return background instanceof RippleDrawable && ((RippleDrawable) background).onTouch(view, event);
    }

    public boolean handleTouch(MotionEvent event) {
        return onTouchEvent(event);
    }

    public void setClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    @Override
    public void onClick(final View v) {
        if (clickListener == null) {
            return;
        }
        Drawable background = v.getBackground();
        long delay = background instanceof RippleDrawable ? ((RippleDrawable) background).getClickDelayTime() : 0;
        if (delay > 0 && v.getHandler() != null) {
            v.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            }, delay);
        } else {
            clickListener.onClick(v);
        }
    }

    /**
     * Stops the ripple of the view and of all its children.
     */
    public static void cancelRipple(View v) {
        Drawable background = v.getBackground();
        if (background instanceof RippleDrawable) {
            ((RippleDrawable) background).cancel();
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                cancelRipple(group.getChildAt(i));
            }
        }
    }

    public static void detach(View v) {
        cancelRipple(v);
    }
}
