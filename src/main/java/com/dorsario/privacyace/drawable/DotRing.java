/*
 * Draws fifteen translucent white dots, three pixels in radius, evenly around a circle whose
 * center and radius callers set first.
 */
package com.dorsario.privacyace.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;

public class DotRing {
	private final int dotCount = 15;
	private float centerX, centerY, radius;
	private Paint dotPaint;

	public DotRing() {
		dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dotPaint.setColor(0x80ffffff);
		dotPaint.setStyle(Paint.Style.FILL);
	}

	public void setCenter(float x, float y) {
		this.centerX = x;
		this.centerY = y;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public void draw(Canvas c) {
		c.save();
		for (int i=0; i<dotCount; i++) {
			// 360/15 is 24 degrees, so fifteen steps make one full turn.
			c.rotate(360/15, this.centerX, this.centerY);
			c.drawCircle(this.centerX - this.radius, this.centerY, 3, this.dotPaint);
		}
		c.restore();
	}
}
