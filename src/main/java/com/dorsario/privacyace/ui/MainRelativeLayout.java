/*
 * Relative layout that records where the latest touch event landed and calls a launcher listener
 * once per attachment, after its first draw.
 */
package com.dorsario.privacyace.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.dorsario.privacyace.activity.ActionCallback;

/**
 * Notifies the launcher task listener once, after the first draw.
 */
public class MainRelativeLayout extends RelativeLayout {
    private int drawCount = 0;
    private ActionCallback launcherListener;
    float touchX, touchY;

    public MainRelativeLayout(Context context) {
        super(context);
    }

    public MainRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Children are drawn by super first, so the listener runs only after the first frame's content
     * has been drawn; the counter stops it from firing again until detach.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (drawCount == 0) {
            drawCount++;
            if (launcherListener != null) {
                launcherListener.onAction();
            }
        }
    }

    public void setOnExcuteLauncherTaskListener(ActionCallback l) {
        launcherListener = l;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recorded for every event, in this layout's coordinates, before any child sees it.
        touchX = ev.getX();
        touchY = ev.getY();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Reset so a later attach fires again, but only if a listener is set anew, since the
        // listener is cleared here.
        drawCount = 0;
        launcherListener = null;
    }
}
