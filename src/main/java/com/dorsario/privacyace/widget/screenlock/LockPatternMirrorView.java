/*
 * Shows a display-only copy of another pattern view's point states. Touches are ignored. Before
 * each draw, the state of every point in the supplied matrix is copied into the inherited point
 * grid, and then the parent draws that grid. The points use three small ringed PointDrawables
 * sized to 12dp. setPointMatrix must be called before the first draw, because initTheme reads
 * pointMatrix2 without checking it.
 */
package com.dorsario.privacyace.widget.screenlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dorsario.privacyace.base.util.DensityUtils;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import java.util.List;

/**
 * A view which displays a lock pattern given a matrix of points.
 */
public class LockPatternMirrorView extends LockPattenView {

	/**
	 * Source grid whose states are mirrored. The setter stores the array itself, so changes made
	 * to it later show up on the next draw.
	 */
	private PatternPoint[][] pointMatrix2;

	public LockPatternMirrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected Drawable[] getPointDrawables() {
		// The order lines up with PatternPoint states 0, 1 and 2 wherever draw2 picks
		// drawables[state].
		Drawable[] lockDrawables = new Drawable[] {
				new PointDrawable(context, 0xffbbc7de, 4, false, true),
				new PointDrawable(context, 0xff09acf8, 4, false, true),
				new PointDrawable(context, context.getResources().getColor(R.color.aj), 4,
						false, true) };

		// This overwrites the inherited pointSize as a side effect, so the parent sees the 12dp
		// size from here on.
		pointSize = DensityUtils.dipToPx(getContext(), 12);

		for (Drawable drawable : lockDrawables) {
			// Bounds start at the origin because PatternPoint.draw2 translates the canvas to put
			// the drawable's center on the point.
			drawable.setBounds(0, 0, pointSize, pointSize);
		}
		return lockDrawables;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves every touch unconsumed, so the mirror never takes input.
		return false;
	}

	public void setPointList(List<PatternPoint> pointList) {


	}

	public void setPointMatrix(PatternPoint[][] pointMatrix) {
		this.pointMatrix2 = pointMatrix;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// The states must be copied before super.onDraw so the parent paints the current source
		// states.
		initTheme();
		super.onDraw(canvas);
	}

	/**
	 * The selected list is emptied and only each point's state is copied. Points keep their own x
	 * and y.
	 */
	private void initTheme() {
		// 从master中拷贝过来所选中的点。

		selectedPoints.clear();

		// Both loops take their bounds from the source matrix but index the inherited pointMatrix,
		// so the two grids must have the same shape. Cells that are null in the inherited grid are
		// skipped.
		for (int i = 0; i < pointMatrix2.length; i++) {
			for (int j = 0; j < pointMatrix2[i].length; j++) {
				if (pointMatrix[i][j] != null) {
					PatternPoint trueVal = pointMatrix2[i][j];
					pointMatrix[i][j].state = trueVal.state;
				}
			}
		}
	}

}
