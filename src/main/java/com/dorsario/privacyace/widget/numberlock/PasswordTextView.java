/*
 * Shows one password slot as an indicator whose background switches between the theme's selected
 * and unselected drawables, depending on whether it holds text. NumberLockLayout fills these views
 * one per digit and attaches its completion logic to the sixth one. Each view takes its size from
 * the intrinsic size of its current background.
 */
package com.dorsario.privacyace.widget.numberlock;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.dorsario.privacyace.theme.Theme;
import com.dorsario.privacyace.theme.ThemeManager;

public class PasswordTextView extends View {

    Drawable unselectedDrawable;
    Drawable selectedDrawable;
    CenteredTextDrawable digitDrawable;
    private String textContent = "";
    Theme theme;

    private PasswordEnteredListener textChangedListener;

    AnimatorSet animator;

    public PasswordTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        theme = ThemeManager.getInstance(context);
        theme.release();

        unselectedDrawable = theme.getDrawable2("lockNumberIndicatorUnSelect");
        selectedDrawable = theme.getDrawable2("lockNumberIndicatorSelect");
        digitDrawable = new CenteredTextDrawable(getContext());

        setBackgroundDrawable(unselectedDrawable);
    }

    public void setOnTextChangedListener(PasswordEnteredListener listener) {
        textChangedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measure spec limits the background's intrinsic size through resolveSize.
        setMeasuredDimension(resolveSize(getBackground().getIntrinsicWidth(), widthMeasureSpec), resolveSize(getBackground().getIntrinsicHeight(), heightMeasureSpec));
    }

    public void setTextContent(String str) {
        textContent = str;
        // The listener fires on every non-empty set, including a redraw that writes the same digit
        // again.
        if (!TextUtils.isEmpty(str)) {
            setBackgroundDrawable(selectedDrawable);
            if (textChangedListener != null) {
                textChangedListener.onPasswordEntered(textContent);
            }
        } else {
            // Clearing a slot cancels any running indicator animation before it restores the
            // unselected background.
            if (animator != null) {
                animator.cancel();
            }
            setBackgroundDrawable(unselectedDrawable);
        }
    }

    public void animateIndicator() {
        if (animator != null) {
            animator.cancel();
        }
    }

    public String getTextContent() {
        return textContent;
    }
}
