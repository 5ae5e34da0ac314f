package com.dorsario.privacyace.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of a grid: children fill the cells row by row. Each cell is padded by the cell
 * padding; in stretch mode 1 a child fills its cell, in mode 0 it keeps its own size and is
 * centred in it. An optional divider drawable is drawn between rows.
 */
public class CellLayout extends ViewGroup {

    private int columns = 4;
    private int rows = 1;
    private int stretchMode;
    private Drawable rowDivider;
    private int cellPaddingLeft, cellPaddingTop, cellPaddingRight, cellPaddingBottom;

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setGridSize(int columns, int rows) {
        this.columns = Math.max(1, columns);
        this.rows = Math.max(1, rows);
        requestLayout();
    }

    /**
     * A drawable resource id, 0 for no divider.
     */
    public void setRowDivider(int resId) {
        rowDivider = resId == 0 ? null : getResources().getDrawable(resId);
        invalidate();
    }

    public void setStretchMode(int stretchMode) {
        this.stretchMode = stretchMode;
        requestLayout();
    }

    public void setCellPadding(int left, int top, int right, int bottom) {
        cellPaddingLeft = left;
        cellPaddingTop = top;
        cellPaddingRight = right;
        cellPaddingBottom = bottom;
        requestLayout();
    }

    private int cellWidth() {
        return (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / columns;
    }

    private int cellHeight() {
        return (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / rows;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        int innerWidth = Math.max(0, cellWidth() - cellPaddingLeft - cellPaddingRight);
        int innerHeight = Math.max(0, cellHeight() - cellPaddingTop - cellPaddingBottom);
        int mode = stretchMode == 1 ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(innerWidth, mode),
                    MeasureSpec.makeMeasureSpec(innerHeight, mode));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = cellWidth();
        int cellHeight = cellHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int column = i % columns;
            int row = i / columns;
            int cellLeft = getPaddingLeft() + column * cellWidth + cellPaddingLeft;
            int cellTop = getPaddingTop() + row * cellHeight + cellPaddingTop;
            int innerWidth = cellWidth - cellPaddingLeft - cellPaddingRight;
            int innerHeight = cellHeight - cellPaddingTop - cellPaddingBottom;
            int left = cellLeft + (innerWidth - child.getMeasuredWidth()) / 2;
            int top = cellTop + (innerHeight - child.getMeasuredHeight()) / 2;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rowDivider == null) {
            return;
        }
        int cellHeight = cellHeight();
        int height = Math.max(1, rowDivider.getIntrinsicHeight());
        for (int row = 1; row < rows; row++) {
            int y = getPaddingTop() + row * cellHeight;
            rowDivider.setBounds(getPaddingLeft(), y - height / 2,
                    getWidth() - getPaddingRight(), y - height / 2 + height);
            rowDivider.draw(canvas);
        }
    }
}
