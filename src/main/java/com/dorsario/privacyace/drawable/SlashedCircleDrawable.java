/*
 * Draws a circle filled with fillColor at the center of its bounds, with two strokeColor arms set
 * 90 degrees apart on top. onBoundsChange computes the radius and stroke width that draw uses, so
 * bounds must be set before drawing.
 */
package com.dorsario.privacyace.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.dorsario.privacyace.App;
import com.dorsario.privacyace.util.DensityUtil;

public class SlashedCircleDrawable extends Drawable {
	float radius;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	int fillColor = 0;
	int strokeColor = 0xffffffff;
	float strokeWidth;

	public SlashedCircleDrawable() {

	}

	public SlashedCircleDrawable(int fillColor, int strokeColor) {
		this.fillColor = fillColor;
		this.strokeColor = strokeColor;
	}

	@Override
	public void draw(Canvas canvas) {
		paint.setColor(fillColor);
		canvas.drawCircle(getBounds().exactCenterX(), getBounds().exactCenterY(), radius, paint);
		paint.setColor(strokeColor);
		// tan(π/4) is 1, so deltaX is 0.2 of radius; both arms pivot on a point that far right of
		// the center.
		float deltaX = (float) (radius * 0.4f * Math.tan(Math.PI / 4) * 0.5);
		canvas.save();
		canvas.rotate(-45, getBounds().exactCenterX() + deltaX, getBounds().exactCenterY());
		// Before rotation the arm runs horizontally from x = 0.4*radius + deltaX, which is not
		// offset by bounds.left, to just past the pivot; for bounds at the origin 100 wide that is
		// from 30 to 60 + strokeWidth/2, at y = 50.
		canvas.drawLine(radius * 0.4f + deltaX, radius, getBounds().exactCenterX() + strokeWidth * 0.5f + deltaX, getBounds().exactCenterY(), paint);
		// Rotating 90 about the same pivot, after the earlier -45, places the second arm at +45.
		canvas.rotate(90, getBounds().exactCenterX() + deltaX, getBounds().exactCenterY());
		canvas.drawLine(radius * 0.4f + deltaX, radius, getBounds().exactCenterX() + strokeWidth * 0.5f + deltaX, getBounds().exactCenterY(), paint);
		canvas.restore();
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
	protected void onBoundsChange(Rect bounds) {
		strokeWidth = DensityUtil.dpToPx(App.getInstance(), 3f);
		// Integer division, so a width of 101 gives a radius of 50.
		radius = bounds.width() / 2;
		paint.setStrokeWidth(strokeWidth);
		super.onBoundsChange(bounds);
	}
}
