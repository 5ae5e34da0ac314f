/*
 * Image view whose measured height is its measured width times a ratio. The ratio comes from the
 * cover bitmap or drawable when fixRatio is set, and otherwise falls back to a default of
 * 0.8333333. Setting a cover records the ratio after the image is replaced, and a plain
 * setImageDrawable clears it. The base class reads the sizes here during onMeasure.
 */
package com.dorsario.privacyace.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class CoverImageView extends FixWidthHeightRatioImageView {

    /**
     * -1 means no ratio from the content; getRatio uses the default for any value that is not
     * positive.
     */
    private float ratio = -1;

    public CoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getRatio() {
        return ratio > 0 ? ratio : 0.8333333f;
    }

    public void setCoverBitmap(Bitmap bitmap, boolean fixRatio) {
        super.setImageBitmap(bitmap);
        if (fixRatio) {
            // Height over width: a 400 x 600 bitmap gives 1.5, so a view measured 200 wide becomes
            // 300 tall. It is set after the image call so that a reset made while the image
            // changes does not overwrite it.
            ratio = bitmap.getHeight() * 1f / bitmap.getWidth();
        } else {
            ratio = -1;
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        ratio = -1;
    }

    public void setCoverDrawable(Drawable drawable, boolean fixRatio) {
        // Calls the parent's method directly, skipping this class's override, so the ratio is not
        // cleared before being set below.
        super.setImageDrawable(drawable);
        if (fixRatio) {
            if (drawable.getIntrinsicHeight() > 0) {
                ratio = drawable.getIntrinsicHeight() * 1f / drawable.getIntrinsicWidth();
            } else {
                // Drawables with no intrinsic size report a height of -1 or 0, so the ratio is
                // taken from their current bounds instead.
                ratio = drawable.getBounds().height() * 1f / drawable.getBounds().width();
            }
        } else {
            ratio = -1;
        }
    }

    @Override
    protected boolean shouldFixSize() {
        return true;
    }

    @Override
    protected int getFixedWidth() {
        return this.getMeasuredWidth();
    }

    @Override
    protected int getFixedHeight() {
        // Uses the width already measured by ImageView, so the height always follows that width.
        return (int) (this.getRatio() * this.getMeasuredWidth());
    }
}
