package com.dorsario.privacyace.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar with fixed stops, one per label, labels under the stops. Touching or dragging moves
 * the thumb to the nearest stop.
 */
public class SectionSeekBar extends View {

    private String[] labels = new String[0];
    private int checked;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public SectionSeekBar(Context context) {
        this(context, null);
    }

    public SectionSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        linePaint.setColor(0xffcccccc);
        linePaint.setStrokeWidth(2 * density);
        thumbPaint.setColor(0xff009688);
        textPaint.setColor(0xff666666);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
    }

    public void setData(String[] labels) {
        this.labels = labels;
        checked = Math.min(checked, Math.max(0, labels.length - 1));
        requestLayout();
        invalidate();
    }

    public void setChecked(int index) {
        checked = index;
        invalidate();
    }

    public int getSectionIndex() {
        return checked;
    }

    private float margin() {
        return 24 * density;
    }

    private float stopX(int index) {
        if (labels.length < 2) {
            return getWidth() / 2f;
        }
        return margin() + (getWidth() - 2 * margin()) * index / (labels.length - 1);
    }

    private float lineY() {
        return 16 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (lineY() * 2 + textPaint.getTextSize() * 2);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (labels.length == 0 || (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE
                && action != MotionEvent.ACTION_UP)) {
            return action == MotionEvent.ACTION_CANCEL;
        }
        int nearest = 0;
        for (int i = 1; i < labels.length; i++) {
            if (Math.abs(stopX(i) - event.getX()) < Math.abs(stopX(nearest) - event.getX())) {
                nearest = i;
            }
        }
        if (nearest != checked) {
            checked = nearest;
            invalidate();
        }
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (labels.length == 0) {
            return;
        }
        float y = lineY();
        canvas.drawLine(stopX(0), y, stopX(labels.length - 1), y, linePaint);
        for (int i = 0; i < labels.length; i++) {
            float x = stopX(i);
            canvas.drawCircle(x, y, 4 * density, i == checked ? thumbPaint : linePaint);
            textPaint.setColor(i == checked ? thumbPaint.getColor() : 0xff666666);
            canvas.drawText(labels[i], x, y * 2 + textPaint.getTextSize(), textPaint);
        }
        canvas.drawCircle(stopX(checked), y, 9 * density, thumbPaint);
    }
}
