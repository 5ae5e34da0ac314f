/*
 * Root layout for a PopupDialog's content that turns user input into dismissal: a tracked Back
 * press, a touch-down outside its bounds or an ACTION_OUTSIDE event each call
 * popupDialog.dismiss(). Touches go first to the dialog's touchInterceptor. Drawable state gains
 * EXTRA_STATE_SET when useExtraState is set, and accessibility events go to the dialog's
 * contentView when one exists.
 */
package com.dorsario.privacyace.component.menu;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

class PopupFrameLayout extends FrameLayout {
    final PopupDialog popupDialog;

    public PopupFrameLayout(PopupDialog popupDialog, Context context) {
        super(context);
        this.popupDialog = popupDialog;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState;

        if (popupDialog.useExtraState) {
            // Add the extra drawable state
            drawableState = super.onCreateDrawableState(extraSpace + 1);
            View.mergeDrawableStates(drawableState, PopupDialog.EXTRA_STATE_SET);
        } else {
            drawableState = super.onCreateDrawableState(extraSpace);
        }

        return drawableState;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            final KeyEvent.DispatcherState state = getKeyDispatcherState();
            if (state == null) {
                handled = super.dispatchKeyEvent(event);
            } else if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                if (state != null) {
                    // The first Back down is consumed and tracked so the matching release can be
                    // recognised; repeated downs fall through to default handling.
                    state.startTracking(event, this);
                }
                handled = true;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                if (state == null || !state.isTracking(event)
                        || event.isCanceled()) {
                    handled = super.dispatchKeyEvent(event);
                } else {
                    // Only a tracked, non-canceled Back release dismisses; a canceled release, or
                    // one whose down was not tracked here, takes the default path instead.
                    popupDialog.dismiss();
                    handled = true;
                }
            } else {
                handled = super.dispatchKeyEvent(event);
            }
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // An interceptor that returns true consumes the touch before any child sees it.
        if (popupDialog.touchInterceptor != null
                && popupDialog.touchInterceptor.onTouch(this, event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final int action = event.getAction();
        final int x = (int) event.getX();
        final int y = (int) event.getY();

        // Coordinates are view-local, so a down at x = -5, or at y equal to getHeight(), lies
        // outside the frame and dismisses the popup.
        if ((action == MotionEvent.ACTION_DOWN)
                && ((x < 0) || (x >= getWidth()) || (y < 0)
                || (y >= getHeight()))) {
            popupDialog.dismiss();
            return true;
        } else if (action == MotionEvent.ACTION_OUTSIDE) {
            popupDialog.dismiss();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void sendAccessibilityEvent(int eventType) {
        if (popupDialog.contentView != null) {
            popupDialog.contentView.sendAccessibilityEvent(eventType);
        } else {
            super.sendAccessibilityEvent(eventType);
        }
    }
}
