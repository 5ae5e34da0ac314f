package com.dorsario.privacyace.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A radio mark: an outer ring, and an inner dot that grows in when checked and shrinks away when
 * unchecked. With animation disabled (or in edit mode) the new state is shown at once.
 */
public class RadioDrawable extends CheckableDrawable {

    private final int radius;
    private final int innerRadius;

    private boolean animationEnabled = true;
    private boolean inEditMode;

    public RadioDrawable(int width, int height, int radius, int innerRadius, int strokeSize,
                         ColorStateList strokeColor, int animDuration) {
        super(width, height, strokeSize, strokeColor, animDuration);
        this.radius = radius;
        this.innerRadius = innerRadius;
        progress = 1f;
    }

    public void setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
    }

    public void setInEditMode(boolean inEditMode) {
        this.inEditMode = inEditMode;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean nowChecked = isChecked(state);
        int color = strokeColor.getColorForState(state, currentColor);
        boolean changed = color != currentColor || nowChecked != checked;
        currentColor = color;
        if (nowChecked != checked) {
            checked = nowChecked;
            if (animationEnabled && !inEditMode) {
                start();
            } else {
                stop();
            }
        }
        if (changed) {
            invalidateSelf();
        }
        return changed;
    }

    @Override
    public void draw(Canvas canvas) {
        float cx = getBounds().exactCenterX();
        float cy = getBounds().exactCenterY();
        paint.setColor(currentColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeSize);
        canvas.drawCircle(cx, cy, radius - strokeSize / 2f, paint);
        float shown = checked ? progress : 1f - progress;
        if (shown > 0) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, innerRadius * shown, paint);
        }
    }
}
