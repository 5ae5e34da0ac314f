package com.dorsario.privacyace.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of page dots, the current page's dot drawn larger and brighter. Tapping a dot selects its
 * page and reports it. In a right-to-left layout the dots run the other way.
 */
public class ScreenIndicator extends LinearLayout implements View.OnClickListener {

    /**
     * Told the page whose dot was tapped.
     */
    public interface OnPageClickListener {
        void onPageClick(int page);
    }

    int dotCount;
    Drawable normalDotDrawable;
    Drawable selectedDotDrawable;
    private int extraPadding;
    private final IndicatorDotManager dotManager = new IndicatorDotManager(this);
    private OnPageClickListener pageClickListener;

    public ScreenIndicator(Context context) {
        this(context, null);
    }

    public ScreenIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        selectedDotDrawable = dot(0xffffffff, (int) (8 * density));
        normalDotDrawable = dot(0x66ffffff, (int) (6 * density));
    }

    private static Drawable dot(int color, int size) {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(color);
        drawable.setIntrinsicWidth(size);
        drawable.setIntrinsicHeight(size);
        return drawable;
    }

    /**
     * Shows count dots, or as many as fit, with current selected.
     */
    public void setPages(int count, int current, OnPageClickListener listener) {
        pageClickListener = listener;
        removeAllViews();
        dotCount = Math.max(0, Math.min(count, dotManager.getPageCount()));
        dotManager.fillDots();
        setCurrentPage(current);
    }

    public void setCurrentPage(int page) {
        dotManager.selectDot(page);
    }

    /**
     * The width the dots may take: the screen width less this view's padding.
     */
    int getAvailableWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels - getPaddingLeft() - getPaddingRight();
    }

    int getExtraPadding() {
        return extraPadding;
    }

    boolean isReversed() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    static void updateDot(ScreenIndicator indicator, ImageView dot, int position, boolean selected) {
        dot.setSelected(selected);
        dot.invalidate();
    }

    @Override
    public void onClick(View v) {
        int child = indexOfChild(v);
        if (child < 0) {
            return;
        }
        int page = isReversed() ? dotCount - child - 1 : child;
        setCurrentPage(page);
        if (pageClickListener != null) {
            pageClickListener.onPageClick(page);
        }
    }
}
