/*
 * Shows an indeterminate or determinate progress indicator by using a circular or linear progress
 * drawable as the view background. applyAttributes builds or restyles that drawable from style
 * attributes, and the progress getters and setters forward to it, casting by the circular flag.
 * When autoStart is set, the animation follows the view's own visibility and its attachment to the
 * window. While attached, a non-zero theme style id registers the view with ThemeManager, and a
 * changed resolved style is reapplied through applyStyle.
 */
package com.dorsario.privacyace.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.dorsario.privacyace.drawable.CircularProgressBuilder;
import com.dorsario.privacyace.drawable.CircularProgressDrawable;
import com.dorsario.privacyace.drawable.LinearProgressBuilder;
import com.dorsario.privacyace.drawable.LinearProgressDrawable;
import com.dorsario.privacyace.theme2.ThemeChangeEvent;
import com.dorsario.privacyace.theme2.ThemeManager;
import com.dorsario.privacyace.theme2.ThemeObserver;
import com.dorsario.privacyace.util.BackgroundUtil;
import com.dorsario.privacyace.widget.floatview.FloatViewStyle;
import com.dorsario.privacyace.widget.floatview.FloatViewStyleable;

public class ProgressView extends View implements ThemeObserver {

    private Drawable drawable;
    /**
     * Style reference resolved from the XML attributes; 0 means the view does not observe theme
     * changes.
     */
    protected int themeAttr;
    /**
     * Starts at Integer.MIN_VALUE so the first onThemeChanged call always applies a style.
     */
    protected int resolvedStyle = Integer.MIN_VALUE;

    private boolean autoStart = false;
    private boolean circular = true;

    private int styleRes;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Each constructor reaches this, and applyAttributes creates the drawable because it is still
     * null, so drawable is non-null once construction ends.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        applyAttributes(context, attrs, defStyleAttr, defStyleRes);
        themeAttr = ThemeManager.resolveStyleId(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Passing the style as defStyleRes with null attrs lets the style alone supply the values.
     */
    public void applyStyle(int style) {
        BackgroundUtil.applyStyle(this, style);

        applyAttributes(getContext(), null, 0, style);
    }

    private boolean needsNewDrawable(boolean circular) {
        return drawable == null ||
                (circular && !(drawable instanceof CircularProgressDrawable)) ||
                (!circular && !(drawable instanceof LinearProgressDrawable));
    }

    protected void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        // getIndexCount and getIndex visit only attributes that are actually set, so absent ones
        // keep the -1 and 0 markers below and the current autoStart and circular values.
        TypedArray a = context.obtainStyledAttributes(attrs, FloatViewStyleable.ProgressView, defStyleAttr, defStyleRes);
        final int N = a.getIndexCount();

        int progressStyle = 0;
        int progressMode = -1;
        float progress = -1;
        float secondaryProgress = -1;

        for (int i = 0; i < N; i++) {
            int index = a.getIndex(i);
            if (index == FloatViewStyleable.ProgressView_pv_autostart) {
                autoStart = a.getBoolean(index, false);
            } else if (index == FloatViewStyleable.ProgressView_pv_circular) {
                circular = a.getBoolean(index, true);
            } else if (index == FloatViewStyleable.ProgressView_pv_progressStyle) {
                progressStyle = a.getResourceId(index, 0);
            } else if (index == FloatViewStyleable.ProgressView_pv_progressMode) {
                progressMode = a.getInteger(index, 0);
            } else if (index == FloatViewStyleable.ProgressView_pv_progress) {
                progress = a.getFloat(index, 0.f);
            } else if (index == FloatViewStyleable.ProgressView_pv_secondaryProgress) {
                secondaryProgress = a.getFloat(index, 0.f);
            }
        }

        a.recycle();

        boolean wasRunning = false;

        // A new drawable is built only when none exists or the existing one has the other shape;
        // otherwise the existing drawable is restyled in place.
        if (needsNewDrawable(circular)) {
            styleRes = progressStyle;
            if (styleRes == 0)
                styleRes = circular ? FloatViewStyle.Material_Drawable_CircularProgress : FloatViewStyle.Material_Drawable_LinearProgress;

            // The running state is captured before the old drawable is replaced, so the new
            // drawable can be restarted at the end.
            if (drawable != null && ((Animatable) drawable).isRunning())
                wasRunning = true;

            if (circular)
                drawable = new CircularProgressBuilder(context, styleRes).build();
            else
                drawable = new LinearProgressBuilder(context, styleRes).build();
            BackgroundUtil.setBackground(this, drawable);
        } else if (styleRes != progressStyle) {
            styleRes = progressStyle;
            if (drawable instanceof CircularProgressDrawable)
                ((CircularProgressDrawable) drawable).applyStyle(context, styleRes);
            else
                ((LinearProgressDrawable) drawable).applyStyle(context, styleRes);
        }

        // -1 means the mode attribute was absent, so the drawable keeps its current mode.
        if (progressMode >= 0) {
            if (drawable instanceof CircularProgressDrawable)
                ((CircularProgressDrawable) drawable).setProgressMode(progressMode);
            else
                ((LinearProgressDrawable) drawable).setProgressMode(progressMode);
        }

        // Progress values are set after the drawable is settled so they reach the new instance.
        if (progress >= 0)
            setProgress(progress);

        if (secondaryProgress >= 0)
            setSecondaryProgress(secondaryProgress);

        if (wasRunning)
            start2();
    }

