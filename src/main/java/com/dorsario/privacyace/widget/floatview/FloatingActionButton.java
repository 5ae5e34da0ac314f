package com.dorsario.privacyace.widget.floatview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ImageButton;

/**
 * Round floating button over a list: its colours for normal, pressed and ripple states come from
 * colour resources, it can cast a shadow, and once attached to a list it slides out of sight
 * while the list scrolls down and back while it scrolls up.
 */
public class FloatingActionButton extends ImageButton {

    /**
     * Told which way the attached list is scrolling.
     */
    public interface ScrollDirectionListener {
        void onScrollDown();

        void onScrollUp();
    }

    private int colorNormal = 0xff2196f3;
    private int colorPressed = 0xff1976d2;
    private int colorRipple = 0x33ffffff;
    private boolean shadow = true;
    private boolean visible = true;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateBackground();
    }

    public void setColorNormalResId(int resId) {
        colorNormal = getResources().getColor(resId);
        updateBackground();
    }

    public void setColorPressedResId(int resId) {
        colorPressed = getResources().getColor(resId);
        updateBackground();
    }

    public void setColorRippleResId(int resId) {
        colorRipple = getResources().getColor(resId);
        updateBackground();
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
        updateBackground();
    }

    private Drawable oval(int color) {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(color);
        return drawable;
    }

    private void updateBackground() {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, oval(colorPressed));
        states.addState(new int[]{}, oval(colorNormal));
        setBackgroundDrawable(new android.graphics.drawable.RippleDrawable(
                ColorStateList.valueOf(colorRipple), states, null));
        setElevation(shadow ? 6 * getResources().getDisplayMetrics().density : 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    /**
     * Shows the button by sliding it back into place.
     */
    public void show() {
        toggle(true);
    }

    /**
     * Hides the button by sliding it below the bottom edge of its parent.
     */
    public void hide() {
        toggle(false);
    }

    private void toggle(boolean show) {
        if (visible == show) {
            return;
        }
        visible = show;
        int offset = getHeight() + (getParent() instanceof android.view.View
                ? ((android.view.View) getParent()).getHeight() - getBottom() : 0);
        animate().translationY(show ? 0 : offset).setDuration(200).start();
    }

    /**
     * Hides or shows the button as the list scrolls, and hands every scroll event on to the given
     * listener, which may be null.
     */
    public void attachToListView(AbsListView listView, final ScrollDirectionListener directionListener,
                                 final AbsListView.OnScrollListener onScrollListener) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastFirstItem;
            private int lastTop;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                int top = view.getChildCount() > 0 ? view.getChildAt(0).getTop() : 0;
                boolean down = firstVisibleItem > lastFirstItem
                        || (firstVisibleItem == lastFirstItem && top < lastTop);
                boolean up = firstVisibleItem < lastFirstItem
                        || (firstVisibleItem == lastFirstItem && top > lastTop);
                lastFirstItem = firstVisibleItem;
                lastTop = top;
                if (down) {
                    hide();
                    if (directionListener != null) {
                        directionListener.onScrollDown();
                    }
                } else if (up) {
                    show();
                    if (directionListener != null) {
                        directionListener.onScrollUp();
                    }
                }
            }
        });
    }
}
