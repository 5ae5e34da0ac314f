/*
 * Drawable that shows one of two drawables depending on whether the view's state includes
 * state_selected, so a single image view can switch between selected and normal looks. Its
 * intrinsic size is the larger of the two in each dimension, and the smaller drawable is shifted
 * by half the size difference so both stay centered on the same point. setState records the
 * selection and draw picks the matching drawable, skipping it if it wraps a recycled bitmap.
 */
package com.dorsario.privacyace.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class StateDrawable extends Drawable {
    private Drawable selectedDrawable;
    private Drawable normalDrawable;
    private boolean selected;
    private float offsetX;
    private float offsetY;

    StateDrawable(Drawable selectedDrawable, Drawable normalDrawable) {
        this.selectedDrawable = selectedDrawable;
        this.normalDrawable = normalDrawable;
        // Half the size difference: a 20 px selected dot and a 12 px normal one give offsetX 4, so
        // the normal one is drawn 4 px to the right; a negative value means the selected drawable
        // is the smaller one on that axis.
        this.offsetX = (selectedDrawable.getIntrinsicWidth() - normalDrawable.getIntrinsicWidth()) / 2f;
        this.offsetY = (selectedDrawable.getIntrinsicHeight() - normalDrawable.getIntrinsicHeight()) / 2f;
        // Both children start at the origin with the combined intrinsic size, before any bounds
        // are assigned from outside.
        this.selectedDrawable.setBounds(0, 0, this.getIntrinsicWidth(), this.getIntrinsicHeight());
        this.normalDrawable.setBounds(0, 0, this.getIntrinsicWidth(), this.getIntrinsicHeight());
    }

    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Children are always placed at the origin and get only the width and height; the left and
        // top of this drawable's bounds are not passed on.
        selectedDrawable.setBounds(0, 0, right - left, bottom - top);
        normalDrawable.setBounds(0, 0, right - left, bottom - top);
    }

    @Override
    public void draw(Canvas canvas) {
        if (this.selected) {
            // A BitmapDrawable whose bitmap has been recycled is skipped entirely, since drawing a
            // recycled bitmap throws.
            if ((!(selectedDrawable instanceof BitmapDrawable)
                    || !((BitmapDrawable) selectedDrawable).getBitmap().isRecycled())) {
                // Non-negative offsets on both axes mean the selected drawable is at least as
                // large as the normal one, so it is drawn without shifting.
                if (this.offsetX >= 0 && this.offsetY >= 0) {
                    selectedDrawable.draw(canvas);
                    return;
                }
                float dx = this.offsetX >= 0 ? 0 : this.offsetX;
                float dy = this.offsetY >= 0 ? 0 : this.offsetY;
                // Only a negative offset moves it, by its magnitude, and the translation is undone
                // right after so the canvas is left as it was.
                canvas.translate(-dx, -dy);
                selectedDrawable.draw(canvas);
                canvas.translate(dx, dy);
            }
        } else {
            if ((!(normalDrawable instanceof BitmapDrawable)
                    || !((BitmapDrawable) normalDrawable).getBitmap().isRecycled())) {
                // Mirror of the selected case: the normal drawable shifts only on axes where it is
                // the smaller one.
                if (this.offsetX <= 0 && this.offsetY <= 0) {
                    normalDrawable.draw(canvas);
                    return;
                }
                float dx = this.offsetX > 0 ? this.offsetX : 0;
                float dy = this.offsetY > 0 ? this.offsetY : 0;
                canvas.translate(dx, dy);
                normalDrawable.draw(canvas);
                canvas.translate(-dx, -dy);
            }
        }
    }

    @Override
    public boolean setState(int[] stateSet) {
        boolean selected = false;
        for (int i = 0; i < stateSet.length; i++) {
            // Selection depends only on state_selected being present; every other state is
            // ignored.
            if (stateSet[i] == android.R.attr.state_selected) {
                selected = true;
                break;
            }
        }
        this.selected = selected;
        // Reports a change on every call, even when selection did not change.
        return true;
    }

    @Override
    public boolean isStateful() {
        // Returning true makes the host view pass its state to this drawable, which is how
        // setState sees the selected flag.
        return true;
    }

    @Override
    public int getIntrinsicHeight() {
        return Math.max(selectedDrawable.getIntrinsicHeight(), normalDrawable.getIntrinsicHeight());
    }

    @Override
    public int getIntrinsicWidth() {
        return Math.max(selectedDrawable.getIntrinsicWidth(), normalDrawable.getIntrinsicWidth());
    }
}