    @Override
    public void onThemeChanged(ThemeChangeEvent event) {
        // The theme value is read through getColor and used as a style resource id; the event is
        // not used, which is why onAttachedToWindow can pass null.
        int newStyle = ThemeManager.getInstance().getColor(themeAttr);
        if (resolvedStyle != newStyle) {
            resolvedStyle = newStyle;

            applyStyle(resolvedStyle);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only the view's own visibility changes count, not changes to its ancestors.
        if (changedView == this && autoStart) {
            if (visibility == View.GONE || visibility == View.INVISIBLE)
                stop2();
            else
                start2();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == View.VISIBLE && autoStart)
            start2();
        if (themeAttr != 0) {
            ThemeManager.getInstance().addObserver(this);
            // Applies the current theme at once, because changes made while detached were not
            // observed.
            onThemeChanged(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping happens before the superclass detach, while the view is still attached.
        if (autoStart) stop2();
        super.onDetachedFromWindow();
        if (themeAttr != 0)
            ThemeManager.getInstance().removeObserver(this);
    }

    /**
     * The casts rely on drawable matching circular, which applyAttributes keeps true by rebuilding
     * on a mismatch.
     */
    public int getProgressMode() {
        return circular ?
                ((CircularProgressDrawable) drawable).getProgressMode() : ((LinearProgressDrawable) drawable).getProgressMode();
    }

    public float getProgress() {
        return circular ?
                ((CircularProgressDrawable) drawable).getProgress() : ((LinearProgressDrawable) drawable).getProgress();
    }

    public float getSecondaryProgress() {
        return circular ?
                ((CircularProgressDrawable) drawable).getSecondaryProgress() : ((LinearProgressDrawable) drawable).getSecondaryProgress();
    }

    public void setProgress(float progress) {
        if (circular) ((CircularProgressDrawable) drawable).setProgress(progress);
        else ((LinearProgressDrawable) drawable).setProgress(progress);
    }

    public void setSecondaryProgress(float progress) {
        if (circular) ((CircularProgressDrawable) drawable).setSecondaryProgress(progress);
        else ((LinearProgressDrawable) drawable).setSecondaryProgress(progress);
    }

    /**
     * The drawable is cast to Animatable, so both progress drawable types must implement it.
     */
    public void start2() {
        if (drawable != null) ((Animatable) drawable).start();
    }

    public void stop2() {
        if (drawable != null) ((Animatable) drawable).stop();
    }
}
