package com.dorsario.privacyace.base.widget.pullrefresh;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * What a PullRefreshLayout draws above its content: it follows the pull through addOffset and
 * setColorFraction, and animates between start and stop while refreshing.
 */
public abstract class RefreshDrawable extends Drawable implements Animatable {

    private final Context context;
    private final PullRefreshLayout layout;
    protected int alpha = 255;
    protected ColorFilter colorFilter;

    public RefreshDrawable(Context context, PullRefreshLayout layout) {
        this.context = context;
        this.layout = layout;
    }

    public Context getContext() {
        return context;
    }

    public PullRefreshLayout getLayout() {
        return layout;
    }

    public abstract void setColorScheme(int[] colors);

    /**
     * How far the pull has come towards the refresh point, 0 to 1.
     */
    public abstract void setColorFraction(float fraction);

    /**
     * The content has moved down by d pixels (up when negative).
     */
    public abstract void addOffset(int d);

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
