package com.norbelor.locker.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * FrameLayout whose children may be moved from their frame position by the layout_translationX
 * and layout_translationY attributes of TranslationLayoutParams.
 */
public class TranslationLayout extends FrameLayout {

    public TranslationLayout(Context context) {
        super(context);
    }

    public TranslationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TranslationLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new TranslationLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        return new TranslationLayoutParams(params);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof TranslationLayoutParams;
    }

    /**
     * Children are laid out as in a FrameLayout, then shifted by their resolved offsets, so their
     * bounds (and touch areas) follow the shift.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final int width = getWidth();
        final int height = getHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof TranslationLayoutParams) {
                TranslationLayoutParams lp = (TranslationLayoutParams) child.getLayoutParams();
                child.offsetLeftAndRight(lp.resolveTranslationX(width, height));
                child.offsetTopAndBottom(lp.resolveTranslationY(width, height));
            }
        }
    }
}
