package com.dorsario.privacyace.component.menu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A drop-down popup shown in a dialog window placed under (or, when there is no room, above) an
 * anchor view. It follows the PopupWindow calls: content view, background, size or layout mode,
 * focus, outside touch, animation style.
 */
public class PopupDialog {

    /**
     * Drawable state the popup's frame adds when it is shown above its anchor.
     */
    static final int[] EXTRA_STATE_SET = {android.R.attr.state_above_anchor};

    View contentView;
    View.OnTouchListener touchInterceptor;
    boolean useExtraState;

    private final Context context;
    private PopupDialogWindow window;
    private PopupFrameLayout frame;
    private Drawable background;
    private int animationStyle = -1;
    private boolean focusable;
    private boolean outsideTouchable;
    private int inputMethodMode;
    private int width;
    private int height;
    private int widthMode;
    private int heightMode;
    private boolean showing;
    private MenuCloseCallback menuCloseCallback;
    private final int[] location = new int[2];
    private final Rect displayFrame = new Rect();

    public PopupDialog(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.popupBackground}, defStyle, 0);
        background = a.getDrawable(0);
        a.recycle();
    }

    public void setContentView(View view) {
        contentView = view;
    }

    public View getContentView() {
        return contentView;
    }

    public void setBackgroundDrawable(Drawable background) {
        this.background = background;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public void setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
    }

    /**
     * 2 means no input method is needed, as with PopupWindow.INPUT_METHOD_NOT_NEEDED.
     */
    public void setInputMethodMode(int mode) {
        this.inputMethodMode = mode;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * MATCH_PARENT or WRAP_CONTENT for either side; 0 uses the size given to setWidth/setHeight.
     */
    public void setWindowLayoutMode(int widthSpec, int heightSpec) {
        this.widthMode = widthSpec;
        this.heightMode = heightSpec;
    }

    public void setMenuCloseCallback(MenuCloseCallback callback) {
        this.menuCloseCallback = callback;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Room for the popup under or over the anchor, whichever is larger, less the offset.
     */
    public int getMaxAvailableHeight(View anchor, int yOffset) {
        anchor.getWindowVisibleDisplayFrame(displayFrame);
        anchor.getLocationOnScreen(location);
        int below = displayFrame.bottom - (location[1] + anchor.getHeight()) - yOffset;
        int above = location[1] - displayFrame.top + yOffset;
        int available = Math.max(below, above);
        if (background != null) {
            background.getPadding(displayFrame);
            available -= displayFrame.top + displayFrame.bottom;
        }
        return available;
    }

    public void showAsDropDown(View anchor, int xOffset, int yOffset) {
        if (showing || contentView == null) {
            return;
        }
        showing = true;
        frame = new PopupFrameLayout(this, context);
        frame.setBackgroundDrawable(background);
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        frame.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        window = new PopupDialogWindow(this, context, android.R.style.Theme_Panel);
        Window w = window.getWindow();
        w.requestFeature(Window.FEATURE_NO_TITLE);
        window.setContentView(frame);
        w.setBackgroundDrawable(new ColorDrawable(0));
        int flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        if (!focusable) {
            flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        } else if (inputMethodMode == 2) {
            flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        }
        if (outsideTouchable) {
            flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        }
        w.addFlags(flags);
        w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setCanceledOnTouchOutside(outsideTouchable);
        position(anchor, xOffset, yOffset, widthFor(anchor), heightFor());
        window.show();
    }

    private int widthFor(View anchor) {
        return widthMode != 0 ? widthMode : width;
    }

    private int heightFor() {
        return heightMode != 0 ? heightMode : height;
    }

    private void position(View anchor, int xOffset, int yOffset, int w, int h) {
        anchor.getLocationOnScreen(location);
        anchor.getWindowVisibleDisplayFrame(displayFrame);
        int top = location[1] + anchor.getHeight() + yOffset;
        int needed = h > 0 ? h : measureHeight(w);
        boolean above = top + needed > displayFrame.bottom
                && location[1] - displayFrame.top > displayFrame.bottom - top;
        if (useExtraState != above) {
            useExtraState = above;
            frame.refreshDrawableState();
        }
        WindowManager.LayoutParams lp = window.getWindow().getAttributes();
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        lp.x = location[0] + xOffset;
        lp.y = above ? Math.max(displayFrame.top, location[1] - needed - yOffset) : top;
        lp.width = w;
        lp.height = h;
        if (animationStyle != -1) {
            lp.windowAnimations = animationStyle;
        }
        window.getWindow().setAttributes(lp);
    }

    private int measureHeight(int w) {
        int widthSpec = w > 0 ? View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        frame.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return frame.getMeasuredHeight();
    }

    /**
     * Moves and resizes a showing popup. A width or height of -1 (MATCH_PARENT) or -2
     * (WRAP_CONTENT) is used as a layout mode.
     */
    public void update(View anchor, int xOffset, int yOffset, int width, int height) {
        if (!showing) {
            return;
        }
        position(anchor, xOffset, yOffset, width, height);
    }

    /**
     * Closes the popup window and reports it to the menu close callback.
     */
    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        if (frame != null && contentView != null) {
            frame.removeView(contentView);
        }
        if (menuCloseCallback != null) {
            menuCloseCallback.onClose();
        }
    }
}
