/*
 * Pages app views into CellLayout children, each holding up to columns × rows views. The
 * constructor reads cell padding and grid size from CellLayout attributes, and stretch mode and
 * row divider from GridSlideView attributes. updateGridSize then copies the grid size into columns
 * and rows. addApps fills the last page and opens new pages as needed. After the children are
 * drawn, an optional Observer receives the canvas.
 */
package com.dorsario.privacyace.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dorsario.privacyace.Styleable;

import java.util.List;
import java.util.Observer;

public class PagedAppsScrollView extends PagedScrollView {

	protected int[] gridSize;

	protected int columns = 4, rows = 4;
	protected int cellPaddingLeft, cellPaddingTop, cellPaddingRight, cellPaddingBottom;

	private int stretchMode = 0;
	private int rowDivider;
	protected Observer drawObserver;

	public PagedAppsScrollView(Context context) {
		this(context, null);
	}

	public PagedAppsScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagedAppsScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Attribute indices 2 to 5 are cell padding, 6 is columns (default 4) and 7 is rows
		// (default 1). With no attributes the grid therefore becomes 4 × 1, not the field defaults
		// of 4 × 4.
		TypedArray a = context.obtainStyledAttributes(attrs, Styleable.CellLayout, defStyle, 0);

		if (a != null) {
			cellPaddingLeft = a.getDimensionPixelSize(2, 0);
			cellPaddingTop = a.getDimensionPixelSize(3, 0);
			cellPaddingRight = a.getDimensionPixelSize(4, 0);
			cellPaddingBottom = a.getDimensionPixelSize(5, 0);

			gridSize = new int[2];
			gridSize[0] = a.getInt(6, 4);
			gridSize[1] = a.getInt(7, 1);

			a.recycle();
		}

		if (a != null) {
			a = context.obtainStyledAttributes(attrs, Styleable.GridSlideView, defStyle, 0);

			// Any nonzero stretch mode is stored as 1.
			stretchMode = a.getInt(0, 0) == 0 ? 0 : 1;
			rowDivider = a.getResourceId(1, 0);

			a.recycle();
		}

		updateGridSize();
	}

	public int countApps() {
		int apps = 0;

		for (int i = 0, I = getChildCount(); i < I; i++) {
			// Every child must be a ViewGroup; the count is the sum of views across all pages.
			apps += ((ViewGroup) getChildAt(i)).getChildCount();
		}

		return apps;
	}

	protected boolean updateGridSize() {
		boolean sizeUpdated = false;

		if (gridSize != null) {
			final int columns = gridSize[0];
			final int rows = gridSize[1];

			// Returns true only when the values differ; existing pages keep the grid size they
			// were built with.
			if (columns != this.columns || rows != this.rows) {
				this.columns = columns;
				this.rows = rows;

				sizeUpdated = true;
			}
		}

		return sizeUpdated;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		if (drawObserver != null) {
			// Called with a null Observable after the children have been drawn, so the observer
			// can paint over them.
			drawObserver.update(null, canvas);
		}
	}

	public void setDrawObserver(Observer drawObserver) {
		this.drawObserver = drawObserver;
	}

	public int getCountMax() {
		return columns * rows;
	}

	public void addApps(List<View> apps) {
		int currentCount = countApps();
		int newCount = currentCount + apps.size();

		CellLayout container = getLastPage();

		// i is the overall index of the app, so a new page starts exactly when that index is a
		// multiple of the page capacity. For example, with a 4 × 1 grid, 6 existing apps and 3 new
		// ones, apps 6 and 7 go to the last page and app 8 opens a new page. On an empty view,
		// index 0 creates the first page, so the null from getLastPage is never used. A zero
		// capacity makes the modulo throw ArithmeticException.
		for (int i = currentCount, I = newCount; i < I; i++) {
			View view = apps.get(i - currentCount);

			// Start a new page whenever the current one is full
			if (i % (columns * rows) == 0) {
				
				container = new CellLayout(getContext());
				
				container.setGridSize(columns, rows);
				container.setRowDivider(rowDivider);
				container.setStretchMode(stretchMode);
				container.setCellPadding(
						cellPaddingLeft, cellPaddingTop,
						cellPaddingRight, cellPaddingBottom);
				
				addView(container);
			}

			container.addView(view);
		}
	}

	public CellLayout getLastPage() {
		final int count = getChildCount();

		// Returns null when there are no pages; otherwise the last child must be a CellLayout.
		return count <= 0 ? null : (CellLayout) getChildAt(count - 1);
	}
}
