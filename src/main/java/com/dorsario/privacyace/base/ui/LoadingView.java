package com.dorsario.privacyace.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinner centred over the area it covers. init() builds the spinner; show() and hide() switch
 * the whole view.
 */
public class LoadingView extends FrameLayout {

    private ProgressBar spinner;

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init() {
        if (spinner != null) {
            return;
        }
        spinner = new ProgressBar(getContext());
        spinner.setIndeterminate(true);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        addView(spinner, new LayoutParams(size, size, Gravity.CENTER));
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
