/*
 * One point of a pattern grid: its position, its current state and one drawable per state. draw2
 * paints drawables[state] centered on (x, y).
 */
package com.dorsario.privacyace.widget.screenlock;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class PatternPoint {

	/**
	 * The state values double as indexes into the drawables array used by draw2.
	 */
	public static int STATE_NORMAL = 0;// 正常显示
	public static int STATE_PRESSED = 1;// 选中显示
	public static int STATE_ERROR = 2;// 错误显示
	public int state = STATE_NORMAL;
	public int flag = 0;

	public float x;
	public float y;
	private Paint paint;

	/**
	 * Only this constructor creates the paint. The two-argument constructor leaves paint null.
	 */
	public PatternPoint() {
		paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);

	}

	public PatternPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	private Drawable[] drawables;

	public void setDrawables(Drawable[] drawables) {
		this.drawables = drawables;
	}

	/**
	 * 拷贝一个model
	 */
	void copyTo(PatternPoint target) {
		target.flag = this.flag;
		target.x = this.x;
		target.y = this.y;
		target.state = this.state;
		target.drawables = this.drawables;
		target.paint = this.paint;
	}

	void draw2(Canvas canvas) {
		// A missing array, a state outside 0 to length-1, or a null entry makes the call draw
		// nothing.
		if (drawables != null && state >= 0 && state < drawables.length) {

			if (drawables[state] != null) {
				canvas.save();

				// Example: bounds 24 by 24 px and a point at (100, 50) give half sizes of 12, so
				// the canvas moves to (88, 38) and the drawable lands centered on the point.
				Rect rect = drawables[state].getBounds();
				int width = rect.width() / 2;
				int height = rect.height() / 2;
				canvas.translate(x - width, y - height);
				drawables[state].draw(canvas);

				// Restoring the canvas undoes the translate so it does not carry over to later
				// drawing.
				canvas.restore();
			}

		}
	}

}
